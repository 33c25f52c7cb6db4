package com.zendevo.zendevo.module.setting.alert;

import com.zendevo.zendevo.base.PlainActivity;
import com.generalcomp.pixelshome.R;

/** The schedule editor for the setting named by the "alertType" extra (alarm or sleep plan). */
public class AlertCycleActivity2 extends PlainActivity {

    public AlertCycleActivity2() {
        super(R.string.title_alert_schedule);
    }
}
