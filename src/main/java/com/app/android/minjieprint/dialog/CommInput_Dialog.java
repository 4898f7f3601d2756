/*
 * Text-input dialog. Callers set the title, hint, maximum length, default text and input type
 * before it is shown, and initView applies them to the views once in onCreate. Submit passes
 * non-empty text to the callback and then closes with a fade. Empty text instead shows the hint as
 * a toast and keeps the dialog open. Cancel, a background tap or the back key closes with the same
 * fade and does not call back.
 */
package com.app.android.minjieprint.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.android.minjieprint.R;
import com.app.android.minjieprint.interface_.CommCallBack;
import com.app.android.minjieprint.tool.CommToast;
import com.app.android.minjieprint.util.AnimUtil;
import com.app.android.minjieprint.util.StatusBarUtil_Dialog;

public class CommInput_Dialog extends Dialog implements View.OnClickListener {
    View view_bg;
    LinearLayout ll_content;
    TextView tv_cancel, tv_submit, tv_title;
    EditText et_input;
    CommCallBack callBack;
    String title, hint;
    /**
     * Maximum number of characters, applied as a LengthFilter in initView; setData overrides the
     * default of 10.
     */
    int length = 10;
    String defaultValue;
    /**
     * A value of 1 limits typing to the ten digits; any other value leaves the field's key
     * listener unchanged.
     */
    int inputType = 0;

    public CommInput_Dialog(Context context) {
        // Uses the myDialog style, while the two-argument constructor takes the caller's theme.
        super(context, R.style.myDialog);
    }

    public CommInput_Dialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected CommInput_Dialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setIntputCallBack(CommCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Only stores the values, so it must be called before the dialog is first created; later calls
     * do not reach the views.
     */
    public void setData(String title, String hint, int length, String defaultValue) {
        this.title = title;
        this.hint = hint;
        this.length = length;
        this.defaultValue = defaultValue;
    }

    public void setInputType(int inputType) {
        this.inputType = inputType;
    }

    /**
     * Only changes the preset text, which is applied when the views are created.
     */
    public void setDefault(String defaultValue) {
        this.defaultValue = defaultValue;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_comminput);
        initView();
        StatusBarUtil_Dialog.setImmersiveStatusBar(this, false);
        // ADJUST_RESIZE lets the window shrink when the soft keyboard opens, so the input field
        // and buttons stay in view.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    private void initView() {
        ll_content = findViewById(R.id.ll_content);
        view_bg = findViewById(R.id.view_bg);
        AnimUtil.fadeIn(view_bg);
        AnimUtil.fadeIn(ll_content);
        view_bg.setOnClickListener(this);
        ll_content.setOnClickListener(this);
        et_input = findViewById(R.id.et_pwd);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_submit = findViewById(R.id.tv_submit);
        tv_title = findViewById(R.id.tv_title);
        tv_cancel.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        // Replaces any filters from the layout with one length cap. With length 10, an eleventh
        // typed character is rejected.
        et_input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        et_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Each setting is applied only when non-empty, so otherwise the layout's own title, hint
        // and text stay in place.
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }
        if (!TextUtils.isEmpty(hint)) {
            et_input.setHint(hint);
        }
        if (!TextUtils.isEmpty(defaultValue)) {
            et_input.setText(defaultValue);
            // Moves the cursor to the end of the preset text so that typing appends to it.
            et_input.setSelection(et_input.length());
        }

        if (inputType == 1) {
            // DigitsKeyListener lets only 0 to 9 be typed, so signs and decimal points cannot be
            // entered. It does not filter text already set by setText.
            et_input.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismissWithAnim();
                break;
            case R.id.tv_submit:
                String text = et_input.getText().toString();
                // An empty field shows the hint as the toast message and returns without closing,
                // so an empty string never reaches the callback.
                if (TextUtils.isEmpty(text)) {
                    CommToast.showToast(getContext(), hint);
                    return;
                }
                if (callBack != null) {
                    // Called before the close fade starts, so the caller receives the text while
                    // the dialog is still showing.
                    callBack.onResult(text);
                }
                dismissWithAnim();
                break;
            case R.id.view_bg:
                dismissWithAnim();
                break;
        }
    }

    /**
     * Repeat requests are dropped while view_bg has an animation attached. Content and background
     * fade together, and dismiss runs only from the background fade's callback.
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
     * The back key uses the same animated close as cancel.
     */
    public void onBackPressed() {
        dismissWithAnim();
    }
}
