package com.solberia.rathohan.a19.model;

/**
 * One row of the Bluetooth device list: the device's name and address.
 */
public class BluetoothDeviceCell {
    private String name;
    private String address;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
