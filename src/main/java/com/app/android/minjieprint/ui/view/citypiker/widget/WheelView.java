/*
 * Draws adapter items centered on currentItem and steps through them on vertical drags.
 * setCurrentItem is the only path that changes the index, whether it is called by code or by a
 * drag. It wraps or clamps the index, notifies listeners and redraws. Row height, measured height
 * and drawing all derive from the adapter's text size, so changing that size or visibleItems needs
 * a new layout.
 */
package com.app.android.minjieprint.ui.view.citypiker.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.app.android.minjieprint.ui.view.citypiker.adapter.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Simple vertical wheel: draws visible rows around the current item and changes it on drag.
 * Items are always read from the adapter, never cached.
 */
public class WheelView extends View {
    private static final int DEFAULT_VISIBLE_ITEMS = 5;

    private AbstractWheelTextAdapter adapter;
    private int currentItem = 0;
    private boolean cyclic = false;
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastTouchY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        linePaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
    }

    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        // The current index is kept on purpose; callers clamp it themselves.
        this.adapter = adapter;
        requestLayout();
        invalidate();
    }

    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count > 0) {
            if (cyclic) {
                // Wraps negative values too: with 12 items, -1 gives ((-1 % 12) + 12) % 12 = 11.
                // With no items the index is kept as given.
                index = ((index % count) + count) % count;
            } else {
                index = Math.max(0, Math.min(index, count - 1));
            }
        }
        // Listeners are told only on a real change, with the old and the new index.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, index);
            }
        }
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private float getTextSizePx() {
        int sp = adapter == null ? AbstractWheelTextAdapter.DEFAULT_TEXT_SIZE : adapter.getTextSize();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                getResources().getDisplayMetrics());
    }

    private int getItemHeight() {
        // Example: 18 sp at a scaled density of 3 is 54 px, so each row is 108 px. The minimum of
        // 1 keeps the drag division in onTouchEvent from dividing by zero.
        return Math.max(1, Math.round(getTextSizePx() * 2));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Asks for room for every visible row, so 5 rows of 108 px need 540 px plus padding. An
        // exact height from the parent wins, and an AT_MOST limit caps the height.
        int height = visibleItems * getItemHeight() + getPaddingTop() + getPaddingBottom();
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(height, heightSize);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        int itemHeight = getItemHeight();
        textPaint.setTextSize(getTextSizePx());

        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // Rows run from -half to +half, so an odd visibleItems draws exactly that many rows and an
        // even one draws one more: 4 gives half 2 and five rows.
        int half = visibleItems / 2;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Ascent is negative, so this offset moves the baseline down by half the glyph height and
        // centers the text on the row's center line.
        float baselineOffset = -(fm.ascent + fm.descent) / 2f;

        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (count <= 0) {
                break;
            }
            if (cyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            CharSequence text = adapter.getItemText(index);
            if (text == null) {
                continue;
            }
            textPaint.setColor(Color.parseColor(i == 0 ? "#222222" : "#999999"));
            float y = centerY + i * itemHeight + baselineOffset;
            canvas.drawText(text.toString(), centerX, y, textPaint);
        }

        // Divider lines around the centre row.
        float top = centerY - itemHeight / 2f;
        float bottom = centerY + itemHeight / 2f;
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, bottom, getWidth(), bottom, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                int itemHeight = getItemHeight();
                // The cast truncates toward zero, so only whole rows count. A drag up of 250 px
                // with 108 px rows gives 2 steps and moves lastTouchY by 216, keeping the other 34
                // px for the next event.
                int steps = (int) ((lastTouchY - event.getY()) / itemHeight);
                if (steps != 0) {
                    // Finger moving up shows later items.
                    lastTouchY -= steps * itemHeight;
                    setCurrentItem(currentItem + steps);
                }
                break;
            default:
                break;
        }
        // Returning true for every event keeps move events coming after the down.
        return true;
    }
}
