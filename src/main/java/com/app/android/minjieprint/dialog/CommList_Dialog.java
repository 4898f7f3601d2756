/*
 * List dialog whose content enters from the bottom. setData supplies the option strings, a title
 * text and flags for showing the title row and the cancel button. initView then builds one centred
 * 50dp row per non-empty option, with thin dividers between rows. Tapping an option sends its
 * index in the original list to the callback and then closes. A background tap or the cancel
 * button closes and sends null to the cancel callback. Closing slides the content down and fades
 * the background, and the dialog is dismissed when the fade ends.
 */
package com.app.android.minjieprint.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.android.minjieprint.R;
import com.app.android.minjieprint.interface_.CommCallBack;
import com.app.android.minjieprint.util.AnimUtil;
import com.app.android.minjieprint.util.StatusBarUtil_Dialog;
import com.app.android.minjieprint.util.Util;

import java.util.List;

public class CommList_Dialog extends Dialog implements View.OnClickListener {
    View view_bg;
    LinearLayout ll_content;
    TextView tv_cancel;
    LinearLayout linearLayout;
    ScrollView scrollview;
    List<String> strList;
    boolean isShowCancel = false;
    /**
     * callBack receives the chosen index as an Integer. cancelCallBack receives null on a
     * background tap or cancel.
     */
    CommCallBack callBack, cancelCallBack;
    TextView tv_text;
    boolean showTitle = false;
    String text;
    LinearLayout ll_title;


    public void setCallBack(CommCallBack callBack) {
        this.callBack = callBack;
    }

    public void setCancelCallBack(CommCallBack cancelCallBack) {
        this.cancelCallBack = cancelCallBack;
    }

    /**
     * Only stores the values, which initView reads once, so it must be called before the dialog is
     * first created.
     */
    public void setData(List<String> strList, String text, boolean showTitle, boolean isShowCancel) {
        this.strList = strList;
        this.text = text;
        this.showTitle = showTitle;
        this.isShowCancel = isShowCancel;
    }

    public CommList_Dialog(Context context) {
        super(context, R.style.myDialog);
    }

    public CommList_Dialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected CommList_Dialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_list_comm);
        initView();
        // Runs after the call with true inside initView, so false is the last setting applied.
        StatusBarUtil_Dialog.setImmersiveStatusBar(this, false);
    }

    private void initView() {
        ll_content = findViewById(R.id.ll_content);
        view_bg = findViewById(R.id.view_bg);
        linearLayout = findViewById(R.id.list_content);
        scrollview = findViewById(R.id.scrollview);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_text = findViewById(R.id.tv_text);
        ll_title = findViewById(R.id.ll_title);
        AnimUtil.fadeIn(view_bg);
        AnimUtil.enterFromBottom(ll_content);
        view_bg.setOnClickListener(this);
        ll_content.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        StatusBarUtil_Dialog.setImmersiveStatusBar(this, true);
        // A null text shows as empty in the TextView.
        tv_text.setText(text);
        if (strList != null) {
            for (int i = 0; i < strList.size(); i++) {
                // Null or empty entries are skipped but still use up their index, so callback
                // indexes match positions in strList, not visible rows.
                if (TextUtils.isEmpty(strList.get(i))) {
                    continue;
                }
                TextView textView = new TextView(getContext());
                textView.setText(strList.get(i));
                textView.setTextSize(15);
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(Color.parseColor("#222222"));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, Util.dip2px(getContext(), 50));
                layoutParams.gravity = Gravity.CENTER;
                textView.setLayoutParams(layoutParams);
                // Copied into an effectively final local so that the click listener can capture
                // the index.
                int finalI = i;
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callBack != null) {
                            callBack.onResult(finalI);
                        }
                        dismissWithAnim();
                    }
                });
                // A divider goes before every entry except index 0. If index 0 is skipped as
                // empty, the first visible row still gets a divider above it.
                if (i != 0) {
                    View line = new View(getContext());
                    line.setBackgroundColor(Color.parseColor("#eeeeee"));
                    line.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, Util.dip2px(getContext(), 0.5f)));
                    linearLayout.addView(line);
                }
                linearLayout.addView(textView);
            }
        }
        // With nine or more entries, counting empty ones, the scroll view is fixed at 400dp, the
        // height of eight 50dp rows, and the rest scroll. Shorter lists keep the layout's height.
        if (strList != null && strList.size() > 8) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, Util.dip2px(getContext(), 400));
            scrollview.setLayoutParams(layoutParams);
        }
        if (isShowCancel) {
            tv_cancel.setVisibility(View.VISIBLE);
        } else {
            tv_cancel.setVisibility(View.GONE);
        }
        if (showTitle) {
            ll_title.setVisibility(View.VISIBLE);
        } else {
            ll_title.setVisibility(View.GONE);
        }
    }

    CommCallBack onSelect = new CommCallBack() {
        @Override
        public void onResult(Object object) {
            callBack.onResult(object);
            dismissWithAnim();
        }
    };


    @Override
    public void onClick(View v) {
        // Both branches start the close first, so the cancel callback runs while the fade-out is
        // still in progress.
        switch (v.getId()) {
            case R.id.view_bg:
                dismissWithAnim();
                if (cancelCallBack != null) {
                    cancelCallBack.onResult(null);
                }
                break;
            case R.id.tv_cancel:
                dismissWithAnim();
                if (cancelCallBack != null) {
                    cancelCallBack.onResult(null);
                }
                break;
        }
    }

    /**
     * Returns early while view_bg still has an animation attached, so only one close runs. The
     * content slides out and dismiss runs from the background fade's callback.
     */
    public void dismissWithAnim() {
        if (view_bg.getAnimation() != null) {
            return;
        }
        AnimUtil.outToBottom(ll_content, null);
        AnimUtil.fadeOut(view_bg, new CommCallBack() {
            @Override
            public void onResult(Object object) {
                dismiss();
            }
        });
    }

    /**
     * The back key closes with the animation but does not notify cancelCallBack.
     */
    public void onBackPressed() {
        dismissWithAnim();
    }
}
