/*
 * Listener for the Bluetooth client lifecycle: scanning, bonding with a device, connecting,
 * closing, and reporting how many bytes were sent.
 */
package com.app.android.minjieprint.callback;

import android.bluetooth.BluetoothDevice;

public interface ClientCallBack {

    void onScanStarted();

    void onScanning(BluetoothDevice device);

    void onScanFinished();

    void onBondRequest();

    void onBonding(BluetoothDevice device);

    void onBondFail(BluetoothDevice device);

    void onBondSuccess(BluetoothDevice device);

    void onConnectFail(String error);

    void onConnectSuccess();

    void onConnectClose();

    void onSend(int length);
}
