package com.app.android.minjieprint.ui.view;

import android.content.Context;
import android.os.Handler;

import com.app.android.minjieprint.bean.ElementsInfo;
import com.app.android.minjieprint.util.DateUtil;

import java.util.Calendar;

/**
 * Shows the current date and time shifted by date_migration days, refreshed every second.
 */
public class ElementView_Time extends ElementView_Text {

    public ElementView_Time(Context context, ElementsInfo data) {
        super(context, data);
        init();
    }

    Handler handler = new Handler();
    /**
     * Reposts itself every 1000 ms on the handler of the creating thread, until the view is
     * detached.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            refreshUI();
            handler.postDelayed(runnable, 1000);
        }
    };
    Calendar calendar;

    private void init() {

        handler.post(runnable);

    }

    @Override
    protected void onDetachedFromWindow() {
        // stops the ticking once the element is removed or its screen is closed
        handler.removeCallbacks(runnable);
        super.onDetachedFromWindow();
    }

    @Override
    public void refreshUI() {
        calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, elementsInfo.date_migration);
        String text = DateUtil.getDateTimeByFormat(calendar.getTime(), elementsInfo.format_date, elementsInfo.format_time);
        // Written into elementsInfo first so the parent refresh displays it.
        elementsInfo.text = text;
        super.refreshUI();
    }

    /**
     * Double-tap editing is disabled because the text is regenerated every second.
     */
    @Override
    public void onDoubleClick() {
    }
}
