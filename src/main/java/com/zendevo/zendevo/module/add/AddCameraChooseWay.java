package com.zendevo.zendevo.module.add;

import android.content.Intent;
import android.widget.TextView;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.base.BaseActivity;
import com.generalcomp.pixelshome.R;

/**
 * How a camera that is not on Wi-Fi yet gets the home network: sent from this phone (the smart
 * connection) or shown to its lens as a QR code. Either way AddCameraWifiConfig takes the Wi-Fi
 * name and password; the intent (add_device_uid, add_camera_type, add_device_type ...) goes on.
 */
public class AddCameraChooseWay extends BaseActivity {

    @Override
    public void create() {
        setContentView(R.layout.activity_add_camera_choose_way);
        ((TextView) findViewById(R.id.navigate_title)).setText(R.string.add_device);
        findViewById(R.id.btn_navigate_left).setOnClickListener(v -> finish());
        findViewById(R.id.btn_way_smart_connection).setOnClickListener(v -> next(false));
        findViewById(R.id.btn_way_qr_code).setOnClickListener(v -> next(true));
        AppConfig.addDeviceActivities.add(this);
    }

    private void next(boolean qrCode) {
        Intent intent = new Intent(getIntent()).setClass(this, AddCameraWifiConfig.class);
        startActivity(intent.putExtra("add_by_qr_code", qrCode));
    }

    @Override
    protected void onRelease() {
        AppConfig.addDeviceActivities.remove(this);
    }
}
