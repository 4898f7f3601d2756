/*
 * Shows a centred loading panel over a dimmed background, with an optional message. The message is
 * set through setData before show(). onCreate lays out and fades in the views and then applies the
 * immersive status-bar setting through StatusBarUtil_Dialog. A tap on the background or the back
 * key starts an animated fade-out, and the window is dismissed only when that animation reports
 * completion.
 */
package com.app.android.minjieprint.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.android.minjieprint.R;
import com.app.android.minjieprint.interface_.CommCallBack;
import com.app.android.minjieprint.util.AnimUtil;
import com.app.android.minjieprint.util.StatusBarUtil_Dialog;

public class LoadingDialog extends Dialog implements View.OnClickListener {
    LinearLayout ll_content;
    View view_bg;
    CommCallBack callBack;
    String text;
    TextView tv_text;

    public LoadingDialog(Context context) {
        super(context, R.style.myDialog);
    }

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected LoadingDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * The text is read once in initView, so it must be set before the first show(); a later call
     * does not change the text on screen.
     */
    public void setData(String str) {
        text = str;
    }

    public void setIntputCallBack(CommCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_commloading);
        initView();
        StatusBarUtil_Dialog.setImmersiveStatusBar(this, true);
    }

    private void initView() {
        ll_content = findViewById(R.id.ll_content);
        view_bg = findViewById(R.id.view_bg);
        tv_text = findViewById(R.id.tv_text);
        tv_text.setText(text);
        view_bg.setOnClickListener(this);
        ll_content.setOnClickListener(this);
        AnimUtil.fadeIn(view_bg);
        AnimUtil.fadeIn(ll_content);

        // A null or empty message sets the text view to GONE, so it takes no space in the panel.
        if (!TextUtils.isEmpty(text)) {
            tv_text.setVisibility(View.VISIBLE);
            tv_text.setText(text);
        } else {
            tv_text.setVisibility(View.GONE);
        }
    }

    /**
     * Only view_bg closes the dialog; ll_content also has this listener but matches no case, so
     * taps on the panel do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_bg:
                dismissWithAnim();
                break;
        }
    }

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
     * Uses the animated close on a back press instead of Dialog's immediate dismissal.
     */
    @Override
    public void onBackPressed() {
        dismissWithAnim();
    }
}
