package com.zendevo.zendevo.module.setting;

import com.zendevo.zendevo.base.BaseFragmentActivity;
import com.zendevo.zendevo.module.cloudvideo.SDPlaybackFragment;
import com.generalcomp.pixelshome.R;

/**
 * SD card playback for cameras without the timeline, opened from the camera settings: the SD card
 * page of the playback screen (the current camera's recordings of a day and their playback).
 */
public class SDPlayBackSetting extends BaseFragmentActivity {
    private SDPlaybackFragment fragment;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_sd_playback_host);
        fragment = newFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.fl_sd_playback, fragment).commitNow();
    }

    protected SDPlaybackFragment newFragment() {
        return new SDPlaybackFragment();
    }

    @Override
    public void onBackPressed() {
        // Back leaves full screen first, as on the playback screen.
        if (fragment.isFullScreen) {
            fragment.exitFullScreen();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onRelease() {
    }
}
