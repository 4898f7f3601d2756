/*
 * Shows a short toast; Toast needs a thread with a Looper, normally the main one.
 */
package com.app.android.minjieprint.tool;

import android.content.Context;
import android.widget.Toast;

public class CommToast {

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
