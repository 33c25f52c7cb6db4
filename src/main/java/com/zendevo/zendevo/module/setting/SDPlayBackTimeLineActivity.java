package com.zendevo.zendevo.module.setting;

import com.zendevo.zendevo.base.PlainActivity;
import com.generalcomp.pixelshome.R;

/** SD card playback on a timeline, opened from the camera settings. */
public class SDPlayBackTimeLineActivity extends PlainActivity {

    public SDPlayBackTimeLineActivity() {
        super(R.string.title_sd_playback);
    }
}
