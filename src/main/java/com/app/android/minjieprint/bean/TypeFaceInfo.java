/*
 * Plain holder naming one font file by its path under assets.
 */
package com.app.android.minjieprint.bean;

/**
 * A font the app ships: its file under assets.
 */
public class TypeFaceInfo {
    public String filePath;
}
