package com.zendevo.zendevo.module.setting.alert;

/** Which alert setting a detail screen opened with the "alertType" extra edits. */
public enum AlertType {
    MOTION,
    FACE,
    SLEEP_SCHEDULE
}
