package com.solberia.rathohan.a19.asynctasks;

/**
 * this class is for the factory for AsynTaskService
 */
public class AsynTaskServiceFactory {

    /**
     * it share an instance for AsynTaskService
     */
    public static AsynTaskService asynTaskService = new AsynTaskServiceImpl();

    /**
     * this method is for get an instance of AsynTaskService
     *
     * @return asynTaskService
     */
    public static AsynTaskService shareInstance() {
        // Returns the same instance on each call until the public field is reassigned.
        return asynTaskService;
    }
}
