package com.zendevo.zendevo.module.setting.alert;

import com.zendevo.zendevo.base.PlainActivity;
import com.generalcomp.pixelshome.R;

/** The IO alarm settings the live view's detection switches and the alarm settings open. */
public class IODetectionActivity extends PlainActivity {

    public IODetectionActivity() {
        super(R.string.live_video_detect_io);
    }
}
