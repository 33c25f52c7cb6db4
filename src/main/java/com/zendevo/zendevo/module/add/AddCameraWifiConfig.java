/*
 * Collects the home Wi-Fi for a camera. The name field starts with the phone's current network,
 * and a list of nearby networks can replace it. Next checks the fields and copies the incoming
 * intent with add_wifi_ssid and add_wifi_pw added. With add_by_qr_code set, it goes to the QR tip
 * screen. Otherwise it starts the smart connection and goes to nextStep with add_device_type 2.
 * smartConnectionStarted makes onRelease stop the broadcast only if this screen started it.
 */
package com.zendevo.zendevo.module.add;

import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ellara.sdk.ipc.WifiDetail;
import com.zendevo.xiaodufosbaby.sdk.MTKAPI;
import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.userwidget.ToastUtils;
import com.zendevo.zendevo.module.setting.adapter.WifiListAdapter;
import com.zendevo.zendevo.wifi.WifiHelper;
import com.generalcomp.pixelshome.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The home Wi-Fi for a camera that is not on it yet: its name (the phone's network, or one picked
 * from the networks nearby) and password. The smart connection (MTKAPI) sends them over the air
 * and AddCameraControl waits for the camera on the LAN (add_device_type 2); for the QR way
 * (add_by_qr_code) they go on to IPCScanCodeTipActivity as add_wifi_ssid / add_wifi_pw.
 */
public class AddCameraWifiConfig extends BaseActivity {

    private EditText etSsid;
    private EditText etPassword;
    private WifiListAdapter adapter;
    /**
     * Set only in the smart-connection branch of next.
     */
    private boolean smartConnectionStarted;

    @Override
    public void create() {
        setContentView(R.layout.activity_add_camera_wifi_config);
        ((TextView) findViewById(R.id.navigate_title)).setText(R.string.add_camera_wifi_config);
        etSsid = (EditText) findViewById(R.id.et_camera_wifi_ssid);
        etPassword = (EditText) findViewById(R.id.et_camera_wifi_pwd);
        ListView networks = (ListView) findViewById(R.id.lv_camera_wifi_list);
        adapter = new WifiListAdapter(this);
        networks.setAdapter(adapter);
        // A tap copies only the network name; the password field is left as typed.
        networks.setOnItemClickListener((parent, view, position, id) -> etSsid.setText(((WifiDetail) adapter.getItem(position)).ssid));
        findViewById(R.id.btn_navigate_left).setOnClickListener(v -> finish());
        findViewById(R.id.btn_camera_wifi_next).setOnClickListener(v -> next());
        AppConfig.addDeviceActivities.add(this);
        showNetworks();
    }

    /** The phone's own network in the name field, the networks nearby in the list. */
    private void showNetworks() {
        WifiInfo info = WifiHelper.getWifiInfo(this);
        // getSSID returns the name in double quotes, so they are stripped. A network whose name
        // the phone may not read reports "<unknown ssid>", which is kept out of the field.
        String ssid = info == null || info.getSSID() == null ? "" : info.getSSID().replace("\"", "");
        if (!"<unknown ssid>".equals(ssid)) {
            etSsid.setText(ssid);
        }
        List<WifiDetail> list = new ArrayList<>();
        List<ScanResult> results = WifiHelper.scanWifi(this);
        if (results != null) {
            for (ScanResult result : results) {
                // Hidden networks report an empty SSID and are skipped.
                if (!TextUtils.isEmpty(result.SSID)) {
                    WifiDetail wifi = new WifiDetail();
                    wifi.ssid = result.SSID;
                    // For example, "[WPA2-PSK-CCMP][ESS]" matches and is marked encrypted (1),
                    // while "[ESS]" alone is marked open (0).
                    wifi.isEncrypt = result.capabilities != null && result.capabilities.matches(".*(WEP|WPA|SAE).*") ? 1 : 0;
                    // With 101 levels, the RSSI maps to a scale from 0 to 100.
                    wifi.quality = WifiManager.calculateSignalLevel(result.level, 101);
                    list.add(wifi);
                }
            }
        }
        // When the scan returns null, the list is still replaced, with an empty one.
        adapter.setWifiList(list);
    }

    private void next() {
        // The name is trimmed, but the password is not, because spaces can be part of it.
        String ssid = etSsid.getText().toString().trim();
        String password = etPassword.getText().toString();
        if (TextUtils.isEmpty(ssid)) {
            ToastUtils.show(R.string.add_camera_wifi_ssid_empty);
            return;
        }
        // An empty password passes, for an open network. Otherwise the length must be 8 to 63. For
        // example, "abc" (3) and a 64-character string are refused, and "password" (8) passes.
        if ((password.length() > 0 && password.length() < 8) || password.length() > 63) {
            ToastUtils.show(R.string.wifi_pwd_format_error);
            return;
        }
        // Starting from a copy of the incoming intent carries the earlier add-flow extras on to
        // the next screen.
        Intent intent = new Intent(getIntent()).putExtra("add_wifi_ssid", ssid).putExtra("add_wifi_pw", password);
        if (getIntent().getBooleanExtra("add_by_qr_code", false)) {
            intent.setClass(this, IPCScanCodeTipActivity.class);
        } else {
            WifiInfo info = WifiHelper.getWifiInfo(this);
            MTKAPI.InitSmartConnection();
            // The BSSID comes from the phone's current connection, or is empty without one. The
            // password is sent as UTF-8 bytes, and the country comes from the default locale.
            MTKAPI.StartSmartConnection(ssid, info == null ? "" : info.getBSSID(), password.getBytes(StandardCharsets.UTF_8),
                    Locale.getDefault().getCountry(), (byte) 0);
            smartConnectionStarted = true;
            intent.putExtra("add_device_type", 2).setClass(this, nextStep());
        }
        startActivity(intent);
    }

    /** Where the device, once it has the network, is added. */
    protected Class<?> nextStep() {
        // Subclasses may override this. By default, is_new_iot_platform chooses between the two
        // add screens.
        return getIntent().getBooleanExtra("is_new_iot_platform", false) ? AddIOTDeviceActivity2.class : AddCameraControl.class;
    }

    @Override
    protected void onRelease() {
        if (smartConnectionStarted) {
            MTKAPI.StopSmartConnection();
        }
        AppConfig.addDeviceActivities.remove(this);
    }
}
