/*
 * Callback for camera operations: progress with a percentage, completion, and an untyped success
 * result.
 */
package com.zendevo.zendevo.device.command;

public interface OperationCallback {
    void onProgress(Object progressInfo, int percentage);

    void onComplete();

    void onSuccess(Object result);
}
