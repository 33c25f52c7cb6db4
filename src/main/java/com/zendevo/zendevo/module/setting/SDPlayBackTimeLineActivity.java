package com.zendevo.zendevo.module.setting;

import com.zendevo.zendevo.module.cloudvideo.SDPlayBackTimeLineFragment;
import com.zendevo.zendevo.module.cloudvideo.SDPlaybackFragment;

/** SD card playback for timeline cameras, opened from the camera settings: the playback screen's timeline SD page. */
public class SDPlayBackTimeLineActivity extends SDPlayBackSetting {

    @Override
    protected SDPlaybackFragment newFragment() {
        return new SDPlayBackTimeLineFragment();
    }
}
