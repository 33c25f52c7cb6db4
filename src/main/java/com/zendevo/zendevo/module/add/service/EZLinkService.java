package com.zendevo.zendevo.module.add.service;

/**
 * The broadcasts of the access-point (EZ link) setup of a camera.
 */
public final class EZLinkService {
    /** Sent when the camera being set up has been found on the phone's network. */
    public static final String ACTION_SCAN_RESULT_SUCCESS = "com.zendevo.zendevo.action.EZLINK_SCAN_RESULT_SUCCESS";

    private EZLinkService() {
    }
}
