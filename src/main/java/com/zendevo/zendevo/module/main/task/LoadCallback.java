package com.zendevo.zendevo.module.main.task;

/**
 * Result of a background load started by DeviceActionListener. onSuccess or onFailure comes first,
 * onComplete after either.
 */
public interface LoadCallback {

    void onSuccess(Object o);

    void onFailure();

    void onComplete();
}
