/*
 * Draws a shape directly onto the canvas. refreshUI configures the shared Paint from elementsInfo:
 * colour, border width and whether it fills or strokes. dispatchDraw then picks a rectangle,
 * rounded rectangle, oval or circle by rectStyle and draws it over the view bounds.
 */
package com.app.android.minjieprint.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.app.android.minjieprint.bean.ElementsInfo;

public class ElementView_Rect extends ElementView_Base {

    Paint paint;

    public ElementView_Rect(Context context, ElementsInfo data) {
        super(context, data);
        init();
    }

    @Override
    public void refreshUI() {
        super.refreshUI();
        try {
            // Falls back to #333333 when the stored colour fails to parse.
            paint.setColor(Color.parseColor(elementsInfo.color));
        } catch (Exception ex) {
            paint.setColor(Color.parseColor("#333333"));
        }
        paint.setStrokeWidth(elementsInfo.borderwidth);
        paint.setAntiAlias(true);
        if (elementsInfo.fill) {
            paint.setStyle(Paint.Style.FILL);
        } else {
            paint.setStyle(Paint.Style.STROKE);
        }
        // Requests a new layout pass so the view is redrawn with the new paint.
        requestLayout();
    }

    private void init() {
        paint = new Paint();
        refreshUI();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // A stroke is centred on the shape's edge, so stroked shapes are inset by half the border
        // to stay inside the view. A border of 10 gives an inset of 5, while a filled shape uses
        // 0. Any rectStyle beyond 3 draws nothing.
        int stroke = elementsInfo.fill ? 0 : elementsInfo.borderwidth / 2;
        if (elementsInfo.rectStyle == 0) {//矩形
            canvas.drawRect(stroke, stroke, getWidth() - stroke, getHeight() - stroke, paint);
        } else if (elementsInfo.rectStyle == 1) {//圆角矩形
            canvas.drawRoundRect(stroke, stroke, getWidth() - stroke, getHeight() - stroke, elementsInfo.radius,
                    elementsInfo.radius, paint);
        } else if (elementsInfo.rectStyle == 2) {//椭圆
            canvas.drawOval(stroke, stroke, getWidth() - stroke, getHeight() - stroke, paint);
        } else if (elementsInfo.rectStyle == 3) {//圆形
            // The circle uses half the shorter side, less the inset, centred in the view. For
            // 200x120 with a border of 4, that is 60 - 2 = 58.
            int radius = getWidth() > getHeight() ? getHeight() / 2 : getWidth() / 2;
            radius = radius - stroke;
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, paint);
        }
    }

}
