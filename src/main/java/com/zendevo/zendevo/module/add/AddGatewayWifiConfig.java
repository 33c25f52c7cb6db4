/*
 * Collects the SSID and password of the home Wi-Fi network for the gateway and passes them to
 * AddGatewayConfigGuideSecActivity. On start and on every resume it reads the current Wi-Fi
 * connection into the SSID field and takes that network's capabilities from a scan. On Android 8+
 * it also asks for fine location and checks the GPS provider. The connect button runs the Wi-Fi
 * check and the input rules, then forwards the values directly. If the password is blank, it first
 * asks the user to confirm an open network.
 */
package com.zendevo.zendevo.module.add;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.base.BaseActivity2;
import com.zendevo.zendevo.common.userwidget.CommonEditText;
import com.zendevo.zendevo.common.userwidget.ToastUtils;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.wifi.WifiHelper;
import com.zendevo.zendevo.util.PermissionUtils;
import com.generalcomp.pixelshome.R;

import java.util.List;

public class AddGatewayWifiConfig extends BaseActivity2 implements View.OnClickListener {

    @BindView(R.id.et_ssid)
    CommonEditText et_ssid;

    @BindView(R.id.navigate_title)
    TextView navigate_title;

    @BindView(R.id.et_wifi_pwd)
    CommonEditText pwi_wifi_pwd;

