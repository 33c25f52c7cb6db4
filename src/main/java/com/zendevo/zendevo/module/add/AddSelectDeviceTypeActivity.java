package com.zendevo.zendevo.module.add;

import android.content.Intent;
import android.widget.TextView;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.base.BaseActivity;
import com.generalcomp.pixelshome.R;

/**
 * The kind of device a 20-character uid (add_device_uid) belongs to: a camera already on the
 * network is added at once (AddCameraControl, type 3); one to be wired goes to the wired way (type 4).
 */
public class AddSelectDeviceTypeActivity extends BaseActivity {

    @Override
    public void create() {
        setContentView(R.layout.activity_add_select_device_type);
        ((TextView) findViewById(R.id.navigate_title)).setText(R.string.add_device);
        findViewById(R.id.btn_navigate_left).setOnClickListener(v -> finish());
        findViewById(R.id.btn_type_on_network).setOnClickListener(v -> next(AddCameraControl.class, 3));
        findViewById(R.id.btn_type_wired).setOnClickListener(v -> next(AddCameraWiredWayActivity.class, 4));
        AppConfig.addDeviceActivities.add(this);
    }

    private void next(Class<?> step, int addDeviceType) {
        startActivity(new Intent(getIntent()).setClass(this, step).putExtra("add_device_type", addDeviceType));
    }

    @Override
    protected void onRelease() {
        AppConfig.addDeviceActivities.remove(this);
    }
}
