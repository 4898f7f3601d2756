/*
 * Receives raw result bytes, and a signal once service discovery succeeds.
 */
package com.app.android.minjieprint.callback;

public interface BleResultCallBack {
    void onReturnResult(byte[] data);

    void onDiscoverServicesSuccess();
}
