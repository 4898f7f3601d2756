/*
 * Shows a QR code for the element's text. init inflates the layout, installs a double-tap detector
 * on the image and renders once. refreshUI rebuilds the bitmap from elementsInfo's text,
 * error-correction index, colour and size, then applies the rotation. A double tap opens
 * TextInput_Dialog, and the text it returns replaces elementsInfo.text and triggers a new render.
 */
package com.app.android.minjieprint.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.app.android.minjieprint.R;
import com.app.android.minjieprint.bean.ElementsInfo;
import com.app.android.minjieprint.dialog.TextInput_Dialog;
import com.app.android.minjieprint.interface_.CommCallBack;
import com.app.android.minjieprint.util.ZXingUtil;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

public class ElementView_ErWeiMa extends ElementView_Base {

    public ElementView_ErWeiMa(Context context, ElementsInfo data) {
        super(context, data);
        init();
    }

    ImageView iv_img;

    @Override
    public void refreshUI() {
        super.refreshUI();
        // Maps correction index 0 to L, 1 to M, 2 to H and 3 to Q. Any other index passes an empty
        // level string.
        String ecc = "";
        if (elementsInfo.correction == 0) {
            ecc = ErrorCorrectionLevel.L.toString();
        } else if (elementsInfo.correction == 1) {
            ecc = ErrorCorrectionLevel.M.toString();
        } else if (elementsInfo.correction == 2) {
            ecc = ErrorCorrectionLevel.H.toString();
        } else if (elementsInfo.correction == 3) {
            ecc = ErrorCorrectionLevel.Q.toString();
        }
        int color;
        try {
            // Falls back to #333333 when the stored colour fails to parse.
            color = Color.parseColor(elementsInfo.color);
        } catch (Exception ex) {
            color = Color.parseColor("#333333");
        }
        // The bitmap is square, with a side equal to the shorter dimension: 300x200 gives 200.
        int size = elementsInfo.width > elementsInfo.height ? elementsInfo.height : elementsInfo.width;
        // Any failure while generating the code is swallowed, and the image keeps whatever it
        // showed before.
        try {
            Bitmap bitmap = ZXingUtil.generateBitmap(elementsInfo.text, size, size, ecc, color);
            iv_img.setImageBitmap(bitmap);
        } catch (Exception ex) {
        }
        // Rotates the whole element view by the stored orientation.
        this.setRotation(elementsInfo.orientation);
    }

    private void init() {
        View.inflate(mContext, R.layout.view_ele_erweima, this);
        iv_img = findViewById(R.id.iv_img);
        iv_img.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN events are timed. Two downs less than DOUBLE_TIME apart count
                // as a double tap. Returning false leaves the touch unconsumed for the view's
                // other handling.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // 创建触摸监听器，用来判断双击
                    long currentTime = System.currentTimeMillis();
                    if (currentTime - lastClickTime < DOUBLE_TIME) {
                        // 双击事件
                        onDoubleClick();
                    }
                    lastClickTime = currentTime;
                }
                return false;
            }
        });
        refreshUI();
    }

    /**
     * Static, so a single timestamp is shared by all QR elements.
     */
    private static long lastClickTime = 0;

    private void onDoubleClick() {
        final TextInput_Dialog dialog = new TextInput_Dialog(mContext);
        dialog.setData(elementsInfo.text);
        dialog.setIntputCallBack(new CommCallBack() {
            @Override
            public void onResult(Object object) {
                String text = (String) object;
                elementsInfo.text = text;
                refreshUI();
                dialog.dismissWithAnim();
            }
        });
        dialog.show();
    }

}
