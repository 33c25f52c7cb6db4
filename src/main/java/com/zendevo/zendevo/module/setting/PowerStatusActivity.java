package com.zendevo.zendevo.module.setting;

import com.zendevo.zendevo.base.PlainActivity;
import com.generalcomp.pixelshome.R;

/** The camera's power and battery state, opened from the advanced settings. */
public class PowerStatusActivity extends PlainActivity {

    public PowerStatusActivity() {
        super(R.string.title_power_status);
    }
}
