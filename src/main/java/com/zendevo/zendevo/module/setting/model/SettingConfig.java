package com.zendevo.zendevo.module.setting.model;

import java.io.Serializable;

/**
 * Recording settings handed to CameraOperations.applyRecordSetting.
 */
public class SettingConfig implements Serializable {
}
