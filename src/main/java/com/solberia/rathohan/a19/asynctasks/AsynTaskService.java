/*
 * Declares the device command calls; getData and setData report to the passed Handler, while
 * setDirectCommand only writes.
 */
package com.solberia.rathohan.a19.asynctasks;

import android.os.Handler;

import com.solberia.rathohan.a19.connections.Connection;

public interface AsynTaskService {

    void getData(String command, Connection connection, Handler handler, long timeout, String keyPadCommand);

    void setData(String command, Connection connection, Handler handler);

    void setDirectCommand(String command);
}
