package com.zendevo.zendevo.module.setting;

import com.zendevo.zendevo.base.PlainActivity;
import com.generalcomp.pixelshome.R;

/** The camera's light settings, opened from the advanced settings. */
public class LightSettingsActivity extends PlainActivity {

    public LightSettingsActivity() {
        super(R.string.title_light_settings);
    }
}
