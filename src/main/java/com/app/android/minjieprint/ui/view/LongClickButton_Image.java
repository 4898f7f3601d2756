/*
 * Image view that keeps calling a listener for as long as it stays pressed after a long press. A
 * long click starts a background thread that checks the pressed state every intervalTime/5 ms and
 * sends a message on every fifth check. The handler then calls repeatAction on the thread whose
 * Looper the handler was bound to when the view was constructed. setLongClickRepeatListener
 * supplies both the listener and the repeat period.
 */
package com.app.android.minjieprint.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

public class LongClickButton_Image extends ImageView{
    private LongClickRepeatListener repeatListener;
    /**
     * Repeat period in milliseconds. It is 100 until a setter runs; the one-argument setter
     * changes it to 50.
     */
    private long intervalTime = 100;
    private MyHandler handler;

    public LongClickButton_Image(Context context)
    {
        super(context);
        init();
    }

    public LongClickButton_Image(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public LongClickButton_Image(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        // A Handler built without a Looper binds to the constructing thread, so repeatAction runs
        // there and not on the polling thread.
        handler = new MyHandler(this);
        setOnLongClickListener(new OnLongClickListener() {
            public boolean onLongClick(View v) {
                // Returning true consumes the long press. Each long press starts a fresh thread
                // with its own counter.
                new Thread(new LongClickThread()).start();
                return true;
            }
        });
    }

    private class LongClickThread implements Runnable{
        private int num;

        public void run() {
            while (isPressed()){
                num++;
                // The loop sleeps a fifth of the period, so every fifth pass is about one period.
                // With 100 ms it sleeps 20 ms and sends a message roughly every 100 ms, and the
                // first repeat comes after one full period. Integer division makes the sleep 0 for
                // periods under 5.
                if (num % 5 == 0){
                    handler.sendEmptyMessage(1);
                }
                SystemClock.sleep(intervalTime / 5);
            }
        }
    }

    private static class MyHandler extends Handler
    {
        /**
         * The reference is weak, so pending messages don't keep the view alive; once the view is
         * collected, messages are dropped.
         */
        private WeakReference<LongClickButton_Image> ref;

        MyHandler(LongClickButton_Image button){
            ref = new WeakReference<>(button);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LongClickButton_Image button = ref.get();
            if (button == null){
                return;
            }
            if (button.repeatListener != null){
                button.repeatListener.repeatAction();
            }
        }
    }

    public void setLongClickRepeatListener(LongClickRepeatListener repeatListener, long intervalTime) {
        this.repeatListener = repeatListener;
        // The running loop reads the new interval on its next sleep.
        this.intervalTime = intervalTime;
    }

    public void setLongClickRepeatListener(LongClickRepeatListener repeatListener) {
        setLongClickRepeatListener(repeatListener, 50);
    }

    public interface LongClickRepeatListener{
        void repeatAction();
    }
}
