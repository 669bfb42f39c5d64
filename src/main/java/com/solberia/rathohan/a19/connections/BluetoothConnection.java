/*
 * Opens a Bluetooth RFCOMM link to one device as soon as it is constructed, and exposes the
 * socket's streams through the Connection interface. The constructor starts the task,
 * doInBackground opens the socket off the main thread, and onPostExecute records the outcome and
 * posts it to the caller's Handler. Callers should wait for that message before using the streams,
 * which stay null until the socket has connected.
 */
package com.solberia.rathohan.a19.connections;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Connects an RFCOMM socket (serial port profile) to the device on an AsyncTask worker thread and
 * reports SUCCESS (1) or FAIL (0) in the message's what field.
 */
public class BluetoothConnection extends AsyncTask<Void, Integer, Boolean> implements Connection {
    private static final int SUCCESS = 1;
    private static final int FAIL = 0;
    private static final UUID SERIAL_PORT_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private BluetoothDevice device;
    private Handler handler;
    private BluetoothSocket socket;
    private boolean connected;
    private InputStream inputStream;
    private OutputStream outputStream;

    public BluetoothConnection(BluetoothDevice device, Handler handler) {
        this.device = device;
        this.handler = handler;
        // Starting the task here means construction begins the connection at once. AsyncTask
        // expects execute on the main thread, and a task runs only once, so a second attempt needs
        // a new instance.
        this.execute();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            socket = device.createRfcommSocketToServiceRecord(SERIAL_PORT_UUID);
            // connect blocks until the link is up or throws, which is why it runs on the worker
            // thread; on an IOException the method returns false and both streams stay null.
            socket.connect();
            inputStream = socket.getInputStream();
            outputStream = socket.getOutputStream();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean isSuccess) {
        Message msg = new Message();
        // Written on the main thread after the background work ends, so isConnected reports false
        // while connecting and after a failure.
        connected = isSuccess;
        msg.what = isSuccess ? SUCCESS : FAIL;
        handler.sendMessage(msg);
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public InputStream getInputStream() {
        return inputStream;
    }

    @Override
    public OutputStream getOutputStream() {
        return outputStream;
    }

    @Override
    public void close() {
        try {
            socket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
