package com.app.android.minjieprint.manager;

import com.app.android.minjieprint.bean.TypeFaceInfo;

/**
 * Fonts shipped under assets/fonts. A name that is not shipped gets the default font.
 */
public class TypeFaceManager {

    public static final String DEFAULT_FONT = "黑体";
    static final String[] FONTS = {DEFAULT_FONT};

    public static TypeFaceInfo getTypeFaceInfo(String name) {
        TypeFaceInfo info = new TypeFaceInfo();
        info.name = DEFAULT_FONT;
        for (String font : FONTS) {
            if (font.equals(name)) {
                info.name = font;
            }
        }
        info.filePath = "fonts/" + info.name + ".ttf";
        return info;
    }
}
