/*
 * Shows a ringbell's function list: a title, a back button, and a firmware-upgrade row with a red
 * dot. create binds the views, takes the ringbell entity from the application's global store, and
 * asks the server whether an upgrade exists for its device. The dot is shown only when that
 * request returns non-null upgrade info. Tapping the upgrade row opens the upgrade screen when the
 * ringbell is online and shows a message otherwise. The title is set in onResume, each time the
 * screen resumes.
 */
package com.zendevo.zendevo.module.iot;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.entity.IOTFirmwareUpgradeInfo;
import com.zendevo.zendevo.entity.Ringbell;
import com.zendevo.zendevo.entity.tsl.IvyTSLMode;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestManager;
import com.zendevo.zendevo.net.request.ResponseListener;
import com.zendevo.zendevo.request.IotUpgradeInfoRequest;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.generalcomp.pixelshome.R;

/**
 * 声光报警
 */
public class IOTCommonFunctionListActivity extends BaseActivity {

    @BindView(R.id.navigate_title)
    TextView navigateTitle;

    @BindView(R.id.img_firmware_red_dot)
    ImageView firmware_red_dot;

    private Ringbell ringbell;

    @Override
    public void create() {
        setContentView(R.layout.iot_common_function_list_view);
        ButterKnife.bind(this);

        // If no entity is stored under this key, ringbell stays null. Then no upgrade check runs
        // and tapping the upgrade row does nothing.
        ringbell = (Ringbell) ZendevoApplication.getInstance().getGlobalObject("extra_ringbell_entity", false);
        if (ringbell != null) {
            checkFirmwareUpgrade(ringbell.getIvyTSLMode());
        }
    }


    /**
     * Returns at once when the device has no TSL model, so the dot keeps its layout visibility.
     */
    private void checkFirmwareUpgrade(IvyTSLMode mIvyTSLMode) {
        if (mIvyTSLMode == null) {
            return;
        }

        IotUpgradeInfoRequest request = new IotUpgradeInfoRequest(mIvyTSLMode.getDeviceId());
        RequestManager.getInstance().execute(RequestManager.createRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(Request request, Object result) {
                IOTFirmwareUpgradeInfo firmware = (IOTFirmwareUpgradeInfo) result;
                if (firmware != null) {
                    // Any non-null result counts as an available upgrade, whatever its contents.
                    if (firmware_red_dot != null) {
                        firmware_red_dot.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (firmware_red_dot != null) {
                        firmware_red_dot.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onResponseFailed(Request request, int errorNo, String errorReason) {
                // A failed request hides the dot, the same as a null result.
                if (firmware_red_dot != null) {
                    firmware_red_dot.setVisibility(View.GONE);
                }
            }
        }, request).build());
    }

    @Override
    protected void onRelease() {

    }

    @OnClick({R.id.btn_navigate_left, R.id.ll_firmware_upgrade})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_navigate_left) {
            finish();
        } else if (id == R.id.ll_firmware_upgrade) {
            // With no ringbell the tap is ignored. An offline device gets a message instead of the
            // upgrade screen.
            if (ringbell != null) {
                if (ringbell.isOnline()) {
                    ActivityNavigator.navigate(IOTCommonFunctionListActivity.this, IOTFirmwareUpgradeActivity.class, false);
                } else {
                    popwindow.showMessage(ly_include, R.string.setting_logining_device);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        initControl();
    }

    private void initControl() {
        navigateTitle.setText(R.string.ring_bell);
    }
}
