package com.zendevo.zendevo.module.add;

import android.content.Intent;
import android.widget.TextView;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.base.BaseActivity;
import com.generalcomp.pixelshome.R;

/**
 * Adding a camera over a network cable: connect it, then Next adds it (AddCameraControl, with the
 * same add_device_uid and add_device_type 4). Other one-step screens of the add flows show their
 * own tip and go on to their own next step with the same extras.
 */
public class AddCameraWiredWayActivity extends BaseActivity {

    @Override
    public void create() {
        setContentView(R.layout.activity_add_camera_wired_way);
        ((TextView) findViewById(R.id.navigate_title)).setText(R.string.add_device);
        ((TextView) findViewById(R.id.tv_add_step_tip)).setText(tipId());
        findViewById(R.id.btn_navigate_left).setOnClickListener(v -> finish());
        findViewById(R.id.btn_wired_next).setOnClickListener(v -> startActivity(new Intent(getIntent()).setClass(this, nextStep())));
        AppConfig.addDeviceActivities.add(this);
    }

    protected int tipId() {
        return R.string.add_camera_wired_tip;
    }

    protected Class<?> nextStep() {
        return AddCameraControl.class;
    }

    @Override
    protected void onRelease() {
        AppConfig.addDeviceActivities.remove(this);
    }
}
