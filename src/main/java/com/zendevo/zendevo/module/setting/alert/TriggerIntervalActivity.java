package com.zendevo.zendevo.module.setting.alert;

import com.zendevo.zendevo.base.PlainActivity;
import com.generalcomp.pixelshome.R;

/** The interval between alarms, opened from the intelligent detection settings. */
public class TriggerIntervalActivity extends PlainActivity {

    public TriggerIntervalActivity() {
        super(R.string.title_trigger_interval);
    }
}
