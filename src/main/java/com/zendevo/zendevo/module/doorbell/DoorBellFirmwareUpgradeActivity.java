package com.zendevo.zendevo.module.doorbell;

import com.zendevo.zendevo.module.setting.FirmwareUpgradeActivity;

/**
 * Firmware upgrade of a doorbell (a camera with an ivid), opened from live view and the camera
 * settings: the same upgrade job as a camera's.
 */
public class DoorBellFirmwareUpgradeActivity extends FirmwareUpgradeActivity {
}
