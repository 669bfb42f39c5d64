/*
 * Opens a TCP client socket on a background thread as soon as it is constructed. It then reports
 * the outcome to the supplied Handler on the main thread as a Message whose what is 1 on success
 * or 0 on failure. Until that message is sent, isConnected is false and both streams are null, so
 * callers have to wait for it before reading or writing. The port arrives as a string and is
 * parsed inside the background work.
 */
package com.solberia.rathohan.a19.connections;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

public class WifiConnection extends AsyncTask<Void, Integer, Boolean> implements Connection {
    private static final int SUCCESS = 1;
    private static final int FAIL = 0;
    private static final int READ_TIMEOUT = 2000;
    private final String TAG = WifiConnection.class.getSimpleName();
    private String ip;
    private String port;
    private Handler handler;
    private Socket clientSocket;
    private boolean connected;
    private InputStream inputStream;
    private OutputStream outputStream;

    public WifiConnection(String ip, String port, Handler handler) {
        this.ip = ip;
        this.port = port;
        this.handler = handler;
        // Under AsyncTask rules, execute must be called on the main thread and only once per
        // instance, so each WifiConnection makes one connection attempt.
        this.execute();

    }

    @Override
    protected Boolean doInBackground(Void... params) {

        try {
            SocketAddress socAddress =
                    new InetSocketAddress(ip, Integer.valueOf(port));
            // connect is given no timeout here, so an unreachable host holds the worker until the
            // system gives up on the attempt.
            clientSocket = new Socket();
            clientSocket.connect(socAddress);
            // A reply that never ends fails its task after this, instead of stalling the worker.
            clientSocket.setSoTimeout(READ_TIMEOUT);
        } catch (java.io.IOException e) {
            e.printStackTrace();
            // if error happened, connection fail
            return false;
        }

        try {
            inputStream = clientSocket.getInputStream();
            outputStream = clientSocket.getOutputStream();
        } catch (Exception e) {
            // some error happened, can't get input and output stream
            return false;
        }

        // there no error, it is best situation
        return true;
    }

    @Override
    protected void onPostExecute(Boolean isSuccess) {
        Message msg = new Message();
        if (isSuccess) {
            // Set on the main thread just before the message is posted, so a handler that checks
            // isConnected on receipt sees true.
            connected = true;
            msg.what = SUCCESS;
        } else {
            msg.what = FAIL;
        }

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
            clientSocket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


}
