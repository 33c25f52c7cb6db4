package com.zendevo.zendevo.module.cloudvideo;

import android.view.View;
import android.widget.FrameLayout;

import com.zendevo.zendevo.base.BaseFragmentActivity;

/**
 * The cloud recording player live view opens for the chosen day when cloud and SD card playback
 * are not merged (AppConfig.cloudSdCardMerge): the cloud page of PlaybackManageActivity on its own.
 */
public class CloudVideoPlayActivity extends BaseFragmentActivity {

    private CloudVideoPlayFragment cloudPlayFragment;

    @Override
    public void initLayout() {
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        cloudPlayFragment = new CloudVideoPlayFragment();
        getSupportFragmentManager().beginTransaction().add(container.getId(), cloudPlayFragment).commit();
    }

    @Override
    protected void onRelease() {
    }

    @Override
    public void onBackPressed() {
        if (cloudPlayFragment != null && cloudPlayFragment.isFullScreen) {
            cloudPlayFragment.exitFullScreen();
        } else {
            super.onBackPressed();
        }
    }
}
