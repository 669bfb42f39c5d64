/*
 * Holds handler result codes and one single-thread executor, so queued device commands run in
 * order.
 */
package com.solberia.rathohan.a19.asynctasks;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AsyntaskUtil {
    public static final int FAIL = 0;
    public static final int SUCCESS = 1;
    public static Executor exService = Executors.newSingleThreadExecutor();
}
