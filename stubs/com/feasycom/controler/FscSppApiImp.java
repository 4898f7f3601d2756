/* Stand-in for the Feasycom SPP SDK (not served by any registry): SPP client over an RFCOMM socket. */
package com.feasycom.controler;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

public class FscSppApiImp {

    static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    static final int CHUNK = 1024;

    private static FscSppApiImp instance;

    private FscSppCallbacksImp callbacks = new FscSppCallbacksImp();
    private volatile BluetoothDevice device;
    private volatile BluetoothSocket socket;
    private volatile boolean connected;

    private FscSppApiImp() {
    }

    public static synchronized FscSppApiImp getInstance(Context context) {
        if (instance == null) {
            instance = new FscSppApiImp();
        }
        return instance;
    }

    public void setCallbacks(FscSppCallbacksImp callbacks) {
        this.callbacks = callbacks;
    }

    /**
     * Connects on a new thread; sppConnected is called once the socket is up.
     */
    public void connect(final String address) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                BluetoothDevice remote = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
                BluetoothSocket s = null;
                try {
                    s = remote.createRfcommSocketToServiceRecord(SPP_UUID);
                    s.connect();
                } catch (IOException e) {
                    e.printStackTrace();
                    if (s != null) {
                        try {
                            s.close();
                        } catch (IOException ignored) {
                        }
                    }
                    return;
                }
                device = remote;
                socket = s;
                connected = true;
                callbacks.sppConnected(remote);
            }
        }).start();
    }

    public boolean isConnected() {
        return connected;
    }

    public void disconnect() {
        connected = false;
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            socket = null;
        }
        callbacks.sppDisconnected(device);
    }

    /**
     * Writes on a new thread in chunks, reporting progress after each one.
     */
    public void send(final byte[] data) {
        final BluetoothSocket s = socket;
        final BluetoothDevice d = device;
        if (s == null) return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OutputStream out = s.getOutputStream();
                    int written = 0;
                    while (written < data.length) {
                        int len = Math.min(CHUNK, data.length - written);
                        byte[] chunk = new byte[len];
                        System.arraycopy(data, written, chunk, 0, len);
                        out.write(chunk);
                        written += len;
                        callbacks.sendPacketProgress(d, (int) ((long) written * 100 / data.length), chunk);
                    }
                    out.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
