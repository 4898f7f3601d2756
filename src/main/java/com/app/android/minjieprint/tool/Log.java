/*
 * Forwards app messages to android.util.Log at info, debug and error level, so logcat filtered on
 * the fixed tag shows all i and d output.
 */
package com.app.android.minjieprint.tool;

/**
 * App log: i and d go out under one tag, e under the caller's own.
 */
public class Log {

    static final String TAG = "minjieprint";

    public static void i(String msg) {
        android.util.Log.i(TAG, msg);
    }

    public static void d(String msg) {
        android.util.Log.d(TAG, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
