package com.zendevo.zendevo.module.setting;

import com.zendevo.zendevo.base.PlainActivity;
import com.generalcomp.pixelshome.R;

/** The night vision mode and plan, opened from the advanced settings. */
public class NightVisionScheduleActivity extends PlainActivity {

    public NightVisionScheduleActivity() {
        super(R.string.title_night_vision);
    }
}
