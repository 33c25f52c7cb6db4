/*
 * Shows the wired-chime screen for the doorbell stored as the global current camera and offers its
 * installation guide. The title carries the device's name when that camera is set, and the guide
 * button opens InstallRingbellVideoActivity with a marker naming this screen.
 */
package com.zendevo.zendevo.module.doorbell;

import android.view.View;
import android.widget.TextView;

import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.module.add.InstallRingbellVideoActivity;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.generalcomp.pixelshome.R;

import java.util.Collections;

/**
 * The doorbell's (global_current_camera) wired chime: the installation guide
 * (InstallRingbellVideoActivity, which comes back here when opened from this screen).
 */
public class TraditionalRingBellActivity extends BaseActivity {

    @Override
    public void create() {
        setContentView(R.layout.activity_traditional_ring_bell);
        // The camera comes from the application's shared object store under
        // "global_current_camera"; when none is set, the title keeps its layout text with no
        // device name.
        Camera camera = (Camera) ZendevoApplication.getInstance().getGlobalObject("global_current_camera", false);
        if (camera != null) {
            ((TextView) findViewById(R.id.navigate_title)).setText(getString(R.string.title_traditional_ring_bell) + " - " + camera.getDeviceName());
        }
        findViewById(R.id.btn_navigate_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doBack();
            }
        });
        findViewById(R.id.btn_ring_bell_guide).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the single extra from=TraditionalRingBellActivity so the guide can tell
                // it was opened from this screen.
                ActivityNavigator.navigateWithExtras(TraditionalRingBellActivity.this, InstallRingbellVideoActivity.class, false,
                        Collections.singletonMap("from", "TraditionalRingBellActivity"));
            }
        });
    }

    @Override
    protected void onRelease() {
    }
}
