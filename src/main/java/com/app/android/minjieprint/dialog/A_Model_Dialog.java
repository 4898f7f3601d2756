/*
 * Dialog that shows the common loading layout, with its background and content fading in when
 * created. It closes by fading both out and dismissing only once the background fade calls back. A
 * tap on the background or the back key starts that close. Taps on the content are caught and do
 * nothing. The callback given to setIntputCallBack is stored but not called by this class.
 */
package com.app.android.minjieprint.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.app.android.minjieprint.R;
import com.app.android.minjieprint.interface_.CommCallBack;
import com.app.android.minjieprint.util.AnimUtil;

public class A_Model_Dialog extends Dialog implements View.OnClickListener {
    View view_bg;
    LinearLayout ll_content;
    CommCallBack callBack;

    public A_Model_Dialog(Context context) {
        super(context);
    }

    public A_Model_Dialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected A_Model_Dialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setIntputCallBack(CommCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_commloading);
        initView();
    }

    private void initView() {
        ll_content = findViewById(R.id.ll_content);
        view_bg = findViewById(R.id.view_bg);
        view_bg.setOnClickListener(this);
        // Registering the content as a click target lets it take its own taps, which onClick then
        // ignores because only view_bg is handled.
        ll_content.setOnClickListener(this);
        AnimUtil.fadeIn(view_bg);
        AnimUtil.fadeIn(ll_content);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_bg:
                dismissWithAnim();
                break;
        }
    }

    /**
     * Returns early while view_bg still has an animation attached, so repeated taps during a fade
     * do not start a second close. The content fade is started first, and dismiss runs from the
     * background fade's callback.
     */
    public void dismissWithAnim() {
        if (view_bg.getAnimation() != null) {
            return;
        }
        AnimUtil.fadeOut(ll_content, null);
        AnimUtil.fadeOut(view_bg, new CommCallBack() {
            @Override
            public void onResult(Object object) {
                dismiss();
            }
        });
    }

    /**
     * Sends the back key through the animated close instead of dismissing at once.
     */
    public void onBackPressed() {
        dismissWithAnim();
    }
}
