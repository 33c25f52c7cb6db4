package com.zendevo.zendevo.net.request;

/**
 * Told whether a compensation written to a device took.
 */
public interface CompensationCallback {

    void onSuccess();

    void onFailure();
}
