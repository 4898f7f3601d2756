/*
 * Small shared helpers: dp to px, string lookup through the application context, and the print
 * packet built by Print_Dialog.
 */
package com.app.android.minjieprint.util;

import android.content.Context;

import com.app.android.minjieprint.MyApplication;
import com.app.android.minjieprint.dialog.Print_Dialog;

public class Util {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds half up for positive values: 3 dp at density 1.5 is
        // 4.5, which gives 5 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static String getString(int resId) {
        return MyApplication.context.getString(resId);
    }

    /**
     * The printer's packet; Print_Dialog holds its one layout.
     */
    public static byte[] buildPacket(byte[] data, int height) {
        return Print_Dialog.buildPacket(data, height);
    }
}
