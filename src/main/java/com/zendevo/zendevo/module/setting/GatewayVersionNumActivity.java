/*
 * Shows the host version, ivid and MAC address of a gateway taken from the application's global
 * object store, and lets the user rename it. create inflates the layout and fills the views. The
 * save area runs saveDeviceName, which validates the trimmed name and sends a
 * SetGatewayInfoRequest. Only after the server reports success does it write the name into the
 * Gateway object and close the screen. The back button closes without saving.
 */
package com.zendevo.zendevo.module.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.userwidget.ToastUtils;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestManager;
import com.zendevo.zendevo.net.request.ResponseListener;
import com.zendevo.zendevo.entity.Gateway;
import com.zendevo.zendevo.request.SetGatewayInfoRequest;
import com.generalcomp.pixelshome.R;

public class GatewayVersionNumActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.navigate_title)
    TextView mNavigateTitle;
    @BindView(R.id.tv_gateway_host_version)
    TextView tv_gateway_version_num;
    @BindView(R.id.tv_gateway_ivid)
    TextView tv_gateway_ivid;
    @BindView(R.id.tv_gateway_mac)
    TextView tv_gateway_mac;
    @BindView(R.id.et_gateway_name)
    EditText et_gateway_name;
    @BindView(R.id.ly_navigate_rightsave)
    RelativeLayout ly_navigate_rightsave;
    /**
     * Requests registered under this tag are cancelled in onRelease().
     */
    private String requestTag = "queryVersionTag";
    /**
     * Read once in initControl, and used again when saving to supply the gateway's ivid.
     */
    private Gateway gateway;

    @Override
    public void create() {
        setContentView(R.layout.activity_gateway_version_num);
        initControl();
    }

    @Override
    protected void onRelease() {
        RequestManager.getInstance().cancelByTag(requestTag);
    }

    private void initControl() {
        // Binding has to run first, because the following lines dereference the bound fields.
        ButterKnife.bind(this);
        // A Gateway must already be stored under this key, since its getters are called directly
        // below.
        gateway = (Gateway) ZendevoApplication.getInstance().getGlobalObject("extra_gateway_entity", false);
        mNavigateTitle.setText(getString(R.string.gateway_host_version_number));
        tv_gateway_version_num.setText(gateway.getSoftwareVersion());
        // Makes the save area visible, because the rename is committed only through it.
        ly_navigate_rightsave.setVisibility(View.VISIBLE);
        tv_gateway_ivid.setText(gateway.getIvid());
        tv_gateway_mac.setText(gateway.getMacAddr());
        et_gateway_name.setText(gateway.getDeviceName());
    }

    @Override
    @OnClick({R.id.ly_navigate_rightsave, R.id.btn_navigate_left})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_navigate_left:
                finish();
                // Called right after finish so that the closing screen slides out to the right.
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
            case R.id.ly_navigate_rightsave:
                saveDeviceName();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void saveDeviceName() {
        // Trimming first means a name made only of spaces counts as empty, and surrounding spaces
        // do not count toward the 20-character limit.
        final String name = et_gateway_name.getText().toString().trim();
        if (TextUtils.isEmpty(name)){
            ToastUtils.show(R.string.camera_list_new_device_name);
            return ;
        }

        // 1 to 20 letters, digits, spaces, '+', '_', '-' or CJK characters
        if (!name.matches("[ 0-9a-zA-Z+_\\-\\s\u4e00-\u9fa5]{1,20}")) {
            ToastUtils.show(R.string.alexa_devicename);
            return ;
        }
        // The progress indicator is hidden again in both callbacks below.
        showProgress();
        // The trimmed name goes in as the third argument, alongside the gateway's ivid.
        SetGatewayInfoRequest request = new SetGatewayInfoRequest(gateway.getIvid(), "", name, null, null);
        RequestManager.getInstance().execute(RequestManager.createRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(Request request, Object response) {
                hideProgress("");
                // The local object is updated only after success, so a failed request leaves the
                // edited text in the field but keeps the old name on the gateway.
                gateway.setDeviceName(name);
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }

            @Override
            public void onResponseFailed(Request request, int errorCode, String msg) {
                hideProgress("");
                // The failure message needs both inherited views; when either is null, the screen
                // stays open with no feedback.
                if (popwindow != null && ly_include != null) {
                    ly_include.setVisibility(View.VISIBLE);
                    popwindow.showMessage(ly_include, R.string.camera_list_update_dev_name_fail);
                }
            }
        }, request).build());
    }

}
