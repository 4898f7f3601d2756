package com.app.android.minjieprint.bean;

/**
 * A font the app ships: its name and its file under assets.
 */
public class TypeFaceInfo {
    public String name;
    public String filePath;
}
