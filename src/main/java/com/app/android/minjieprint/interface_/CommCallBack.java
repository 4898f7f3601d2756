/*
 * Single-method callback used for results, selections and animation ends alike.
 */
package com.app.android.minjieprint.interface_;

/**
 * One-shot result callback; what object holds depends on the caller.
 */
public interface CommCallBack {

    void onResult(Object object);
}
