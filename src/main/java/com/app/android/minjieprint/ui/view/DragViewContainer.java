/*
 * Hosts the printable elements on a FrameLayout and keeps track of which one is selected.
 * addDragView wraps each ElementView_Base in a BaseElementView, inflated from drag_sub_view, and
 * sizes and places it from its elementsInfo. It then adds the wrapper to both the view tree and
 * mMoveLayoutList and makes it the current view. Children report taps through callBack, and
 * refreshView then marks only currentView as selected and pings callBack_Edit. The delete, rotate,
 * scale and move operations all act on currentView, and onDraw passes the container size to every
 * child. Every constructor calls init, which creates mMoveLayoutList before any other method reads
 * it.
 */
package com.app.android.minjieprint.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.app.android.minjieprint.R;
import com.app.android.minjieprint.interface_.CommCallBack;
import com.app.android.minjieprint.util.Util;

import java.util.ArrayList;
import java.util.List;

public class DragViewContainer extends FrameLayout implements BaseElementView.DeleteMoveLayout {


    /**
     * Holds the wrappers in the order they were added, which is also their addView order.
     * refreshView and onDraw walk this list, and deleteCurrentView falls back to its last entry.
     */
    public List<BaseElementView> mMoveLayoutList;
    public BaseElementView currentView;

    /**
     * Given to every BaseElementView in addDragView. When a child passes itself here, it becomes
     * currentView and the selection marks are redrawn.
     */
    CommCallBack callBack = new CommCallBack() {
        @Override
        public void onResult(Object object) {
            currentView = (BaseElementView) object;
            refreshView();
        }
    };
    /**
     * Called with null after every selection change, so a listener has to read currentView itself
     * to learn what is selected.
     */
    CommCallBack callBack_Edit;

    public void setCallBack_Edit(CommCallBack callBack_Edit) {
        this.callBack_Edit = callBack_Edit;
    }


    public void clearCurrent() {
        currentView = null;
        refreshView();
    }

    /**
     * Compares with == against currentView, so at most one child ends up selected. When
     * currentView is null, every child is deselected.
     */
    private void refreshView() {
        for (int i = 0; i < mMoveLayoutList.size(); i++) {
            if (mMoveLayoutList.get(i) == currentView) {
                mMoveLayoutList.get(i).setSelect(true);
            } else {
                mMoveLayoutList.get(i).setSelect(false);
            }
        }
        if (callBack_Edit != null) {
            callBack_Edit.onResult(null);
        }
    }

    private int mSelfViewWidth = 0;
    private int mSelfViewHeight = 0;
    /**
     * Incremented once per addDragView call, so the first three elements get 0, 1 and 2. Numbers
     * freed by deletion are not given out again.
     */
    private int mLocalIdentity = 0;   // 每个子View都拥有唯一标识
    private Context mContext;

    /**
     * Floors applied in addDragView to the element size after it is reduced by 10 dp.
     */
    private int mMinHeight = 90;  //子View最小高度
    private int mMinWidth = 90;   //子View最小宽度

    public DragViewContainer(Context context) {
        super(context);
        init(context, this);
    }