    /**
     * Capabilities of the scan entry whose SSID matches the connected network. It keeps its
     * previous value (null at first) when no entry matches and is forwarded as is.
     */
    private String wifiCapabilities;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_add_gateway_wifi_config);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        AppConfig.activityList.add(this);

        ButterKnife.bind(this);

        navigate_title.setText(R.string.add_camera_wifi_config);

        // When checkPermissions returns false, the GPS check is left to onRequestPermissionsResult
        // for request code 2.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (PermissionUtils.checkPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 2)) {
                checkGpsEnabled();
            }

        }
    }

    @Override
    protected void releaseResources() {
        AppConfig.activityList.remove(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @OnClick({R.id.btn_navigate_left, R.id.btn_conn})
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_navigate_left:
                this.finish();
                break;
            case R.id.btn_conn:
                // checkWifiConnected returns true whenever Wi-Fi is enabled, even with no network
                // joined. It also refreshes the SSID field and wifiCapabilities before they are
                // read below.
                boolean success = checkWifiConnected();
                if (success && checkInput()) {
                    // A password made only of spaces trims to empty and triggers the no-password
                    // dialog.
                    if (TextUtils.isEmpty(pwi_wifi_pwd.getText().trim())) {

                        showNoPasswordDialog();

                    } else {

                        Intent wifiCfg = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("add_gateway_ssid", et_ssid.getText().trim());
                        bundle.putString("add_gateway_pw", pwi_wifi_pwd.getText().trim());
                        bundle.putString("add_gateway_capabilities", wifiCapabilities);
                        wifiCfg.putExtras(bundle);
                        wifiCfg.setClass(this, AddGatewayConfigGuideSecActivity.class);
                        startActivity(wifiCfg);
                    }
                }
                break;
        }
    }

    /**
     * Settings opens the location source screen with request code 2. Cancel only dismisses, so the
     * next checkGpsEnabled call shows the dialog again while GPS is off.
     */
    private void showGpsDialog() {
        final Dialog dialog = new Dialog(this, R.style.myDialog);
        dialog.setContentView(R.layout.common_confirm_dialog);
        dialog.show();
        TextView delete_cancel = (TextView) dialog.findViewById(R.id.delete_cancel);
        TextView delete_ok = (TextView) dialog.findViewById(R.id.delete_ok);
        TextView tv_delete_title = (TextView) dialog.findViewById(R.id.tv_delete_title);
        delete_ok.setText(R.string.setting);
        delete_cancel.setText(R.string.s_cancel);
        tv_delete_title.setText(R.string.add_camera_wifi_config_gps_open_tip);


        delete_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, 2);
            }
        });
        delete_cancel.setOnClickListener((view -> dialog.dismiss()));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume re-reads the current connection, so a network joined in settings fills the
        // SSID field. resetState runs on the password field every time.
        checkWifiConnected();
        pwi_wifi_pwd.resetState();
    }

    /**
     * An empty SSID fails and takes focus. When the password field is visible, a trimmed length of
     * 1 to 7 or above 63 fails with a toast. For example, 5 characters fails, while 0, 8 and 63
     * pass; the caller handles an empty password.
     */
    private boolean checkInput() {
        if (TextUtils.isEmpty(et_ssid.getText().trim())) {
            et_ssid.requestFocus();
            return false;
        } else {
            if (pwi_wifi_pwd.getVisibility() == View.VISIBLE) {
                String pwd = pwi_wifi_pwd.getText().trim();
                if ((pwd.length() > 0 && pwd.length() < 8) || pwd.length() > 63) {
                    ToastUtils.show(R.string.wifi_pwd_format_error);
                    return false;
                }
                return true;
            }
        }
        return true;
    }

    @Override
    public void onStop() {
        ToastUtils.cancel();
        super.onStop();
    }

    /**
     * Non-cancelable: "fill in" returns to the form, and "leave blank" forwards with an empty
     * password.
     */
    private void showNoPasswordDialog() {
        final Dialog dialog = new Dialog(this, R.style.myDialog);
        dialog.setContentView(R.layout.common_no_password_tip_dialog);
        dialog.show();
        dialog.setCancelable(false);
        final TextView tv_fill_in_the_password = (TextView) dialog.findViewById(R.id.fill_in_the_password);
        TextView tv_leave_it_blank = (TextView) dialog.findViewById(R.id.leave_it_blank);
        tv_fill_in_the_password.setOnClickListener(view -> dialog.dismiss());
        tv_leave_it_blank.setOnClickListener(view -> {
            startGuideSecActivity(dialog, view);
        });
    }

    private boolean checkWifiConnected() {
        boolean wifiEnabled = WifiHelper.isWifiEnabled(this);
        if (wifiEnabled) {
            WifiInfo wifiInfo = WifiHelper.getWifiInfo(this);
            if (wifiInfo != null) {
                String ssid = wifiInfo.getSSID();
                // WifiInfo.getSSID wraps a UTF-8 name in double quotes, so they are stripped;
                // "Home" in quotes becomes Home.
                if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
                    ssid = ssid.substring(1, ssid.length() - 1);
                }

                // look up the security capabilities of the connected network
                List<ScanResult> scanResults = WifiHelper.scanWifi(this);
                if (scanResults != null) {
                    for (ScanResult s : scanResults) {
                        // The first match wins, so when several access points share a name only
                        // the first scan entry's capabilities are kept.
                        if (s.SSID.equals(ssid)) {
                            wifiCapabilities = s.capabilities;
                            Logger.debug("", "ssid:" + s.SSID + ",,capabilities:" + wifiCapabilities);
                            break;
                        }
                    }
                }


                // WifiInfo reports "<unknown ssid>" when the name cannot be read. In that case the
                // field is enabled for manual entry instead of being filled.
                if (!"<unknown ssid>".equals(ssid)) {
                    et_ssid.setText(ssid);
                } else {

                    et_ssid.setEnabled(true);
                }

            }
        } else {
            // With Wi-Fi off, the toast depends on whether the SSID field already holds text.
            if (TextUtils.isEmpty(et_ssid.getText().trim())) {
                et_ssid.requestFocus();
                ToastUtils.show(getResources().getString(R.string.camera_list_no_open_wifi));
            } else {
                ToastUtils.show(getResources().getString(R.string.add_camera_no_net_tip));
            }

        }
        return wifiEnabled;
    }

    /**
     * Tests only the GPS provider: when it is off, the dialog is shown and false is returned. A
     * missing LocationManager also returns false but shows nothing.
     */
    private boolean checkGpsEnabled() {
        LocationManager locationManager
                = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null) {
            boolean networkEnabled = locationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);

            if (!networkEnabled) {
                showGpsDialog();
            }
            return networkEnabled;
        }
        return false;
    }

    /**
     * Puts the same extras as the direct path in onClick; here the password is the empty trimmed
     * text.
     */
    private void startGuideSecActivity(Dialog dialog, View view) {
        dialog.dismiss();
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("add_gateway_ssid", et_ssid.getText().trim());
        bundle.putString("add_gateway_pw", pwi_wifi_pwd.getText().trim());
        bundle.putString("add_gateway_capabilities", wifiCapabilities);
        intent.putExtras(bundle);
        intent.setClass(this, AddGatewayConfigGuideSecActivity.class);
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 2:
                // Code 2 is the location request from initView. A grant re-reads the Wi-Fi info,
                // and the GPS check runs whether or not permission was granted.
                if (grantResults.length == 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkWifiConnected();
                } else {
                    ToastUtils.show("Permissions were not granted.");
                }
                checkGpsEnabled();
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    public interface ResultCallback {
        void onResult(boolean result);
    }
}
