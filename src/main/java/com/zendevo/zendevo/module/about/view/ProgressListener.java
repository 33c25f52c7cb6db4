package com.zendevo.zendevo.module.about.view;

/**
 * How the push subscription list tells its screen about a request in progress.
 */
public interface ProgressListener {
    /** A subscription request started. */
    void showLoading();

    /** A close (unsubscribe) request started. */
    void showCloseLoading();

    /** The request finished, whatever its result. */
    void hideLoading();

    /** A toggle's tag did not hold a device, so nothing was sent. */
    void onTagError();
}
