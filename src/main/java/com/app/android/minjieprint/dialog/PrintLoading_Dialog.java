/*
 * Shows print-transfer progress over a dimmed background. The caller sets the job count and index
 * with setData, shows the dialog, and then sends percentages through setProgress, which moves the
 * bar and rewrites a status label. Taps on the background or panel are swallowed, so a back press
 * or a call to dismissWithAnim closes it. Both close through a fade-out that calls dismiss() when
 * the background animation finishes.
 */
package com.app.android.minjieprint.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.android.minjieprint.R;
import com.app.android.minjieprint.interface_.CommCallBack;
import com.app.android.minjieprint.tool.Log;
import com.app.android.minjieprint.util.AnimUtil;
import com.app.android.minjieprint.util.StatusBarUtil_Dialog;
import com.app.android.minjieprint.util.Util;

public class PrintLoading_Dialog extends Dialog implements View.OnClickListener {
    LinearLayout ll_content;
    View view_bg;
    CommCallBack callBack;
    ImageView iv_img;
    TextView tv_print;
    ProgressBar progressbar, progressbar1;
    int count;
    int current;

    public PrintLoading_Dialog(Context context) {
        super(context, R.style.myDialog);
    }

    public PrintLoading_Dialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected PrintLoading_Dialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Stored for the label built in setProgress; a count above 1 switches the label to the
     * "(current/count)" form.
     */
    public void setData(int count, int current) {
        this.count = count;
        this.current = current;
        Log.i("count:" + count + "  current:" + current);
    }

    public void setIntputCallBack(CommCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_printloading);
        initView();
        StatusBarUtil_Dialog.setImmersiveStatusBar(this, false);
    }

    private void initView() {
        ll_content = findViewById(R.id.ll_content);
        view_bg = findViewById(R.id.view_bg);
        view_bg.setOnClickListener(this);
        ll_content.setOnClickListener(this);
        AnimUtil.fadeIn(view_bg);
        AnimUtil.fadeIn(ll_content);
        iv_img = findViewById(R.id.iv_img);
        tv_print = findViewById(R.id.tv_print);
        progressbar = findViewById(R.id.progressbar);
        progressbar1 = findViewById(R.id.progressbar1);
    }

    /**
     * Call this only after the dialog has been created, because initView assigns progressbar and
     * tv_print. Example: count 3, current 2 and progress 40 give the sending string followed by "
     * (2/3)  40%". With count 1 the label is the sending string plus "  40%".
     */
    public void setProgress(int progress) {
        Log.i("progress:" + progress);
        progressbar.setProgress(progress);
        if (count > 1) {
            tv_print.setText(Util.getString(R.string.printdialog_sending) + " (" + current + "/" + count + ")  " + progress + "%");
        } else {
            tv_print.setText(Util.getString(R.string.printdialog_sending) + "  " + progress + "%");
        }
    }

    @Override
    public void onClick(View v) {
        // The background case has no action, so a tap outside the panel never closes this dialog.
        switch (v.getId()) {
            case R.id.view_bg:
                break;
        }
    }

    /**
     * Returns while view_bg has an Animation attached. Otherwise both views fade out, and
     * dismiss() waits for the background fade-out callback.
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


    /**
     * A back press is the only user action that closes this dialog, and it uses the animated
     * close.
     */
    @Override
    public void onBackPressed() {
        dismissWithAnim();
    }
}
