package com.zendevo.zendevo.module.setting;

import com.zendevo.zendevo.base.PlainActivity;
import com.generalcomp.pixelshome.R;

/** The camera's power line frequency setting, opened from the settings and advanced settings. */
public class CameraPowerFrequencyActivity extends PlainActivity {

    public CameraPowerFrequencyActivity() {
        super(R.string.title_power_frequency);
    }
}
