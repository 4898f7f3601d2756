/*
 * Works on the dialog's window and its decor view, so the dialog must already have a window.
 */
package com.app.android.minjieprint.util;

import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Lets a dialog's window draw under a transparent status bar, with dark or light status icons.
 */
public class StatusBarUtil_Dialog {

    public static void setImmersiveStatusBar(Dialog dialog, boolean darkIcons) {
        Window window = dialog.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // LAYOUT_FULLSCREEN lets content start under the status bar, and LAYOUT_STABLE keeps the
        // insets fixed. Setting the flags replaces any the decor view had before.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (darkIcons) {
            // A light status bar means dark icons, for light content behind the bar.
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }
}
