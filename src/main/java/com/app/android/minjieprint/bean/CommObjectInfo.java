/*
 * Plain holder for one wheel entry; only name is read here.
 */
package com.app.android.minjieprint.bean;

/**
 * An entry of a choice wheel: name is the text the wheel shows.
 */
public class CommObjectInfo {
    public String name;
}
