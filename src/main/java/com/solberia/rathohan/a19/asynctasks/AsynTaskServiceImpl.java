package com.solberia.rathohan.a19.asynctasks;

import android.os.Handler;

import com.solberia.rathohan.a19.connections.Connection;
import com.solberia.rathohan.a19.connections.ConnectionFactory;

import java.io.IOException;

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

    /**
     * writes the command to the shared connection without reading a reply, on the same single
     * thread as the other commands, so it goes out in queue order and never from the main thread.
     * A failed write is only printed.
     *
     * @param command this command
     */
    @Override
    public void setDirectCommand(final String command) {
        final Connection connection = ConnectionFactory.getConnection();
        AsyntaskUtil.exService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    connection.getOutputStream().write(command.getBytes());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
