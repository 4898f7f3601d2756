/*
 * Bitmap helpers for rotating, lossy re-encoding and decoding large image files at reduced size.
 */
package com.app.android.minjieprint.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;

public class BitmapUtil {

    /**
     * Longest side a picture element is decoded at.
     */
    static final int SMALL_SIZE = 800;

    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // The output is the rotated bounding box, so 90 degrees swaps width and height; filtering
        // smooths other angles.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Re-encodes the bitmap as JPEG at the given quality (0-100) and decodes it back.
     */
    public static Bitmap compressQuality(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG has no alpha channel, so transparency is lost in the round trip.
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        byte[] bytes = out.toByteArray();
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Decodes the file at a power-of-two sample size so that no side exceeds SMALL_SIZE.
     */
    public static Bitmap getSmallBitmap(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int sampleSize = 1;
        // Example: a 3000 by 2000 image gives 3000, then 1500, then 750, so the sample size is 4
        // and the decoded bitmap is about 750 by 500. The first pass reads only the bounds, so no
        // pixels are loaded to find the size.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > SMALL_SIZE) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }
}
