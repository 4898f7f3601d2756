/*
 * Lets the user pick a year, month and day on three linked wheels and returns the choice as a
 * "year|month|day" string. setCurrentTime seeds the starting date before show(). If any part is
 * still 0 when onCreate runs, today's date from Calendar is used instead. Each wheel index is an
 * offset from its first value: year from MIN_YEAR, month and day from 1. When the year or month
 * wheel moves, the day wheel gets a new adapter sized to that month, and the chosen day is clamped
 * to the month's last day. curYear, curMonth and curDate track the wheels, and OK reports them
 * before the animated close.
 */
package com.app.android.minjieprint.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.android.minjieprint.R;
import com.app.android.minjieprint.interface_.CommCallBack;
import com.app.android.minjieprint.ui.view.citypiker.adapter.NumericWheelAdapter;
import com.app.android.minjieprint.ui.view.citypiker.widget.OnWheelChangedListener;
import com.app.android.minjieprint.ui.view.citypiker.widget.WheelView;
import com.app.android.minjieprint.util.AnimUtil;

import java.util.Calendar;

public class Home_TimeSelectDialog extends Dialog implements OnWheelChangedListener, View.OnClickListener {
    public Home_TimeSelectDialog(Context context) {
        super(context);
        this.context = context;
    }

    Context context;
    WheelView wv_year, wv_month;
    WheelView wv_day;
    LinearLayout ll_content;
    Calendar myCalendar;
    int curYear = 0, curMonth = 0, curDate = 0;
    /**
     * 开始年份
     */
    public static final int MIN_YEAR = 1900;
    View view_bg;
    TextView tv_ok, tv_cancel;

    /**
     * 滚轮显示的item个数
     */
    public static final int VISIBLE_ITEMS = 7;
    CommCallBack callback;

    /**
     * Only this constructor sets callback, so dialogs built with the other constructors close on
     * OK without reporting anything.
     */
    public Home_TimeSelectDialog(Context context, int themeResId, CommCallBack callback) {
        super(context, themeResId);
        this.context = context;
        this.callback = callback;
    }

