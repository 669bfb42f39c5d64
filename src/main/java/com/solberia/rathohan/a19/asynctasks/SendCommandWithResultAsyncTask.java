package com.solberia.rathohan.a19.asynctasks;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.solberia.rathohan.a19.connections.Connection;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * On the worker thread, writes the command and reads until "OK\r\n". It sends no keypad command and
 * does not sleep, and its success message carries no reply text.
 */
public class SendCommandWithResultAsyncTask extends AsyncTask<Void, Integer, Boolean> {

    /**
     * Tag for log
     */
    private static final String TAG = "SendCommandWithResultAT";
    /**
     * it is a response data resource , multiplexing, it using to get data which the Jet return
     */
    private static byte[] result = new byte[256];
    /**
     * it using to get the total string which read from input stream
     */
    private static StringBuilder stringBuilder = new StringBuilder();
    /**
     * command which need to send to the rs232
     */
    private String command;
    /**
     * this is connection 's input stream
     */
    private InputStream inputStream;
    /**
     * this is connection 's output stream
     */
    private OutputStream outputStream;
    /**
     * it is a handler which is init at the UI thread
     */
    private Handler handler;

    /**
     * init the constructor
     *
     * @param command this  command to send
     * @param connection  to connect
     * @param handler     it init at the main ui thread, to send message about async thread result to ui thread
     */
    public SendCommandWithResultAsyncTask(String command, Connection connection, Handler handler) {
        this.command = command;
        this.inputStream = connection.getInputStream();
        this.outputStream = connection.getOutputStream();
        this.handler = handler;
    }

    /**
     * it using to get data from input stream, it keeps reading until "OK" and a line ending arrive
     * @param params null
     * @return
     *  when receive the input stream complete,and no exception. it will return true,
     *  when exception is not null, return false
     *  this parameter will be element of onPostExecute .
     */
    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            //send command to output stream, on the worker thread and in queue order
            outputStream.write(command.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
            // Once cancelled, onPostExecute is not called and the handler gets no message.
            cancel(true);
            return false;
        }
        // This static buffer is separate from GetDataAsyncTask's, and it is cleared for every run.
        stringBuilder.delete(0,stringBuilder.length());
        try {
            int read = 0;
            do {
                // one byte at a time, so bytes after "OK\r\n" stay in the stream
                read = inputStream.read(result, 0, 1);
                if (read == -1) {
                    // the stream has ended, no reply will arrive
                    return false;
                }
                for (int i = 0; i < read; i++) {
                    //using and by 0xff to get the data, get rid of symbol
                    stringBuilder.append((char) (result[i] & 0xff));
                }
            } while (stringBuilder.indexOf("OK\r\n") == -1);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * when thread end , this method will run
     *
     * @param result the result form doInBackground
     */
    @Override
    protected void onPostExecute(Boolean result) {
        Message msg = new Message();
        //handle message with handler
        if (result) {
            //the result is right
            Bundle bundle = new Bundle();
            // Only the command is returned; no "data" key is set, so the reply text is not passed
            // on.
            bundle.putString("command", command);
            msg.setData(bundle);
            msg.what = AsyntaskUtil.SUCCESS;
        } else {
            //if has exception
            msg.what = AsyntaskUtil.FAIL;
        }
        handler.sendMessage(msg);
    }
}
