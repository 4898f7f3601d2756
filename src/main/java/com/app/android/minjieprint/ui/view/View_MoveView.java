/*
 * Shows a slide-in panel of direction buttons and reports which one was tapped through a single
 * callback. init inflates the layout into this LinearLayout and routes every clickable child to
 * onClick. onClick maps the tapped view's id to an integer action code and hands it to move,
 * except the close icon, which runs close. show and close animate the panel in from, or out to,
 * the bottom.
 */
package com.app.android.minjieprint.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.android.minjieprint.R;
import com.app.android.minjieprint.interface_.CommCallBack;
import com.app.android.minjieprint.util.AnimUtil;

public class View_MoveView extends LinearLayout implements View.OnClickListener {

    Context mContext;
    ImageView iv_close, iv_move_top, iv_move_left, iv_move_right, iv_move_bottom;
    TextView tv_horizontal, tv_vertical;
    LinearLayout ll_root;

    /**
     * Receives the action code as an Integer; while it is null, taps on the move buttons are
     * dropped.
     */
    CommCallBack callBack;

    public View_MoveView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public View_MoveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public View_MoveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        // Passing this as the root attaches the layout's children to this view, so the
        // findViewById calls below only work after this line.
        View.inflate(mContext, R.layout.view_action_move, this);

        iv_close = findViewById(R.id.iv_close);
        iv_move_top = findViewById(R.id.iv_move_top);
        iv_move_left = findViewById(R.id.iv_move_left);
        iv_move_right = findViewById(R.id.iv_move_right);
        iv_move_bottom = findViewById(R.id.iv_move_bottom);
        tv_horizontal = findViewById(R.id.tv_horizontal);
        tv_vertical = findViewById(R.id.tv_vertical);
        ll_root = findViewById(R.id.ll_root);

        iv_close.setOnClickListener(this);
        iv_move_top.setOnClickListener(this);
        iv_move_left.setOnClickListener(this);
        iv_move_right.setOnClickListener(this);
        iv_move_bottom.setOnClickListener(this);

        tv_horizontal.setOnClickListener(this);
        tv_vertical.setOnClickListener(this);

        // Setting a listener makes ll_root clickable, so taps on the panel background are consumed
        // here, and onClick has no case for it, so they do nothing.
        ll_root.setOnClickListener(this);
    }

    public void setCallBack(CommCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.iv_close:
                close();
                break;

            case R.id.iv_move_top:
                move(1);
                break;

            case R.id.iv_move_left:
                move(2);
                break;

            case R.id.iv_move_right:
                move(3);
                break;

            case R.id.iv_move_bottom:
                move(4);
                break;

            case R.id.tv_horizontal:
                move(5);
                break;

            case R.id.tv_vertical:
                move(6);
                break;
        }
    }

    public void show() {
        setVisibility(VISIBLE);
        // Visibility is set first so the enter animation can be seen.
        AnimUtil.enterFromBottom(this);
    }

    public void close() {
        // GONE is set only when the exit animation reports completion, so the panel stays visible
        // while it slides out.
        AnimUtil.outToBottom(this, new CommCallBack() {
            @Override
            public void onResult(Object object) {
                setVisibility(GONE);
            }
        });
    }

    // Action codes: 1 top, 2 left, 3 right, 4 bottom, 5 horizontal, 6 vertical
    private void move(int action) {
        if (callBack != null) {
            // action is boxed to Integer for the Object parameter; tapping tv_vertical, for
            // example, delivers 6.
            callBack.onResult(action);
        }
    }
}
