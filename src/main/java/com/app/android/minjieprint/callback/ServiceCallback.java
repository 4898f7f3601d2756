/*
 * Reports connection failure, success or closure, and delivers received message bytes.
 */
package com.app.android.minjieprint.callback;

public interface ServiceCallback {

    void onConnectFail( String error);
    void onConnectSuccess();
    void onConnectClose();
    void onResultMessage(byte[] content);
}
