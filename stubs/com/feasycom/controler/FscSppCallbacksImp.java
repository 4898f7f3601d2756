/* Stand-in for the Feasycom SPP SDK (not served by any registry): callback base with empty methods. */
package com.feasycom.controler;

import android.bluetooth.BluetoothDevice;

public class FscSppCallbacksImp {

    public void sppConnected(BluetoothDevice device) {
    }

    public void sppDisconnected(BluetoothDevice device) {
    }

    public void packetReceived(byte[] data, String strValue, String hexString) {
    }

    /**
     * percentage = bytes written * 100 / total, the last call gives 100.
     */
    public void sendPacketProgress(BluetoothDevice device, int percentage, byte[] tempByte) {
    }
}
