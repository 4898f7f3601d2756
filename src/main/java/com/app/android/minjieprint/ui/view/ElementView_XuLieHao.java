/*
 * Text element that keeps a Calendar created in init. Its runnable, when run, sets
 * elementsInfo.text to the current local date and time, re-renders through the inherited refreshUI
 * and reposts itself on handler after 1000 ms.
 */
package com.app.android.minjieprint.ui.view;

import android.content.Context;
import android.os.Handler;

import com.app.android.minjieprint.bean.ElementsInfo;

import java.util.Calendar;
import java.util.Date;

public class ElementView_XuLieHao extends ElementView_Text {

    public ElementView_XuLieHao(Context context, ElementsInfo data) {
        super(context, data);
        init();
    }

    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            elementsInfo.text = new Date().toLocaleString();
            refreshUI();
            handler.postDelayed(runnable, 1000);
        }
    };
    Calendar calendar;

    private void init() {
        calendar = Calendar.getInstance();
    }
}
