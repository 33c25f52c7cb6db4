package com.zendevo.zendevo.module.setting;

/** A doorbell's motion-detection area, on the doorbell area layout: the same one-area editor. */
public class DoorbellAlarmAreaSettingActivity extends AlarmAreaSettingActivity {
}
