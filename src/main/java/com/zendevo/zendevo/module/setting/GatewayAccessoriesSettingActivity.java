/*
 * Lists the sub-devices of one gateway, taken from an application-wide object, as rows showing an
 * icon and a name, together with a count. Tapping a row stores the gateway and that sensor under
 * shared keys and opens the detail screen, which reads them back from those keys. The add button
 * opens a QR-code capture screen, passing it the gateway ivid and a capture type. The list is
 * rebuilt in every onResume, so it reflects the gateway's current sensor list each time the screen
 * becomes visible.
 */
package com.zendevo.zendevo.module.setting;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.entity.ECaptureType;
import com.zendevo.zendevo.entity.Gateway;
import com.zendevo.zendevo.entity.GatewaySensor;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.generalcomp.pixelshome.R;
import com.zxing.activity.DeviceCaptureActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class GatewayAccessoriesSettingActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.navigate_title)TextView mNavigateTitle;
    @BindView(R.id.tv_sub_device_num)TextView tvSubDeviceNum;
    @BindView(R.id.ly_comment_right)RelativeLayout ly_comment_right;
    @BindView(R.id.ll_accessories_setting_container)LinearLayout ll_accessories_setting_container;

    private Gateway gateway;

    private void initControl() {
        ButterKnife.bind(this);
        gateway = (Gateway) ZendevoApplication.getInstance().getGlobalObject("extra_gateway_entity", false);
        mNavigateTitle.setText(getString(R.string.gateway_accessories_settings));
        ly_comment_right.setVisibility(View.VISIBLE);
        // The add button's first child gets the light drawable when themeStyle is 0 and the dark
        // drawable for any other value.
        ly_comment_right.getChildAt(0).setBackgroundResource(AppConfig.ThemeSettings.themeStyle == 0 ? R.drawable.a_sel_mycameras_btn_addcam_light : R.drawable.a_sel_mycameras_btn_addcam_dark);
    }

    /**
     * 子设备图标引用
     */
    private int[] subDeviceIconAttrs = {
            R.attr.smart_create_remote_controller_bg,
            R.attr.smart_create_remote_controller_bg,
            R.attr.smart_create_gas_detector_bg,
            R.attr.smart_create_sos_button_bg,
            R.attr.smart_create_door_detector_bg,
            R.attr.smart_create_smoke_detector_bg,
            R.attr.smart_create_leakage_detector_bg,
            R.attr.smart_create_remote_controller_bg,
            R.attr.smart_create_infrared_detector_bg,
            R.attr.smart_create_remote_controller_bg,
            R.attr.smart_create_medical_button_bg
    };

    /**
     * 刷新子设备列表
     */
    private void showSubDevices(ArrayList<GatewaySensor> sensors) {
        // The container is cleared before the null check, so repeated onResume calls never
        // duplicate rows, and a null list leaves the screen empty with the count text unchanged.
        ll_accessories_setting_container.removeAllViews();
        if(sensors == null) return;
        TypedArray typedArray = obtainStyledAttributes(subDeviceIconAttrs);
        for(final GatewaySensor sensor : sensors) {
            // The row is inflated with the container as parent only for its layout parameters and
            // is added explicitly below.
            View contentView = getLayoutInflater().inflate(R.layout.item_gw_sub_device_setting, ll_accessories_setting_container, false);
            ImageView iv_gw_sub_device_icon = (ImageView) contentView.findViewById(R.id.iv_gw_sub_device_icon);
            TextView tv_gw_sub_device_name = (TextView) contentView.findViewById(R.id.tv_gw_sub_device_name);
            // Each sensor's type is shifted to a zero-based index into subDeviceIconAttrs.
            Drawable icon = typedArray.getDrawable(sensor.getDeviceType() - 1);
            iv_gw_sub_device_icon.setImageDrawable(icon);
            tv_gw_sub_device_name.setText(sensor.getDeviceName());
            ll_accessories_setting_container.addView(contentView);
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(GatewayAccessoriesSettingActivity.this, GatewayAccessoriesDetailActivity.class);
                    // The globals are set at click time so the detail screen reads the gateway and
                    // the sensor belonging to the row that was tapped.
                    ZendevoApplication.getInstance().putGlobal("extra_gateway_entity", gateway);
                    ZendevoApplication.getInstance().putGlobal("extra_accessories_entity", sensor);
                    startActivity(intent);
                }
            });
        }
        // The label string is followed directly by the count; with 3 sensors, the count text is
        // the label followed by 3.
        tvSubDeviceNum.setText(String.format("%s%d", getString(R.string.gateway_sub_device), sensors.size()));
        // The typed array is recycled only on this path, since a null list returns before it is
        // obtained.
        typedArray.recycle();
    }

    @Override
    public void create() {
        setContentView(R.layout.activity_gateway_accessories_setting);
        initControl();
    }

    @OnClick({R.id.ly_comment_right, R.id.btn_navigate_left})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_navigate_left:
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
            case R.id.ly_comment_right:
                // 跳入扫描二维码获取智能设备imei
                HashMap<String, Serializable> maps = new HashMap<>();
                maps.put("extra_gateway_ivid", gateway.getIvid());
                // The capture type is passed as the enum's ordinal number so it fits the
                // Serializable map.
                maps.put("capture_type", ECaptureType.CAPTURE_GATEWAY_ACCESSORIES_IMEI.ordinal());
                ZendevoApplication.getInstance().putGlobal("extra_gateway_entity", gateway);
                ActivityNavigator.navigateWithExtras(this, DeviceCaptureActivity.class, false, maps);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The gateway must already be set by initControl from create(), because it is dereferenced
        // here without a null check.
        showSubDevices(gateway.getSensors());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Nothing is released here.
     */
    @Override
    protected void onRelease() {

    }
}
