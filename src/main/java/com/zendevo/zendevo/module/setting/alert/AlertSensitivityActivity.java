package com.zendevo.zendevo.module.setting.alert;

import com.zendevo.zendevo.base.PlainActivity;
import com.generalcomp.pixelshome.R;

/** The detection sensitivity for the "alertType" extra, opened from the intelligent detection settings. */
public class AlertSensitivityActivity extends PlainActivity {

    public AlertSensitivityActivity() {
        super(R.string.detection_sensitivity);
    }
}
