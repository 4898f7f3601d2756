/*
 * Base of the wheel adapters. Subclasses give the item count and texts, and the base holds a text
 * size in sp that WheelView converts to pixels and doubles for the row height. The context is not
 * kept.
 */
package com.app.android.minjieprint.ui.view.citypiker.adapter;

import android.content.Context;

/**
 * Base adapter for WheelView: supplies item count, item texts and the text size (sp).
 */
public abstract class AbstractWheelTextAdapter {
    public static final int DEFAULT_TEXT_SIZE = 18;

    private int textSize = DEFAULT_TEXT_SIZE;

    protected AbstractWheelTextAdapter(Context context) {
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public abstract int getItemsCount();

    public abstract CharSequence getItemText(int index);
}
