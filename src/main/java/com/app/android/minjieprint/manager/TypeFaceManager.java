/*
 * Maps every font name to the same shipped file, building a new TypeFaceInfo on each call, so no
 * two callers share one instance.
 */
package com.app.android.minjieprint.manager;

import com.app.android.minjieprint.bean.TypeFaceInfo;

/**
 * The one font shipped, the default "黑体", is assets/fonts/heiti.ttf (aapt takes ASCII file
 * names only); every name gets it.
 */
public class TypeFaceManager {

    public static TypeFaceInfo getTypeFaceInfo(String name) {
        TypeFaceInfo info = new TypeFaceInfo();
        info.filePath = "fonts/heiti.ttf";
        return info;
    }
}
