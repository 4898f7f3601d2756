/*
 * Lets the user edit a piece of text and hands the result to a callback. setData prefills the
 * field before show(), and the cursor is placed at its end. The OK button passes the current text
 * to the callback but leaves the dialog open; the background tap and the back key fade the dialog
 * out and then dismiss it. showInputManager focuses the field and opens the keyboard. It also adds
 * a layout listener that moves the content up by the keyboard's height.
 */
package com.app.android.minjieprint.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.android.minjieprint.R;
import com.app.android.minjieprint.interface_.CommCallBack;
import com.app.android.minjieprint.util.AnimUtil;

public class TextInput_Dialog extends Dialog implements View.OnClickListener {

    EditText et_input;
    TextView iv_ok;
    LinearLayout ll_content;
    View view_bg, mRootView;
    CommCallBack callBack;
    /**
     * Read only in initView, so setData must be called before the dialog is first shown to take
     * effect.
     */
    String text;

    public TextInput_Dialog(Context context) {
        super(context, R.style.myDialog);
    }

    public TextInput_Dialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected TextInput_Dialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setData(String text) {
        this.text = text;
    }

    public void setIntputCallBack(CommCallBack callBack) {
        this.callBack = callBack;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_textinput);
        initView();
    }

    /**
     * Adding the layout listener here lets the content follow the keyboard from the moment it is
     * requested. The listener is added on each call and never removed in this class.
     */
    private void showInputManager(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutChangeListener);
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Full display height in pixels, compared against the bottom of the visible frame to estimate
     * the keyboard height.
     */
    public int getScreenHight() {
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        return display.getHeight();
    }

    ViewTreeObserver.OnGlobalLayoutListener mLayoutChangeListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            final Rect r = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            // With a 1920 px screen and a visible bottom at 1100, the difference is 820, above
            // 1920/3 = 640. The content jumps up by 820 with no animation. A bottom at 1800 gives
            // 120, so the content slides back to 0.
            int heightDiff = getScreenHight() - r.bottom;
            boolean isKeyboardShow = heightDiff > getScreenHight() / 3;
            if (isKeyboardShow) {
                ll_content.animate().translationY(-heightDiff).setDuration(0).start();
            } else {
                ll_content.animate().translationY(0).start();
            }
        }
    };

    private void initView() {

        mRootView = findViewById(R.id.mRootView);
        ll_content = findViewById(R.id.ll_content);
        view_bg = findViewById(R.id.view_bg);
        view_bg.setOnClickListener(this);
        ll_content.setOnClickListener(this);
        AnimUtil.fadeIn(view_bg);
        AnimUtil.fadeIn(ll_content);
        et_input = findViewById(R.id.et_input);
        iv_ok = findViewById(R.id.iv_ok);
        iv_ok.setOnClickListener(this);

        et_input.setText(text);

        // Skipped for null or empty text, where there is no length to move the cursor to.
        if (!TextUtils.isEmpty(text))
            et_input.setSelection(text.length());
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_bg:
                dismissWithAnim();
                break;
            // The dialog is not closed here; the caller's callback decides. With no callback set,
            // the tap does nothing.
            case R.id.iv_ok:
                String value = et_input.getText().toString();
                if (callBack != null)
                    callBack.onResult(value);
                break;

        }
    }

    public void dismissWithAnim() {
        //检测正在播放动画的时候  不执行动画
        if (view_bg.getAnimation() != null) return;
        AnimUtil.fadeOut(ll_content, null);
        // Dismisses only after the background fade ends, so both fades are seen before the window
        // closes.
        AnimUtil.fadeOut(view_bg, new CommCallBack() {
            @Override
            public void onResult(Object object) {
                dismiss();
            }
        });
    }

    public void onBackPressed() {
        dismissWithAnim();
    }
}
