/*
 * Horizontal bar of equal-width tabs, one for each entry of TAB_NAME, each inflated from an item
 * layout. Clicking a tab stores its index, recolours every tab's icon and label, then reports the
 * index to the callback. ico_normal, ico_select and TAB_NAME are indexed together, so they need
 * the same length. setImHasNew toggles a badge on the last tab.
 */
package com.app.android.minjieprint.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.android.minjieprint.R;
import com.app.android.minjieprint.interface_.CommCallBack;

import java.util.ArrayList;
import java.util.List;

public class MyBottomTabView extends LinearLayout{
    //图标
    int[] ico_normal = {R.drawable.ico_home_main_normal,R.drawable.ico_home_mine_normal};
    int[] ico_select = {R.drawable.ico_home_main_select,R.drawable.ico_home_mine_select};
    String[] TAB_NAME = {"首页","我的"};
    /**
     * Label colours for the selected and unselected tabs.
     */
    int TEXT_COLOR_PRESSED = Color.parseColor("#fe2641");
    int TEXT_COLOR_NORMAL = Color.parseColor("#999999");

    /**
     * Holds the tabs in TAB_NAME order, so list index i matches index i of the icon and name
     * arrays.
     */
    List<RelativeLayout> list = new ArrayList<>();
    /**
     * Starts at 0, so the first tab is highlighted after init.
     */
    int currentSelect = 0;
    CommCallBack callBack;  //选中回调

    Context mContext;   //上下文
    View rootView;  //xml的view

    public MyBottomTabView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }
    public MyBottomTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }
    public MyBottomTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context,attrs,defStyleAttr);
        this.mContext = context;
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        setOrientation(HORIZONTAL);
        for (int i=0;i<TAB_NAME.length;i++) {
            // Inflated with no parent, so layout params are set explicitly below.
            RelativeLayout rl_item = (RelativeLayout) View.inflate(mContext, R.layout.view_mybottomtabview_item, null);

            TextView tv_name = rl_item.findViewById(R.id.tv_name);
            ImageView iv_img = rl_item.findViewById(R.id.iv_img);

            tv_name.setText(TAB_NAME[i]);

            // Width 0 with weight 1 on every tab splits the width evenly; two tabs each get half.
            LayoutParams itemParams = new LayoutParams(0,LayoutParams.MATCH_PARENT);
            itemParams.weight = 1;
            rl_item.setLayoutParams(itemParams);

            final int finalI = i;
            rl_item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking the tab that is already selected still fires the callback.
                    currentSelect = finalI;
                    setSelect(); //设置选中
                    if (callBack != null) {
                        callBack.onResult(finalI);
                    }
                }
            });
            list.add(rl_item);
            addView(rl_item);
        }
        // Sets the initial highlight without calling the callback.
        setSelect();
    }



    /**
     * 选择回调
     * @param callBack
     */
    public void setOnTabSelectCallBack(CommCallBack callBack) {
        // Callback may stay null; clicks then only change the highlight.
        this.callBack = callBack;
    }

    /**
     * 设置选中
     */
    private void setSelect() {
        // Redraws every tab from currentSelect rather than only the old and new ones.
        for (int i=0; i<list.size(); i++) {
            RelativeLayout l = list.get(i);
            ImageView iv_img = l.findViewById(R.id.iv_img);
            TextView tv_name = l.findViewById(R.id.tv_name);
            if (currentSelect == i) {
                iv_img.setImageResource(ico_select[i]);
                tv_name.setTextColor(TEXT_COLOR_PRESSED);
            }else{
                iv_img.setImageResource(ico_normal[i]);
                tv_name.setTextColor(TEXT_COLOR_NORMAL);
            }
        }
    }

    /**
     * 设置消息红点
     * @param count
     */
    public void setImHasNew(int count) {
        // The badge belongs to the last tab, index 1 with two tabs. A count of zero or less hides
        // it.
        View redPoint = list.get(list.size() - 1).findViewById(R.id.view_new);
        if (count>0){
            redPoint.setVisibility(VISIBLE);
        }else{
            redPoint.setVisibility(GONE);
        }
    }

}
