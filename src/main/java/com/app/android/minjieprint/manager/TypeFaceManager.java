package com.app.android.minjieprint.manager;

import com.app.android.minjieprint.bean.TypeFaceInfo;

/**
 * Fonts shipped under assets/fonts, each a name and its file (aapt takes ASCII file names only).
 * A name that is not shipped gets the default font.
 */
public class TypeFaceManager {

    public static final String DEFAULT_FONT = "黑体";
    static final String[][] FONTS = {{DEFAULT_FONT, "heiti.ttf"}};

    public static TypeFaceInfo getTypeFaceInfo(String name) {
        String[] found = FONTS[0];
        for (String[] font : FONTS) {
            if (font[0].equals(name)) {
                found = font;
            }
        }
        TypeFaceInfo info = new TypeFaceInfo();
        info.filePath = "fonts/" + found[1];
        return info;
    }
}