    protected Home_TimeSelectDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_timeselect_wheel);
        initView();
    }

    /**
     * Month and date are 1-based, so 3 means March. Call this before show(), because initView
     * reads the values once. A 0 in any part makes initView replace all three with today's date.
     */
    public void setCurrentTime(int year, int month, int date) {
        curYear = year;
        curMonth = month;
        curDate = date;
    }

    private void initView() {
        Log.i("test", "curYear:" + curYear + "curMonth:" + curMonth + "curDate:" + curDate);
        myCalendar = Calendar.getInstance();
        if (curYear == 0 || curMonth == 0 || curDate == 0) {
            curYear = myCalendar.get(Calendar.YEAR);
            curMonth = myCalendar.get(Calendar.MONTH) + 1;
            curDate = myCalendar.get(Calendar.DAY_OF_MONTH);
        }

        wv_year = findViewById(R.id.year);
        // The year wheel ends at this year, or at a later starting year.
        initYear(Math.max(curYear, myCalendar.get(Calendar.YEAR)));

        wv_month = findViewById(R.id.month);
        initMonth();
        wv_day = findViewById(R.id.day);
        initDay(curYear, curMonth);

        // Positions are offsets from each range's start: year 1900, month 3 and day 15 give
        // indexes 1900-1900=0, 3-1=2 and 15-1=14.
        wv_year.setCurrentItem(curYear - MIN_YEAR);// 初始化时显示的数据
        wv_month.setCurrentItem(curMonth - 1);// 初始化时显示的数据
        wv_day.setCurrentItem(curDate - 1);// 初始化时显示的数据

        wv_year.setCyclic(false);
        wv_month.setCyclic(false);
        wv_day.setCyclic(false);

        wv_year.setVisibleItems(VISIBLE_ITEMS);// 显示的行数
        wv_month.setVisibleItems(VISIBLE_ITEMS);
        wv_day.setVisibleItems(VISIBLE_ITEMS);


        // 添加监听
        wv_year.addChangingListener(this);
        wv_month.addChangingListener(this);
        wv_day.addChangingListener(this);

        ll_content = findViewById(R.id.ll_content);
        view_bg = findViewById(R.id.view_bg);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_ok = findViewById(R.id.tv_ok);
        tv_cancel.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
        view_bg.setOnClickListener(this);
        ll_content.setOnClickListener(this);
        AnimUtil.fadeIn(view_bg);
        AnimUtil.fadeIn(ll_content);
    }

    private void initYear(int curYear) {
        NumericWheelAdapter wvYearAdapter = new NumericWheelAdapter(context, MIN_YEAR, curYear);
        wvYearAdapter.setLabel("年");
        wvYearAdapter.setTextSize(16);
        wv_year.setViewAdapter(wvYearAdapter);
    }

    private void initMonth() {
        NumericWheelAdapter monthAdapter = new NumericWheelAdapter(context, 1, 12, "%02d");
        monthAdapter.setLabel("月");
        monthAdapter.setTextSize(16);
        wv_month.setViewAdapter(monthAdapter);
    }

    private void initDay(int curYear, int curMonth) {
        NumericWheelAdapter dayAdapter = new NumericWheelAdapter(context, 1, getDay(curYear, curMonth), "%02d");
        dayAdapter.setLabel("日");
        dayAdapter.setTextSize(16);
        wv_day.setViewAdapter(dayAdapter);
    }

    /**
     * A year divisible by 4 is a leap year unless it is divisible by 100 and not by 400, so 1900
     * gives February 28 days. Any month other than the listed 31-day months and February falls to
     * 30, including values outside 1 to 12.
     */
    private int getDay(int year, int month) {
        int day = 30;
        boolean isLeapYear = false;
        switch (year % 4) {
            case 0:
                isLeapYear = year % 100 != 0 || year % 400 == 0;
                break;
            default:
                isLeapYear = false;
                break;
        }
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                day = 31;
                break;
            case 2:
                day = isLeapYear ? 29 : 28;
                break;
            default:
                day = 30;
                break;
        }
        return day;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == wv_year) {
            // Rebuilding the day adapter sets its range to the new month's length; for example,
            // February in a non-leap year gets 28 entries.
            initDay(wv_year.getCurrentItem() + MIN_YEAR, wv_month.getCurrentItem() + 1);
        } else if (wheel == wv_month) {
            initDay(wv_year.getCurrentItem() + MIN_YEAR, wv_month.getCurrentItem() + 1);
        }
        // Recomputed on every change of any wheel, so onClick can send these fields without
        // reading the wheels.
        curYear = wv_year.getCurrentItem() + MIN_YEAR;
        curMonth = wv_month.getCurrentItem() + 1;
        curDate = wv_day.getCurrentItem() + 1;

        int max = getDay(curYear, curMonth);
        // Example: day 31 is selected and the month moves to April, so max is 30; the day wheel
        // goes to index 29 and curDate becomes 30.
        if (max < curDate) {
            // clamp the day wheel to the last day of the new month
            wv_day.setCurrentItem(max - 1);
            curDate = getDay(curYear, curMonth);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ok:
                if (callback != null) {
                    // The values are joined without padding, so the 5th of March gives "year|3|5"
                    // even though the wheels show "03" and "05". No break follows, so control
                    // falls through to the dismissal.
                    callback.onResult(curYear + "|" + curMonth + "|" + curDate);
                }
            case R.id.tv_cancel:
            case R.id.view_bg:
                dismissWithAnim();
                break;
        }
    }

    /**
     * Returns while view_bg carries an Animation. Otherwise both views fade out, and dismiss()
     * runs only from the background fade-out callback.
     */
    public void dismissWithAnim() {
        if (view_bg.getAnimation() != null) {
            return;
        }
        AnimUtil.fadeOut(ll_content, null);
        AnimUtil.fadeOut(view_bg, new CommCallBack() {
            @Override
            public void onResult(Object result) {
                dismiss();
            }
        });
    }

}
