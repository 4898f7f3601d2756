/*
 * Abstract RelativeLayout base for printable elements, holding the ElementsInfo model and context
 * that the two-argument constructor sets; the AttributeSet constructors leave both null.
 * Subclasses override the empty refreshUI to redraw from elementsInfo, and DOUBLE_TIME is their
 * 300 ms double-tap window.
 */
package com.app.android.minjieprint.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.app.android.minjieprint.bean.ElementsInfo;

/**
 * // 元素 基类
 */

public abstract class ElementView_Base extends RelativeLayout {

    static final long DOUBLE_TIME = 300; // 双击时间 ms
    public ElementsInfo elementsInfo;
    public Context mContext;


    public ElementView_Base(Context context, ElementsInfo elementsInfo) {
        super(context);
        this.elementsInfo = elementsInfo;
        mContext = context;
    }

    public ElementView_Base(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ElementView_Base(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void refreshUI() {

    }

}
