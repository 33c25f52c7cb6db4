package com.zendevo.zendevo.module.setting;

import com.zendevo.zendevo.base.PlainActivity;
import com.generalcomp.pixelshome.R;

/** The sensors paired with the camera, opened from the camera settings. */
public class SensorsActivity extends PlainActivity {

    public SensorsActivity() {
        super(R.string.title_sensors);
    }
}
