/*
 * Row of text tabs, each with an optional count label, plus a 30dp underline that slides between
 * tabs as scrolling progresses. setData rebuilds the tabs from a list of names. A click stores the
 * index, notifies the listener, then recolours the title. setOnscroll places the underline by
 * interpolating between the centred positions of the current and next titles. setNums updates the
 * count labels after setData, and refresh re-sends the current index to the listener.
 */
package com.app.android.minjieprint.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.android.minjieprint.R;
import com.app.android.minjieprint.util.Util;

import java.util.ArrayList;
import java.util.List;

public class MyTabIndicator extends LinearLayout {
    Context context;
     LinearLayout ll_container; //tab容器
     View view_selected_new; //选中指示条



    public interface OnTabChangedListener {
        public void onTabChanged(int currentIndex);
    }
    View rootView;

    List<RelativeLayout> childViews = new ArrayList<>();
    OnTabChangedListener  onTabChangedListener;
    /**
     * Tab highlighted last; setSelectedPosition restores its title colour before highlighting
     * another tab.
     */
    RelativeLayout preSelectView = null;
    int currentSelectIndex = 0;
    String selectTextColor = "#FC203F";
    String normalTextColor = "#484848";
    /**
     * Underline width in pixels, 30dp, used to centre the underline under a title.
     */
    int viewWidth = 0;




    public MyTabIndicator(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public MyTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        viewWidth = Util.dip2px(context,30);
        // Inflating with this as root attaches the layout inside this LinearLayout.
        rootView = View.inflate(context, R.layout.widget_mytabindicator, this);
        ll_container = rootView.findViewById(R.id.ll_container);
        view_selected_new = rootView.findViewById(R.id.view_selected_new);

    }
    /**
     * Only the first counts list is read, and it needs at least as many entries as names. After a
     * rebuild, no title is highlighted until setSelectedPosition runs.
     */
    public void setData(List<String> name, boolean isWholeScreen, List<String> ...counts) {
        currentSelectIndex = 0;
        childViews.clear();
        ll_container.removeAllViews();
        for (int i=0; i<name.size(); i++) {
            RelativeLayout view;
            // Whole-screen tabs share the width equally; otherwise each tab wraps its content with
            // 15dp padding on both sides.
            if (isWholeScreen) {
                view = (RelativeLayout) RelativeLayout.inflate(context,R.layout.widget_tab_fullscreen,null);
                LayoutParams layoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
                layoutParams.weight = 1;
                view.setLayoutParams(layoutParams);
            }else {
                view = (RelativeLayout) RelativeLayout.inflate(context,R.layout.widget_tab_fullscreen,null);
                view.setPadding(Util.dip2px(context,15),0,Util.dip2px(context,15),0);
            }
            TextView tv_title =  view.findViewById(R.id.title);
            tv_title.setText(name.get(i));
            tv_title.setTextColor(Color.parseColor(normalTextColor));

            TextView tv_count =  view.findViewById(R.id.count);
            // When no counts list is passed, the count label keeps the visibility set in the
            // layout.
            if (counts.length>0) {
                if (!TextUtils.isEmpty(counts[0].get(i))) {
                    tv_count.setVisibility(VISIBLE);
                    tv_count.setText(counts[0].get(i));
                }else{
                    tv_count.setVisibility(GONE);
                }
            }

            final int finalI = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs before the title is recoloured.
                    currentSelectIndex = finalI;
                    if (onTabChangedListener != null) {
                        onTabChangedListener.onTabChanged(finalI);
                    }
                    setSelectedPosition(finalI);

                }
            });
            childViews.add(view);
            ll_container.addView(view);
        }
    }

    public void setNums(List<String> counts) {
        // Index i must exist among the current tabs. A shorter list leaves the remaining labels
        // unchanged.
        for (int i=0; i<counts.size(); i++) {
            RelativeLayout relativeLayout = childViews.get(i);
            TextView tv_count = relativeLayout.findViewById(R.id.count);
            if (!TextUtils.isEmpty(counts.get(i))) {
                tv_count.setVisibility(VISIBLE);
                tv_count.setText(counts.get(i));
            }else{
                tv_count.setVisibility(GONE);
            }
        }
    }


    public void setOnTabChangedListener(OnTabChangedListener onTabChangedListener) {
        this.onTabChangedListener = onTabChangedListener;
    }

    public void setSelectedPosition(int position) {
        if (preSelectView != null) {
            TextView tv_title = preSelectView.findViewById(R.id.title);
            tv_title.setTextColor(Color.parseColor(normalTextColor));
        }
        RelativeLayout relativeLayout = childViews.get(position);
        TextView tv_title = relativeLayout.findViewById(R.id.title);

        // The highlight uses the mainColor resource, and position must be a valid tab index.
        tv_title.setTextColor(this.getResources().getColor(R.color.mainColor));

        preSelectView = relativeLayout;
    }

    /**
     * Re-sends the stored index, which changes only on click or setData.
     */
    public void refresh() {
        if (onTabChangedListener != null) {
            onTabChangedListener.onTabChanged(currentSelectIndex);
        }
    }

    /**
     * positionOffset is the fraction of the way from this tab toward the next, from 0 to 1. An
     * empty tab list is ignored.
     */
    public void setOnscroll(int position, float positionOffset) {
        if (childViews.size()==0) return;
        RelativeLayout thisRelativeLayout = childViews.get(position);
        View  thisTvTitle = thisRelativeLayout.findViewById(R.id.title);

        float left = 0; //选中后view的left值
        if (position==childViews.size()-1){
            //如果是末尾位置的item
            left = thisRelativeLayout.getLeft() + thisTvTitle.getLeft()  + (thisTvTitle.getWidth()-viewWidth)/2;
        }else{
            //不是末尾位置的item
            int container_item_width = thisRelativeLayout.getWidth();
            int next_title_left =  childViews.get(position+1).findViewById(R.id.title).getLeft();
            int next_title_width = childViews.get(position+1).findViewById(R.id.title).getWidth();

            // Distance from this title's centred underline start to the next title's, measured
            // from this item's left edge. For example, with item width 100, this title at left 20
            // and width 60, the next title at left 10 and width 80, and an underline of 30: the
            // next start is 100+10+25=135 and this one is 20+15=35, giving a distance of 100. At
            // offset 0.5 the left edge is item left plus 85.
            float x_offset_start = container_item_width + (next_title_left + (next_title_width - viewWidth)/2)  - (thisTvTitle.getWidth() - viewWidth)/2 - thisTvTitle.getLeft();
            float x_offset = x_offset_start*positionOffset;
            left  = thisRelativeLayout.getLeft() + thisTvTitle.getLeft() + x_offset + (thisTvTitle.getWidth()-viewWidth)/2;
        }

        // New RelativeLayout params are built on each call, making the underline 3dp tall with a
        // 3dp bottom margin. The left margin carries the computed position, truncated to int.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(viewWidth, Util.dip2px(getContext(), 3));
        layoutParams.setMargins((int)left, 0 ,0 ,Util.dip2px(getContext(), 3));
        view_selected_new.setLayoutParams(layoutParams);

    }
}
