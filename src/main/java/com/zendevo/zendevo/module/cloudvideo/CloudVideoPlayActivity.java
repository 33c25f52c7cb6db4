package com.zendevo.zendevo.module.cloudvideo;

import com.zendevo.zendevo.base.PlainActivity;
import com.generalcomp.pixelshome.R;

/** The cloud recording player live view opens for the chosen day (when cloud and SD card playback are not merged). */
public class CloudVideoPlayActivity extends PlainActivity {

    public CloudVideoPlayActivity() {
        super(R.string.s_playback);
    }
}