    public DragViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, this);
    }

    public DragViewContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, this);
    }

    //删除当前选中View
    public void deleteCurrentView() {
        // Removes the element from both the view tree and mMoveLayoutList so the two stay in step.
        // If nothing is selected, the most recently added element is deleted instead and
        // currentView stays null. An empty list is left untouched.
        if (currentView != null) {
            removeView(currentView);
            mMoveLayoutList.remove(currentView);
            currentView = null;
            refreshView();
        } else {
            //当前未选中任何元素 则删除最后一个
            if (mMoveLayoutList.size() > 0) {
                View view = mMoveLayoutList.get(mMoveLayoutList.size() - 1);
                removeView(view);
                mMoveLayoutList.remove(view);
                refreshView();
            }
        }
    }

    //旋转
    public void rotate() {
        // Orientation steps through 0, 90, 180, 270 and back to 0, and width and height are
        // swapped so the box follows each quarter turn. For example, 200x80 at 0 becomes 80x200 at
        // 90. The wrap only matches exactly 360, so the cycle holds while orientation starts at a
        // multiple of 90.
        if (currentView != null) {
            currentView.elementView_base.elementsInfo.orientation += 90;
            if (currentView.elementView_base.elementsInfo.orientation == 360) {
                currentView.elementView_base.elementsInfo.orientation = 0;
            }
            int temp = currentView.elementView_base.elementsInfo.width;
            currentView.elementView_base.elementsInfo.width = currentView.elementView_base.elementsInfo.height;
            currentView.elementView_base.elementsInfo.height = temp;
            currentView.refresh();
        }
    }

    //缩放
    public void sacle_small() {
        // Shrinks the wrapper through BaseElementView calls with -10 on bottom and right, then
        // applies the new layout with move(). Only for the "文本" viewtype is fontsize also lowered
        // by 10 and the element re-rendered.
        if (currentView != null) {
            currentView.center(0, 0);
            currentView.bottom(-10);
            currentView.right(-10);
            currentView.move();
            if (currentView.elementView_base.elementsInfo.viewtype.equals("文本")) {
                currentView.elementView_base.elementsInfo.fontsize = currentView.elementView_base.elementsInfo.fontsize - 10;
                currentView.refresh();
            }
        }
    }

    //放大
    public void sacle_big() {
        // Mirror of sacle_small with +10, and for the "文本" viewtype fontsize also rises by 10.
        if (currentView != null) {
            currentView.center(0, 0);
            currentView.bottom(10);
            currentView.right(10);
            currentView.move();
            if (currentView.elementView_base.elementsInfo.viewtype.equals("文本")) {
                currentView.elementView_base.elementsInfo.fontsize = currentView.elementView_base.elementsInfo.fontsize + 10;
                currentView.refresh();
            }
        }
    }

    //移动
    public void move(int direction, int cutoutWidth) {
        // Directions 1 to 4 nudge the element 5 px. Directions 5 and 6 write a new position into
        // elementsInfo and refresh, and any other value does nothing.
        if (currentView != null) {
            switch (direction) {
                case 1://上
                    currentView.center(0, -5);
                    currentView.move();
                    break;
                case 2://左
                    currentView.center(-5, 0);
                    currentView.move();
                    break;
                case 3://右
                    currentView.center(5, 0);
                    currentView.move();
                    break;
                case 4://下
                    currentView.center(0, 5);
                    currentView.move();
                    break;
                case 5://水平居中
                    // Centres horizontally: (screen width - 16 dp - view width) / 2 + cutoutWidth
                    // + 15. For example, 1080 px, density 3 (48 px) and a 300 px view give 366, so
                    // xpos is 381 when cutoutWidth is 0.
                    int xpos = (getResources().getDisplayMetrics().widthPixels - Util.dip2px(mContext, 16) - currentView.getWidth()) / 2;
                    xpos = xpos + cutoutWidth + 15;
                    currentView.elementView_base.elementsInfo.xpos = xpos;
                    currentView.refresh();
                    break;
                case 6://垂直居中
                    // Centres vertically against the container height: (800 - 200) / 2 + 15 = 315.
                    int ypos = (getHeight() - currentView.getHeight()) / 2;
                    ypos = ypos + 15;
                    currentView.elementView_base.elementsInfo.ypos = ypos;
                    currentView.refresh();
                    break;
            }
        }
    }


    @Override
    public void onDeleteMoveLayout(int identity) {
        int totalNum = mMoveLayoutList.size();
        for (int i = 0; i < totalNum; i++) {
            mMoveLayoutList.get(i).getIdentity();
        }
    }


    private void init(Context context, DragViewContainer parentView) {
        mContext = context;
        //子View队列
        mMoveLayoutList = new ArrayList<>();

        // 点击周围,清除编辑框
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                clearCurrent();
            }
        });
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Records the container size on each draw and passes it to every child.
        mSelfViewWidth = getWidth();
        mSelfViewHeight = getHeight();
        if (mMoveLayoutList != null) {
            int size = mMoveLayoutList.size();
            for (int i = 0; i < size; i++) {
                mMoveLayoutList.get(i).setViewWidthHeight(mSelfViewWidth, mSelfViewHeight);
            }
        }
    }

    private void setMinHeight(int height) {
        mMinHeight = height;
    }

    private void setMinWidth(int width) {
        mMinWidth = width;
    }


    public void addDragView(ElementView_Base elementView_Base) {

        // xpos and ypos become the left and top margins. Width and height lose 10 dp and are then
        // floored at 90. At density 3, a width of 300 becomes 270 and a width of 100 becomes 70,
        // which is raised to 90.
        int xpos = elementView_Base.elementsInfo.xpos;
        int ypos = elementView_Base.elementsInfo.ypos;
        int width = elementView_Base.elementsInfo.width - Util.dip2px(getContext(), 10); //px
        int heigth = elementView_Base.elementsInfo.height - Util.dip2px(getContext(), 10); //px

        final BaseElementView baseElementView = new BaseElementView(mContext);
        baseElementView.setCallBack(callBack);
        baseElementView.setClickable(true);

        if (width < mMinWidth) {
            width = mMinWidth;
        }
        if (heigth < mMinHeight) {
            heigth = mMinHeight;
        }
        LayoutParams parameters = new LayoutParams(width, heigth);
        parameters.setMargins(xpos, ypos, 0, 0);
        baseElementView.setLayoutParams(parameters);

        LayoutInflater inflater = LayoutInflater.from(mContext);
        final View convertView = inflater.inflate(R.layout.drag_sub_view,
                null);

        //添加自定义View

        RelativeLayout add_your_view_here = convertView.findViewById(R.id.add_your_view_here);
        add_your_view_here.addView(elementView_Base, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // rotate, scale and move reach the model through this field, so it must be set on every
        // wrapper.
        baseElementView.elementView_base = elementView_Base;

        baseElementView.addView(convertView);
        //回调删除接口
        baseElementView.setOnDeleteMoveLayout(this);
        baseElementView.setIdentity(mLocalIdentity++);
        addView(baseElementView);
        mMoveLayoutList.add(baseElementView);

        // A newly added element always becomes the selection.
        currentView = baseElementView;
        refreshView();

    }

}
