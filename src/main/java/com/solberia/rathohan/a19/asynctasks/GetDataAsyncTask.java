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
 * On the worker thread, writes the command, reads until the first "\r\n", then writes any keypad
 * command and sleeps. It posts SUCCESS with the text or FAIL.
 */
public class GetDataAsyncTask extends AsyncTask<Void, Integer, Boolean> {

    /**
     * Tag for log
     */
    private static final String TAG = "SendCommandAsyncTask";
    /**
     * it is a response data resource , multiplexing, it using to get data which the Jet return
     */
    private static byte[] result = new byte[256];
    /**
     * it using to get the total string which read from input stream, one per task, so a reply
     * waiting for onPostExecute is not overwritten by the next task
     */
    private final StringBuilder stringBuilder = new StringBuilder();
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
     * it means how long the thread will sleep
     */
    private long timeout;

    /**
     * when operator put some btn on the keyPadView , it will have some command
     * which need send to the rs232 directly.
     */
    private String keypadCommand = null;

    /**
     * init the constructor
     *
     * @param command this  command to send
     * @param connection  to connect
     * @param handler     it init at the main ui thread, to send message about async thread result to ui thread
     * @param timeout     how long the thread sleeps after reading
     * @param keypadSendCommand         when operator put some btn on the keyPadView , it will have some command   and need send to the rs232 directly.
     */
    public GetDataAsyncTask(String command, Connection connection, Handler handler, long timeout, String keypadSendCommand) {
        this.command = command;
        // The streams are taken when the task is built, so a connection replaced later is not seen
        // by this task.
        this.inputStream = connection.getInputStream();
        this.outputStream = connection.getOutputStream();
        this.handler = handler;
        this.timeout = timeout;
        this.keypadCommand = keypadSendCommand;
    }

    /**
     * when operator put some btn on the keyPadView , it will have some command
     * which need send to the rs232 directly.
     * @param keypadCommand          pass the value
     */
    public void setKeypadCommand(String keypadCommand) {
        this.keypadCommand = keypadCommand;
    }

    /**
     * it using to get data from input stream, it keeps reading until a line ending arrives
     * @param params null
     * @return
     *  when receive the input stream complete,and no exception. it will return true,
     *  when exception is not null, return false
     *  this parameter will be element of onPostExecute .
     */
    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            // send command (such as "j") here, on the worker thread, so commands go out in queue
            // order and never from the main thread
            outputStream.write(command.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
            // Once cancelled, onPostExecute is not called, so the handler gets no message and a
            // polling loop waiting on it ends.
            cancel(true);
            return false;
        }
        try {
            int read = 0;
            do {
                // Reads one byte at a time, so bytes after the line ending stay in the stream for
                // the next task. A Wi-Fi read fails after the socket's timeout.
                read = inputStream.read(result, 0, 1);
                if (read == -1) {
                    // the stream has ended, no line ending will arrive
                    return false;
                }
                for (int i = 0; i < read; i++) {
                    //using and by 0xff to get the data, get rid of symbol
                    stringBuilder.append((char) (result[i] & 0xff));
                }
            } while (stringBuilder.indexOf("\r\n") == -1);

            if (keypadCommand != null) {
                // Written only after the reply is complete, so it never interleaves with the reply
                // to command.
                outputStream.write(keypadCommand.getBytes());
            }
            //sleep for timeout millis seconds
            Thread.sleep(timeout);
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
            // The text is the whole buffer, including its trailing "\r\n".
            bundle.putString("data", stringBuilder.toString());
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
