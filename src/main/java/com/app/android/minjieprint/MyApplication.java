/*
 * Stores itself as a static context in onCreate, before any activity starts; code that reads it
 * earlier gets null.
 */
package com.app.android.minjieprint;

import android.app.Application;
import android.content.Context;

public class MyApplication extends Application {

    /**
     * The application context, for code that has none of its own (Util.getString, the SPP client).
     */
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }
}
