/*
 * Encodes a bitmap to PNG bytes; PNG is lossless, so the quality argument has no effect.
 */
package com.app.android.minjieprint.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class ImageDispose {

    /**
     * The bitmap as PNG bytes.
     */
    public static byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
