/*
 * Groups a bitmap, a file, a URL and an integer width and height as public fields.
 */
package com.app.android.minjieprint.bean;

import android.graphics.Bitmap;

import java.io.File;

public class UploadFileInfo {

    public Bitmap bitmap;
    public File file;
    public String url;
    public int width;
    public int height;

}
