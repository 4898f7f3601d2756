/*
 * Shows a bottom-sheet wheel picker over a dimmed background for choosing one CommObjectInfo from
 * a list. The caller passes the list, the starting index and a callback through setData before
 * showing the dialog, because onCreate builds the wheel from those fields once. OK hands the item
 * at the wheel's current index to the callback and then closes the dialog with the same animated
 * exit used for cancel and background taps.
 */
package com.app.android.minjieprint.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.android.minjieprint.R;
import com.app.android.minjieprint.bean.CommObjectInfo;
import com.app.android.minjieprint.interface_.CommCallBack;
import com.app.android.minjieprint.ui.view.citypiker.adapter.MyWheelViewAdapter;
import com.app.android.minjieprint.ui.view.citypiker.widget.OnWheelChangedListener;
import com.app.android.minjieprint.ui.view.citypiker.widget.WheelView;
import com.app.android.minjieprint.util.AnimUtil;

import java.util.ArrayList;
import java.util.List;

public class CommSelectDialog extends Dialog implements OnWheelChangedListener, View.OnClickListener {
    WheelView wv_select;

    Context context;
    LinearLayout ll_content;
    View view_bg;
    TextView tv_ok, tv_cancel;
    List<CommObjectInfo> itemList = new ArrayList<>();
    CommCallBack callback;
    /**
     * 滚轮显示的item个数
     */
    public static final int VISIBLE_ITEMS = 7;
    /**
     * Starting wheel position from setData, used as a zero-based index into itemList, so 2 shows
     * the third item.
     */
    int select;

    public CommSelectDialog(Context context) {
        super(context, R.style.myDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_comm_select_wheel);
        initView();
    }

    /**
     * Only stores the arguments, so call it before show(); onCreate reads itemList and select when
     * it builds the wheel.
     */
    public void setData(List<CommObjectInfo> list, int select, CommCallBack callback) {
        itemList = list;
        this.select = select;
        this.callback = callback;
    }

    private void initView() {
        wv_select = findViewById(R.id.month);
        initWheel();

        // This must run after initWheel, which resets the wheel to 0 once the adapter is attached;
        // only then does the caller's index appear.
        wv_select.setCurrentItem(select);

        wv_select.setCyclic(false);

        wv_select.setVisibleItems(VISIBLE_ITEMS);// 显示的行数

        wv_select.addChangingListener(this); // 添加监听
        ll_content = findViewById(R.id.ll_content);
        view_bg = findViewById(R.id.view_bg);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_ok = findViewById(R.id.tv_ok);
        tv_cancel.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
        view_bg.setOnClickListener(this);
        // ll_content gets a listener that matches no case in onClick, so taps on the panel stop
        // there and do nothing, while taps on view_bg close the dialog.
        ll_content.setOnClickListener(this);
        AnimUtil.fadeIn(view_bg);
        AnimUtil.enterFromBottom(ll_content);
    }

    private void initWheel() {
        MyWheelViewAdapter adapter = new MyWheelViewAdapter(context);
        adapter.setTextSize(20);
        wv_select.setViewAdapter(adapter);
        adapter.setData(itemList);
        wv_select.setCurrentItem(0);
    }

    /**
     * Wheel movement is not tracked here; onClick reads getCurrentItem() when OK is tapped.
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ok:
                // No break follows this case, so after reporting the item the OK tap falls through
                // to the same dismissWithAnim as cancel and background taps.
                if (callback != null) {
                    callback.onResult(itemList.get(wv_select.getCurrentItem()));
                }
            case R.id.tv_cancel:
            case R.id.view_bg:
                dismissWithAnim();
                break;
        }
    }

    /**
     * Does nothing while view_bg has an Animation attached; otherwise the panel slides down and
     * the background fades, and dismiss() runs only from the fade-out callback, so the window
     * stays until the animation ends.
     */
    public void dismissWithAnim() {
        if (view_bg.getAnimation() != null) {
            return;
        }
        AnimUtil.outToBottom(ll_content, null);
        AnimUtil.fadeOut(view_bg, new CommCallBack() {
            @Override
            public void onResult(Object result) {
                dismiss();
            }
        });
    }

}
