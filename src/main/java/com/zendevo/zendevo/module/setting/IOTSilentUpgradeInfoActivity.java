/*
 * Shows whether automatic (silent) firmware upgrade is on for the current camera, and opens the
 * screen that changes it. Each onResume sends GetSilentUpgradeRequest for the camera's device id.
 * A successful answer stores the flag, marks it as loaded and writes on or off into the value
 * text. Tapping the row before any answer has arrived only sends the query again. After that, a
 * tap passes the flag to IOTSilentUpgradeSettingActivity under the extra key
 * "silentUpgradeEnable".
 */
package com.zendevo.zendevo.module.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.userwidget.ToastUtils;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestManager;
import com.zendevo.zendevo.net.request.ResponseListener;
import com.zendevo.zendevo.request.GetSilentUpgradeRequest;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.generalcomp.pixelshome.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class IOTSilentUpgradeInfoActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.ly_automatic_firmware_update)
    View ly_automatic_firmware_update;

    @BindView(R.id.tv_automatic_firmware_update_value)
    TextView tv_automatic_firmware_update_value;

    /**
     * This is false until the first query answers. Tapping the row before then queries again
     * instead of opening the setting screen.
     */
    private boolean silentUpgradeEnabled;
    /**
     * Set only by a successful query and never reset, so after one success later taps navigate
     * even if a later refresh fails.
     */
    private boolean silentUpgradeLoaded;
    /**
     * Read once in create and used by every query, which asks for the device id from it.
     */
    private Camera camera;

    @Override
    public void create() {
        setContentView(R.layout.activity_iot_silent_upgrade_info);
        ButterKnife.bind(this);
        TextView tv_title = (TextView) findViewById(R.id.navigate_title);
        tv_title.setText(R.string.setting_smart_update);
        initControl();
    }

    private void initControl() {
        camera = (Camera) ZendevoApplication.getInstance().getGlobalObject("global_current_camera", false);
    }

    @Override
    @OnClick({R.id.ly_automatic_firmware_update, R.id.btn_navigate_left})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_navigate_left:
                onBackPressed();
                break;
            case R.id.ly_automatic_firmware_update:
                // Until a query has succeeded the flag is still its default false, so navigating
                // now would show the setting as off whatever the device reports.
                if (!silentUpgradeLoaded) {
                    loadSilentUpgradeState();
                    break;
                }
                Map<String, Serializable> parameters = new HashMap<>();
                // This key must match the extra name that IOTSilentUpgradeSettingActivity reads
                // with getBooleanExtra.
                parameters.put("silentUpgradeEnable", silentUpgradeEnabled);
                Logger.debug("IOTSilentUpgradeInfoActivity", "parameters=" + parameters.toString());
                ActivityNavigator.navigateWithExtras(this,
                        IOTSilentUpgradeSettingActivity.class, false, parameters, true);
                break;
        }
    }

    private void loadSilentUpgradeState(){
        GetSilentUpgradeRequest silentUpgradeRequest =
                new GetSilentUpgradeRequest(camera.getIvyTSLMode().getDeviceId());
        ResponseListener responseListener = new ResponseListener() {
            @Override
            public void onResponseSucceed(Request request, Object data) {
                // data is cast straight to Boolean and unboxed, so the request must deliver a
                // non-null Boolean here.
                silentUpgradeEnabled = (Boolean) data;
                silentUpgradeLoaded = true;
                Logger.debug("IOTSilentUpgradeInfoActivity", "silentUpgradeEnable:" + silentUpgradeEnabled);
                if(silentUpgradeEnabled) {
                    tv_automatic_firmware_update_value.setText(getString(R.string.settings_on));
                }else {
                    tv_automatic_firmware_update_value.setText(getString(R.string.settings_off));
                }
            }

            @Override
            public void onResponseFailed(Request request, int errorType, String errorMsg) {
                Logger.debug("IOTSilentUpgradeInfoActivity", "query failed:" + errorType + " " + errorMsg);
                // A failure leaves silentUpgradeLoaded and the text unchanged, so if no query has
                // succeeded yet the next tap queries again.
                ToastUtils.show(R.string.net_work_error);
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
        // Querying on every resume picks up a change made in the setting screen when the user
        // comes back from it.
        loadSilentUpgradeState();
    }

}
