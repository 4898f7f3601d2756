/* Stand-in for the Feasycom SPP SDK (not served by any registry): device wrapper, address only. */
package com.feasycom.bean;

public class BluetoothDeviceWrapper {

    private final String address;

    public BluetoothDeviceWrapper(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }
}
