package com.zendevo.zendevo.module.setting;

import com.zendevo.zendevo.base.PlainActivity;
import com.generalcomp.pixelshome.R;

/** SD card playback for cameras without the timeline, opened from the camera settings. */
public class SDPlayBackSetting extends PlainActivity {

    public SDPlayBackSetting() {
        super(R.string.title_sd_playback);
    }
}
