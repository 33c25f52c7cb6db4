package com.zendevo.zendevo.module.setting;

import com.zendevo.zendevo.base.PlainActivity;
import com.generalcomp.pixelshome.R;

/** The zones that switch the camera's light on, opened from the camera settings. */
public class MotionZonesLightActivity extends PlainActivity {

    public MotionZonesLightActivity() {
        super(R.string.title_motion_zones_light);
    }
}
