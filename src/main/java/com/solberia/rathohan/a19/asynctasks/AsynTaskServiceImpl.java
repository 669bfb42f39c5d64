package com.solberia.rathohan.a19.asynctasks;

import android.os.Handler;

import com.solberia.rathohan.a19.connections.Connection;

public class AsynTaskServiceImpl implements AsynTaskService {
    /**
     * it using to set data, the commands run one after another on a single thread
     *
     * @param command this command
     * @param connection this
     */
    public void setData(String command, Connection connection, Handler handler) {
        // Set and get tasks share AsyntaskUtil.exService, so they never read the stream at the
        // same time.
        new SendCommandWithResultAsyncTask(command, connection, handler).executeOnExecutor(AsyntaskUtil.exService, null);
    }

    /**
     * it using get data from rs232
     * the command which send to rs232 will run in another thread
     *
     * @param command         this command
     * @param connection      this
     * @param handler         this
     * @param timeout         this
     * @param keyPadCommand   when operator put some btn on the keyPadView , it will have some command
     *                        which need send to the rs232 directly.
     */
    public void getData(String command, Connection connection, Handler handler, long timeout, String keyPadCommand) {
        // Each get task sleeps 50 ms after its reply, whatever timeout value is passed in.
        new GetDataAsyncTask(command, connection, handler, 50, keyPadCommand).executeOnExecutor(AsyntaskUtil.exService, null);
    }

    @Override
    public void setDirectCommand(String command) {

    }
}
