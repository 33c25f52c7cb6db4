package com.zendevo.zendevo.net.task;

import com.zendevo.zendevo.net.request.RequestManager;
import com.zendevo.zendevo.request.DeviceListQuery;

/**
 * Work that follows a successful sign-in.
 */
public final class LoginTasks {

    private LoginTasks() {
    }

    /** Fetches the account's devices from the cloud; DeviceListQuery merges them into AppConfig. */
    public static void afterLogin() {
        RequestManager.getInstance().execute(RequestManager.createRequest(null, new DeviceListQuery()).build());
    }
}
