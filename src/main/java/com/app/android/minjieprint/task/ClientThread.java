/*
 * Runs a Bluetooth RFCOMM client. Starting the thread connects the socket once and reports success
 * or failure. write sends a byte array on a fresh thread and reports progress, and closeSocket
 * ends the link. write needs a connected socket, so it belongs after onConnectSuccess. Every
 * callback arrives on these worker threads, not on the main thread.
 */
package com.app.android.minjieprint.task;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.app.android.minjieprint.callback.ClientCallBack;
import com.app.android.minjieprint.tool.Log;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Connects the RFCOMM socket when started and writes packets to it off the calling thread.
 */
public class ClientThread extends Thread {

    static final int CHUNK = 1024;

    BluetoothSocket socket;
    ClientCallBack callBack;

    public ClientThread(BluetoothSocket socket, BluetoothDevice device, ClientCallBack callBack) {
        this.socket = socket;
        this.callBack = callBack;
    }

    @Override
    public void run() {
        try {
            // connect blocks until the link is up or fails, which is why it runs on this thread.
            socket.connect();
            Log.i("ClientThread connected");
            callBack.onConnectSuccess();
        } catch (IOException e) {
            Log.i("ClientThread connect fail:" + e.getMessage());
            callBack.onConnectFail(e.getMessage());
        }
    }

    /**
     * Writes in chunks on a new thread. onSend gets values below 100 per chunk, 100 once after the
     * flush, and -1 on an IOException.
     */
    public void write(final byte[] data) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OutputStream out = socket.getOutputStream();
                    int written = 0;
                    while (written < data.length) {
                        int len = Math.min(CHUNK, data.length - written);
                        out.write(data, written, len);
                        written += len;
                        // The long product keeps written * 100 from overflowing on large arrays.
                        // For 2500 bytes the chunks are 1024, 1024 and 452, giving 40, 81 and then
                        // 99 in place of 100 until the flush. Empty data skips the loop and
                        // reports only 100.
                        callBack.onSend(Math.min(99, (int) ((long) written * 100 / data.length)));
                    }
                    out.flush();
                    callBack.onSend(100);
                } catch (IOException e) {
                    Log.i("ClientThread write fail:" + e.getMessage());
                    callBack.onSend(-1);
                }
            }
        }).start();
    }

    public void closeSocket() {
        try {
            socket.close();
        } catch (IOException e) {
        }
        // onConnectClose is called even when close throws.
        callBack.onConnectClose();
    }
}
