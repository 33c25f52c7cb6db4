/*
 * Lets the user switch automatic firmware upgrade on or off for the current camera. The toggle
 * starts from the "silentUpgradeEnable" extra. The device state is read again with
 * GetSilentUpgradeRequest on every onResume and after every update response, and is put on the
 * toggle. A change by the user sends UpdateDeviceSilentUpgradeStateRequest with "1" or "0", and on
 * failure the toggle goes back to the last known value. settingFromDevice is raised around each
 * setChecked made from the response callbacks, so those changes do not send another update.
 */
package com.zendevo.zendevo.module.setting;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.userwidget.VariableToggleButton;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestManager;
import com.zendevo.zendevo.net.request.ResponseListener;
import com.zendevo.zendevo.request.GetSilentUpgradeRequest;
import com.zendevo.zendevo.request.UpdateDeviceSilentUpgradeStateRequest;
import com.generalcomp.pixelshome.R;

public class IOTSilentUpgradeSettingActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tb_automatic_firmware_update)
    VariableToggleButton tb_automatic_firmware_update;

    private Camera camera ;
    /**
     * The last value known from the device or from the launching screen. The failure path reverts
     * the toggle to it, so only the extra or a successful query replaces it, never the user's tap.
     */
    boolean silentUpgradeEnabled;

    /**
     * True only between the lines that raise and clear it around a setChecked made by the code.
     */
    private boolean settingFromDevice;

    @Override
    public void create() {
        setContentView(R.layout.activity_iot_silent_upgrade_setting);
        ButterKnife.bind(this);
        TextView tv_title = (TextView) findViewById(R.id.navigate_title);
        tv_title.setText(R.string.setting_firmware_update_automatically);
        initControl();
    }

    @Override
    @OnClick({R.id.btn_navigate_left})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_navigate_left:
                onBackPressed();
                break;
        }
    }

    private void initControl(){
        camera = (Camera) ZendevoApplication.getInstance().getGlobalObject("global_current_camera", false);
        silentUpgradeEnabled = getIntent().getBooleanExtra("silentUpgradeEnable", false);
        Logger.debug("IOTSilentUpgradeSettingActivity", "silentUpgradeEnable=" + silentUpgradeEnabled);
        Logger.debug("IOTSilentUpgradeSettingActivity", "tb_automatic_firmware_update=" + tb_automatic_firmware_update);
        // Called before the listener is attached, so the starting state sends no update and needs
        // no settingFromDevice guard.
        tb_automatic_firmware_update.setChecked(silentUpgradeEnabled);

        // Android also calls this listener when setChecked from code changes the state. Such calls
        // are skipped while settingFromDevice is set.
        tb_automatic_firmware_update.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean silentUpgradeEnable) {
                Logger.debug("IOTSilentUpgradeSettingActivity", "onCheckedChanged silentUpgradeEnable=" + silentUpgradeEnable);
                if (settingFromDevice) {
                    return;
                }
                showProgress();
                // Example: switching the toggle on sends the string "1", and switching it off
                // sends "0".
                int isEnable = silentUpgradeEnable ? 1 : 0;
                UpdateDeviceSilentUpgradeStateRequest updateDeviceSilentUpgradeStateRequest =
                        new UpdateDeviceSilentUpgradeStateRequest(camera.getIvyTSLMode().getDeviceId(), "" + isEnable);
                ResponseListener responseListener = new ResponseListener() {
                    @Override
                    public void onResponseFailed(Request request, int errorType, String errorMsg) {
                        hideProgress("");
                        // Reverts to silentUpgradeEnabled, which still holds the value from before
                        // the tap. The guard is raised so that the revert does not send a second
                        // update.
                        settingFromDevice = true;
                        tb_automatic_firmware_update.setChecked(silentUpgradeEnabled);
                        settingFromDevice = false;
                        // Queries again after the revert as well, in case the device state differs
                        // from the last known value.
                        refreshSilentUpgradeState();
                    }

                    @Override
                    public void onResponseSucceed(Request request, Object isSuccess) {
                        Logger.debug("IOTSilentUpgradeSettingActivity", "silentUpgradeEnable=" + isSuccess);
                        hideProgress("");
                        // Success does not copy the tapped value into silentUpgradeEnabled; the
                        // query that follows supplies the value the device reports.
                        refreshSilentUpgradeState();
                    }
                };
                RequestManager.getInstance()
                        .execute(RequestManager.createRequest(responseListener, updateDeviceSilentUpgradeStateRequest).build());
            }
        });
    }

    private void refreshSilentUpgradeState(){
        GetSilentUpgradeRequest silentUpgradeRequest =
                new GetSilentUpgradeRequest(camera.getIvyTSLMode().getDeviceId());
        ResponseListener responseListener = new ResponseListener() {
            @Override
            public void onResponseSucceed(Request request, Object data) {
                // Updating the field first means a later failed update reverts the toggle to this
                // device-reported value.
                silentUpgradeEnabled = (Boolean) data;
                Logger.debug("IOTSilentUpgradeSettingActivity", "silentUpgradeEnable:" + silentUpgradeEnabled);
                settingFromDevice = true;
                if(silentUpgradeEnabled) {
                    tb_automatic_firmware_update.setChecked(true);
                }else {
                    tb_automatic_firmware_update.setChecked(false);
                }
                settingFromDevice = false;
            }

            // A failed query changes nothing: the toggle and silentUpgradeEnabled keep their
            // current values.
            @Override
            public void onResponseFailed(Request request, int errorType, String errorMsg) {
            }
        };
        RequestManager.getInstance()
                .execute(RequestManager.createRequest(responseListener, silentUpgradeRequest)
                        .build());
    }

    @Override
    protected void onRelease() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Together with the query after each update, this keeps the toggle matching the device
        // whenever the screen comes back to the front.
        refreshSilentUpgradeState();
    }
}
