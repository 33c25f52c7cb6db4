package com.zendevo.zendevo.module.setting;

import com.zendevo.zendevo.base.PlainActivity;
import com.generalcomp.pixelshome.R;

/** The detection area of a camera with one area, opened from the intelligent detection settings. */
public class AlarmAreaSettingActivity extends PlainActivity {

    public AlarmAreaSettingActivity() {
        super(R.string.setting_specify_detect_area);
    }
}
