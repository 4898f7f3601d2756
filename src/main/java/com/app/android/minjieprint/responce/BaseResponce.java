package com.app.android.minjieprint.responce;

/**
 * Base of the parsed server answers; none of its fields are read in this app.
 */
public class BaseResponce {
}
