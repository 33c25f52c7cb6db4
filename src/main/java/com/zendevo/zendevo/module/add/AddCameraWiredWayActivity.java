package com.zendevo.zendevo.module.add;

import android.content.Intent;
import android.widget.TextView;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.base.BaseActivity;
import com.generalcomp.pixelshome.R;

/**
 * Adding a camera over a network cable: connect it, then Next adds it (AddCameraControl, with the
 * same add_device_uid and add_device_type 4).
 */
public class AddCameraWiredWayActivity extends BaseActivity {

    @Override
    public void create() {
        setContentView(R.layout.activity_add_camera_wired_way);
        ((TextView) findViewById(R.id.navigate_title)).setText(R.string.add_device);
        findViewById(R.id.btn_navigate_left).setOnClickListener(v -> finish());
        findViewById(R.id.btn_wired_next).setOnClickListener(v -> startActivity(new Intent(getIntent()).setClass(this, AddCameraControl.class)));
        AppConfig.addDeviceActivities.add(this);
    }

    @Override
    protected void onRelease() {
        AppConfig.addDeviceActivities.remove(this);
    }
}
