/*
 * Lets a caller inject the AsynTaskService a class then uses for commands.
 */
package com.solberia.rathohan.a19.asynctasks;

public interface UseAsynTaskService {
    void setAsynTaskService(AsynTaskService asynTaskService);
}
