/*
 * Lists the Wi-Fi networks the phone sees, shows which network the camera is on, and sends the
 * camera a chosen network and password. The phone's scan results are turned into WifiDetail
 * entries once in create. Tapping one stores it in chosen and opens the join panel, whose button
 * calls join. Both device calls go through one EllaRaCommandImpl, and a successful join updates
 * the shown SSID and hides the panel.
 */
package com.zendevo.zendevo.module.setting;

import android.net.wifi.ScanResult;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ellara.sdk.ipc.WifiConfig;
import com.ellara.sdk.ipc.WifiDetail;
import com.generalcomp.pixelshome.R;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.userwidget.ToastUtils;
import com.zendevo.zendevo.device.command.EllaRaCommandImpl;
import com.zendevo.zendevo.device.command.OperationCallback;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.module.setting.adapter.WifiListAdapter;
import com.zendevo.zendevo.wifi.WifiHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The camera's Wi-Fi: the network it joined (getWifiStatus), the networks around it (the phone's
 * Wi-Fi scan, in WifiListAdapter) and joining one of them with its password (connectWifi).
 */
public class NetworkActivity extends BaseActivity {
    private final EllaRaCommandImpl commands = new EllaRaCommandImpl();
    private Camera camera;
    /**
     * Set by a list tap. The join panel that holds the join button is only shown after that.
     */
    private WifiDetail chosen;

    @Override
    public void create() {
        setContentView(R.layout.activity_network);
        camera = (Camera) ZendevoApplication.getInstance().getGlobalObject("global_current_camera", false);
        if (camera == null) {
            return;
        }
        final List<WifiDetail> networks = new ArrayList<>();
        List<ScanResult> results = WifiHelper.scanWifi(this);
        // A null scan gives an empty list instead of failing.
        for (ScanResult result : results == null ? new ArrayList<ScanResult>() : results) {
            WifiDetail wifi = new WifiDetail();
            wifi.ssid = result.SSID;
            // signal in dBm (-100 weak .. -50 strong) as a percentage
            wifi.quality = Math.max(0, Math.min(100, 2 * (result.level + 100)));
            // Any capability string containing "WPA" (so WPA2 as well) gives type 4, WEP gives 1,
            // and anything else counts as open.
            wifi.encryptType = result.capabilities.contains("WPA") ? 4 : result.capabilities.contains("WEP") ? 1 : 0;
            wifi.isEncrypt = wifi.encryptType == 0 ? 0 : 1;
            networks.add(wifi);
        }
        WifiListAdapter adapter = new WifiListAdapter(this);
        adapter.setWifiList(networks);
        ListView list = findViewById(R.id.lv_wifi);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            // The adapter shows the networks in the same order, so the position indexes this list.
            chosen = networks.get(position);
            ((TextView) findViewById(R.id.tv_wifi_join_ssid)).setText(chosen.ssid);
            findViewById(R.id.ll_wifi_join).setVisibility(View.VISIBLE);
        });
        findViewById(R.id.bt_wifi_join).setOnClickListener(v -> join());
        // Only onSuccess shows the SSID. onProgress and onComplete both show a failure toast.
        commands.getWifiStatus(camera, new OperationCallback() {
            @Override
            public void onSuccess(Object result) {
                ((TextView) findViewById(R.id.tv_network_ssid)).setText(((WifiConfig) result).ssid);
            }

            @Override
            public void onProgress(Object progressInfo, int percentage) {
                ToastUtils.show(R.string.failed_get_device_info);
            }

            @Override
            public void onComplete() {
                ToastUtils.show(R.string.failed_get_device_info);
            }
        });
    }

    private void join() {
        final String pwd = ((EditText) findViewById(R.id.et_wifi_password)).getText().toString().trim();
        // an open network takes no password, a locked one 8 to 63 characters
        if (chosen.isEncrypt == 1 ? pwd.length() < 8 || pwd.length() > 63 : pwd.length() > 0) {
            ToastUtils.show(R.string.wifi_pwd_format_error);
            return;
        }
        showProgress();
        commands.connectWifi(camera, chosen, pwd, new OperationCallback() {
            @Override
            public void onSuccess(Object result) {
                hideProgress("");
                ((TextView) findViewById(R.id.tv_network_ssid)).setText(((WifiDetail) result).ssid);
                findViewById(R.id.ll_wifi_join).setVisibility(View.GONE);
            }

            @Override
            public void onProgress(Object progressInfo, int percentage) {
                // A progress report is handled as a failure.
                onComplete();
            }

            @Override
            public void onComplete() {
                hideProgress("");
                ToastUtils.show(R.string.set_fail);
            }
        });
    }

    @Override
    protected void onRelease() {
    }
}
