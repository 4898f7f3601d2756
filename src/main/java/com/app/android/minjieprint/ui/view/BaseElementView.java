/*
 * Wraps one canvas element and moves or resizes it through four stored edges. center, bottom and
 * right change the edges, and move applies them and writes them into the element's elementsInfo.
 * refresh goes the other way, from elementsInfo to the edges. A touch selects the wrapper through
 * callBack and drags it within the bounds given by setViewWidthHeight. The stored size is the
 * wrapper's size plus a 10 dp margin in both directions.
 */
package com.app.android.minjieprint.ui.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.app.android.minjieprint.R;
import com.app.android.minjieprint.interface_.CommCallBack;
import com.app.android.minjieprint.util.Util;

/**
 * The draggable wrapper of one element on the canvas. It keeps the element's edges while they are
 * being changed, lays itself out from them and writes them back to elementsInfo.
 */
public class BaseElementView extends RelativeLayout {

    public interface DeleteMoveLayout {
        void onDeleteMoveLayout(int identity);
    }

    public ElementView_Base elementView_base;

    CommCallBack callBack;
    DeleteMoveLayout mDeleteMoveLayout;
    int identity;
    int parentWidth, parentHeight;
    int oriLeft, oriTop, oriRight, oriBottom;
    float lastX, lastY;
    GradientDrawable frame = new GradientDrawable();

    public BaseElementView(Context context) {
        super(context);
        frame.setStroke(Util.dip2px(context, 1), getResources().getColor(R.color.mainColor));
    }

    /**
     * Told with this wrapper whenever it is touched.
     */
    public void setCallBack(CommCallBack callBack) {
        this.callBack = callBack;
    }

    public void setSelect(boolean select) {
        setBackground(select ? frame : null);
    }

    public void setOnDeleteMoveLayout(DeleteMoveLayout deleteMoveLayout) {
        mDeleteMoveLayout = deleteMoveLayout;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public int getIdentity() {
        return identity;
    }

    /**
     * The canvas bounds a finger drag keeps the element in; 0 while unknown.
     */
    public void setViewWidthHeight(int width, int height) {
        parentWidth = width;
        parentHeight = height;
    }

    /**
     * Takes the current edges, shifted by dx and dy.
     */
    public void center(int dx, int dy) {
        oriLeft = getLeft() + dx;
        oriRight = getRight() + dx;
        oriTop = getTop() + dy;
        oriBottom = getBottom() + dy;
    }

    public void bottom(int d) {
        // Adds to the stored edge, not to the laid-out one, so the edges must first be set by
        // center or refresh; move then applies the change.
        oriBottom += d;
    }

    public void right(int d) {
        oriRight += d;
    }

    /**
     * Lays out from the edges and writes position and size back to elementsInfo; as in
     * DragViewContainer.addDragView, the stored size is 10 dp more than the wrapper's.
     */
    public void move() {
        layoutFromEdges();
        // Example: at density 2 the margin is 20 px, so a wrapper 100 px wide is stored as width
        // 120, and refresh turns 120 back into 100.
        int margin = Util.dip2px(getContext(), 10);
        elementView_base.elementsInfo.xpos = oriLeft;
        elementView_base.elementsInfo.ypos = oriTop;
        elementView_base.elementsInfo.width = oriRight - oriLeft + margin;
        elementView_base.elementsInfo.height = oriBottom - oriTop + margin;
    }

    /**
     * Lays out from elementsInfo, 10 dp smaller than the stored size, then redraws the element.
     */
    public void refresh() {
        int margin = Util.dip2px(getContext(), 10);
        oriLeft = elementView_base.elementsInfo.xpos;
        oriTop = elementView_base.elementsInfo.ypos;
        oriRight = oriLeft + elementView_base.elementsInfo.width - margin;
        oriBottom = oriTop + elementView_base.elementsInfo.height - margin;
        layoutFromEdges();
        elementView_base.refreshUI();
    }

    private void layoutFromEdges() {
        // The cast needs the wrapper to sit in a FrameLayout. Setting the params keeps the
        // position through later layout passes, and the direct layout call moves the wrapper at
        // once without waiting for one.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.width = oriRight - oriLeft;
        params.height = oriBottom - oriTop;
        params.setMargins(oriLeft, oriTop, 0, 0);
        setLayoutParams(params);
        layout(oriLeft, oriTop, oriRight, oriBottom);
    }

    /**
     * A touch selects this element and a finger moving drags it; the element's own views still get
     * the events (a double tap edits).
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Children get every event first, so taps and double taps still reach the element;
        // returning true below keeps the whole gesture here.
        super.dispatchTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                if (callBack != null) {
                    callBack.onResult(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates are used because the wrapper itself moves under the
                // finger, which would shift view-local coordinates.
                int dx = (int) (event.getRawX() - lastX);
                int dy = (int) (event.getRawY() - lastY);
                if (dx == 0 && dy == 0) {
                    break;
                }
                center(dx, dy);
                if (parentWidth > 0 && parentHeight > 0) {
                    // Clamps the new left and top into the canvas. Example: with a canvas 500 wide
                    // and a wrapper 100 wide, a dragged left edge of 450 gives min(450, 400) =
                    // 400, and a left of -30 gives 0. center is then called again with the offset
                    // from the current layout, which replaces the unclamped edges.
                    int x = Math.max(0, Math.min(oriLeft, parentWidth - getWidth()));
                    int y = Math.max(0, Math.min(oriTop, parentHeight - getHeight()));
                    center(x - getLeft(), y - getTop());
                }
                move();
                // Advances by the whole pixels moved instead of resetting to the raw position, so
                // fractions carry over: a move of 2.7 px shifts 2 px and keeps 0.7 for the next
                // event.
                lastX += dx;
                lastY += dy;
                break;
        }
        return true;
    }
}
