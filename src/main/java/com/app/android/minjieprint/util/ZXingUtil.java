/*
 * Renders text as a QR code bitmap of exactly the requested size, with UTF-8 text and a one-module
 * quiet zone.
 */
package com.app.android.minjieprint.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

public class ZXingUtil {

    /**
     * A QR code of text, modules in color on white. ecc is an ErrorCorrectionLevel name (L, M, Q,
     * H); empty leaves zxing's default.
     */
    public static Bitmap generateBitmap(String text, int width, int height, String ecc, int color) throws WriterException {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        if (!TextUtils.isEmpty(ecc)) {
            hints.put(EncodeHintType.ERROR_CORRECTION, ecc);
        }
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints);
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Row-major fill: pixel (x, y) sits at y * width + x, so in a 200 by 200 code (3,
                // 2) is at index 403. Dark modules take the given color and all other pixels,
                // margin included, are white.
                pixels[y * width + x] = matrix.get(x, y) ? color : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
