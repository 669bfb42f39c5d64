/*
 * Holds one process-wide connection built from static settings. Callers set the mode first, and
 * the device as well for Bluetooth, then call buildConnection, which makes a WifiConnection from
 * WifiUtil's stored address and port or a BluetoothConnection from the device; getConnection hands
 * it out. A mode other than 1 or 2, including the default 0, leaves the previous connection in
 * place. resetConnection only drops the reference.
 */
package com.solberia.rathohan.a19.connections;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;

import com.solberia.rathohan.a19.utils.WifiUtil;

public class ConnectionFactory {
    public static final int WIFI_CONNECTION = 1;
    public static final int BLUETOOTH_CONNECTION = 2;

    private static Connection connection;

    private static int connectionMode;
    private static BluetoothDevice device;


    public static void buildConnection(Handler handler) {
        if (connectionMode == WIFI_CONNECTION) {
            WifiUtil wifiUtil = WifiUtil.getShareInstance();
            connection = new WifiConnection(wifiUtil.getIp(), wifiUtil.getPort(), handler);
        }
        // Not an else-if, but the two modes are distinct values, so at most one branch runs.
        if (connectionMode == BLUETOOTH_CONNECTION) connection = new BluetoothConnection(device, handler);
    }

    public static Connection getConnection() {
        return connection;
    }



    public static void resetConnection() {
        connection = null;
    }

    public static void setDevice(BluetoothDevice device) {
        ConnectionFactory.device = device;
    }

    public static void setConnectionMode(int connectionMode) {
        ConnectionFactory.connectionMode = connectionMode;
    }
}
