package com.zendevo.zendevo.module.setting;

import com.zendevo.zendevo.base.PlainActivity;
import com.generalcomp.pixelshome.R;

/** The detection area of a doorbell, opened from the intelligent detection settings. */
public class DoorbellAlarmAreaSettingActivity extends PlainActivity {

    public DoorbellAlarmAreaSettingActivity() {
        super(R.string.setting_specify_detect_area);
    }
}
