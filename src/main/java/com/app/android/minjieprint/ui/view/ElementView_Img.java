/*
 * Image element. init inflates the layout, then a background thread loads a reduced bitmap from
 * imgLocalPath. Once loaded, refreshUI is posted back through the Activity's UI thread to show the
 * bitmap and apply the rotation. Any failure, including a context that is not an Activity, is
 * swallowed and leaves the image empty.
 */
package com.app.android.minjieprint.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.app.android.minjieprint.R;
import com.app.android.minjieprint.bean.ElementsInfo;
import com.app.android.minjieprint.util.BitmapUtil;

public class ElementView_Img extends ElementView_Base {

    public ElementView_Img(Context context, ElementsInfo data) {
        super(context, data);
        init();
    }

    ImageView iv_img;
    Bitmap bitmap;

    @Override
    public void refreshUI() {
        super.refreshUI();
        // bitmap stays null until the background load finishes, so the first render from init has
        // nothing to show.
        iv_img.setImageBitmap(bitmap);
        this.setRotation(elementsInfo.orientation);

    }

    private void init() {
        View.inflate(mContext, R.layout.view_ele_img, this);
        iv_img = findViewById(R.id.iv_img);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    bitmap = BitmapUtil.getSmallBitmap(elementsInfo.imgLocalPath);
                    ((Activity) getContext()).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshUI();
                        }
                    });
                } catch (Exception ex) {

                }
            }
        }).start();
    }

}
