/*
 * Shows one gateway accessory (a sensor) and lets the user rename it or delete it, then closes
 * with a slide-out animation. The sensor and its gateway are read from application-wide objects
 * stored under string keys, rather than from the intent. Rename and delete each send a network
 * request behind a progress indicator. The local objects change only in the success callback,
 * after which the screen finishes. A failure hides the progress and shows an error message, and
 * the screen stays open.
 */
package com.zendevo.zendevo.module.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.userwidget.ToastUtils;
import com.zendevo.zendevo.common.userwidget.dialog.ConfigurableDialog;
import com.zendevo.zendevo.entity.Gateway;
import com.zendevo.zendevo.entity.GatewaySensor;
import com.zendevo.zendevo.request.DeleteGatewayRequest;
import com.zendevo.zendevo.request.SubDeviceExtraInfoRequest;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestManager;
import com.zendevo.zendevo.net.request.ResponseListener;
import com.generalcomp.pixelshome.R;

public class GatewayAccessoriesDetailActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.navigate_title)TextView mNavigateTitle;
    @BindView(R.id.ly_navigate_rightsave)RelativeLayout ly_navigate_rightsave;
    @BindView(R.id.et_accessories_name)EditText et_accessories_name;
    @BindView(R.id.tv_accessories_type)TextView tv_accessories_type;
    @BindView(R.id.tv_accessories_imei)TextView tv_accessories_imei;
    @BindView(R.id.tv_accessories_ivid)TextView tv_accessories_ivid;

    private GatewaySensor sensor;
    private Gateway gateway;
    /**
     * 屏幕密度
     */
    private float density;

    /**
     * Runs from create() after the layout is set, so ButterKnife can find the bound views in the
     * content view.
     */
    private void initControl() {
        ButterKnife.bind(this);
        // The density is kept so that dialog sizes given in dp can be turned into pixels later.
        density = getDensity(this);
        sensor = (GatewaySensor) ZendevoApplication.getInstance().getGlobalObject("extra_accessories_entity");
        // The gateway is read with the two-argument form, passing false, while the sensor uses the
        // one-argument form.
        gateway = (Gateway) ZendevoApplication.getInstance().getGlobalObject("extra_gateway_entity", false);
        ly_navigate_rightsave.setVisibility(View.VISIBLE);

        // With no sensor stored, every field keeps its layout default, and the click handlers
        // return early instead of using the null sensor.
        if(sensor != null) {
            mNavigateTitle.setText(sensor.getDeviceName());
            et_accessories_name.setText(sensor.getDeviceName());
            tv_accessories_imei.setText(sensor.getImei());
            tv_accessories_ivid.setText(sensor.getIvid());
            tv_accessories_type.setText(sensor.getDeviceTypeName(this));
        }

    }

    /**
     * 删除网关子设备
     */
    private void deleteSensor() {
        showProgress();
        // The sensor is identified to the server by its ivid.
        DeleteGatewayRequest request = new DeleteGatewayRequest(sensor.getIvid());
        RequestManager.getInstance().execute(RequestManager.createRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(Request request, Object object) {
                hideProgress("");
                // 从网关的配件列表中移除
                gateway.removeSubDevice(sensor);
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }

            @Override
            public void onResponseFailed(Request request, int errorCode, String msg) {
                hideProgress("");
                // The error is shown only when the inherited popup window and its host layout
                // exist; otherwise a failure just hides the progress.
                if(popwindow != null && ly_include != null) {
                    ly_include.setVisibility(View.VISIBLE);
                    popwindow.showMessage(ly_include, R.string.s_err_remove_device);
                }
            }
        }, request).build());
    }

    /**
     * 编辑名称
     */
    private void saveDeviceName() {

        // Leading and trailing spaces are trimmed first, so a name made only of spaces is treated
        // as empty.
        final String name = et_accessories_name.getText().toString().trim();
        if(TextUtils.isEmpty(name)) {
            ToastUtils.show(R.string.camera_list_new_device_name);
            return;
        }

        // After trimming, 1 to 20 characters are allowed: letters, digits, spaces or other
        // whitespace, '+', '_', '-' and CJK ideographs in the range u4e00 to u9fa5. For example
        // "Door 1" passes, but "Door#1" fails on '#' and a 21-character name fails on length.
        if(!name.matches("[ 0-9a-zA-Z+_\\-\\s\u4e00-\u9fa5]{1,20}")) {
            ToastUtils.show(R.string.alexa_devicename);
            return;
        }

        showProgress();
        SubDeviceExtraInfoRequest request = new SubDeviceExtraInfoRequest(sensor.getIvid(), name);
        RequestManager.getInstance().execute(RequestManager.createRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(Request request, Object object) {
                hideProgress("");
                // The new name is written to the in-memory sensor only on success, so a failed
                // request keeps the old name.
                sensor.setDeviceName(name);
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }

            @Override
            public void onResponseFailed(Request request, int errorCode, String msg) {
                hideProgress("");
                if(popwindow != null && ly_include != null) {
                    ly_include.setVisibility(View.VISIBLE);
                    popwindow.showMessage(ly_include, R.string.camera_list_update_dev_name_fail);
                }
            }
        }, request).build());
    }

    /**
     * Only calls the parent here; the layout is set up in create().
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void create() {
        setContentView(R.layout.activity_accessories_detail);
        initControl();
    }

    @OnClick({R.id.ly_navigate_rightsave, R.id.btn_navigate_left, R.id.btn_accessories_delete})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_accessories_delete:
                // This guard is needed because deleteSensor reads the sensor's ivid without
                // checking for null.
                if(sensor == null) return;
                final ConfigurableDialog.Builder builder = new ConfigurableDialog.Builder(this);
                builder.setLayoutId(R.layout.delete_camera);
                // A width of 320 dp is converted with the stored density; at a density of 2.0 the
                // dialog is 640 px wide.
                builder.setWindowSize((int) (320 * density), ViewGroup.LayoutParams.WRAP_CONTENT);
                builder.setText(R.id.tv_delete_title, getString(R.string.s_delete_device_tip));
                final ConfigurableDialog alertDialog = builder.create();
                // The delete_camera layout is reused here, and its file-deletion checkbox does not
                // apply to an accessory, so it is hidden.
                alertDialog.setVisibility(R.id.checkBox_delete_file, View.GONE);
                alertDialog.setOnClickListener(R.id.delete_ok, v_ -> onDeleteConfirmed(alertDialog, v_));
                alertDialog.setOnClickListener(R.id.delete_cancel, v_ -> alertDialog.dismiss());
                alertDialog.show();
                break;
            case R.id.btn_navigate_left:
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
            case R.id.ly_navigate_rightsave:
                // Saving needs a sensor because saveDeviceName reads its ivid and renames it.
                if(sensor == null) return;
                saveDeviceName();
                break;
        }
    }

    /**
     * The dialog is dismissed before the request starts, so the progress indicator is not shown
     * behind it.
     */
    private void onDeleteConfirmed(ConfigurableDialog dialog, View v) {
        dialog.dismiss();
        deleteSensor();
    }

    /**
     * Nothing is released here.
     */
    @Override
    protected void onRelease() {

    }
}
