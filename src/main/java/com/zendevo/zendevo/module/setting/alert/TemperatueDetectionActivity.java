package com.zendevo.zendevo.module.setting.alert;

import com.zendevo.zendevo.base.PlainActivity;
import com.generalcomp.pixelshome.R;

/** The temperature alarm settings the live view's detection switches and the alarm settings open. */
public class TemperatueDetectionActivity extends PlainActivity {

    public TemperatueDetectionActivity() {
        super(R.string.live_video_detect_Temperature);
    }
}
