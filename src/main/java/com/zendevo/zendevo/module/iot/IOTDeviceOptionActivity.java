/*
 * Lets the user pick a device for a rule. It fetches the device list from the server and shows
 * either the list or an empty state. A tap opens IOTDFunctionOptionActivity for that device with
 * request code 1. When that screen returns result 2, the chosen function and the device's product
 * type are passed back to this screen's caller. The "upload" extra sets the title, goes into the
 * request, and picks the result code: 2 when true, 5 otherwise. The activity adds itself to
 * AppConfig.activityList when laid out and removes itself on release.
 */
package com.zendevo.zendevo.module.iot;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.base.BaseFragmentActivity;
import com.zendevo.zendevo.entity.IOTDeviceFuncDetail;
import com.zendevo.zendevo.entity.IOTDeviceFunction;
import com.zendevo.zendevo.module.iot.adapter.DeviceOptionAdapter;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestManager;
import com.zendevo.zendevo.net.request.ResponseListener;
import com.zendevo.zendevo.request.DeviceListRequest;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.generalcomp.pixelshome.R;

import java.util.List;

/**
 * 设备列表
 */
public class IOTDeviceOptionActivity extends BaseFragmentActivity {

    @BindView(R.id.navigate_title)
    TextView navigate_title;

    @BindView(R.id.lv_iot_device_list)
    ListView lv_iot_device_list;

    @BindView(R.id.iv_no_device)
    ImageView iv_no_device;

    @BindView(R.id.tv_no_device)
    TextView tv_no_device;

    /**
     * Null until the request succeeds, so taps made before then are ignored.
     */
    List<IOTDeviceFuncDetail> deviceDetails;

    private IOTDeviceFuncDetail selectedDetail;

    /**
     * Stays false when the extra is missing.
     */
    private boolean isUpload;

    private void initViews() {
        ButterKnife.bind(this);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            extras.getInt("add_rule_execute");
            isUpload = extras.getBoolean("upload");
        }
        if (isUpload) {
            navigate_title.setText(R.string.add_condition_title);
        } else {
            navigate_title.setText(R.string.add_execute_title);
        }

        // isUpload is passed into the request as well. The list is fetched asynchronously, so the
        // click listener set below can be active before any data arrives.
        DeviceListRequest deviceListRequest = new DeviceListRequest(false, isUpload);
        RequestManager.getInstance().execute(RequestManager.createRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(Request request, Object result) {
                // An empty list still gets an adapter, but the no-device image and text replace
                // the list. A null result leaves the screen unchanged.
                deviceDetails = (List<IOTDeviceFuncDetail>) result;
                if (deviceDetails != null) {
                    DeviceOptionAdapter deviceOptionAdapter = new DeviceOptionAdapter(IOTDeviceOptionActivity.this, deviceDetails);
                    lv_iot_device_list.setAdapter(deviceOptionAdapter);
                    if (deviceDetails.size() == 0) {
                        iv_no_device.setVisibility(View.VISIBLE);
                        tv_no_device.setVisibility(View.VISIBLE);
                        lv_iot_device_list.setVisibility(View.GONE);
                    } else {
                        iv_no_device.setVisibility(View.GONE);
                        tv_no_device.setVisibility(View.GONE);
                        lv_iot_device_list.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onResponseFailed(Request request, int errorNo, String errorReason) {
            }
        }, deviceListRequest).build());
        lv_iot_device_list.setOnItemClickListener((p, v, pos, id) -> onListItemClick(p, v, pos, id));
    }

    private void onListItemClick(AdapterView p, View v, int pos, long id) {
        if (deviceDetails != null) {
            Intent intent = new Intent(IOTDeviceOptionActivity.this, IOTDFunctionOptionActivity.class);
            // pos indexes deviceDetails directly, the same list the adapter was given. The pick is
            // kept in selectedDetail so the result handler can add its product type.
            selectedDetail = deviceDetails.get(pos);
            intent.putExtra("iot_device_func_detail", selectedDetail);
            startActivityForResult(intent, 1);
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }

    @Override
    public void initLayout() {
        ActivityNavigator.setStatusBar(this, true, false);

        // The contains check keeps duplicates out of the list if initLayout runs again for the
        // same instance.
        if (!AppConfig.activityList.contains(this)) {
            AppConfig.activityList.add(this);
        }

        setContentView(R.layout.iot_device_option_view);

        initViews();
    }

    @Override
    protected void onRelease() {
        AppConfig.activityList.remove(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2 from request 1 is handled. Any other return, such as pressing back on
        // the function screen, leaves this screen open.
        if (1 == requestCode && 2 == resultCode) {
            IOTDeviceFunction rule = (IOTDeviceFunction) data.getSerializableExtra("iot_device_functions");
            Intent intent = new Intent();
            intent.putExtra("iot_device_functions", rule);
            intent.putExtra("iot_product_type", selectedDetail.getProductType());
            // For example, with upload true the caller gets code 2, and with upload false code 5.
            // The extras are the same either way.
            if (isUpload) {
                setResult(2, intent);
            } else {
                setResult(5, intent);
            }

            finish();
        }
    }

    @OnClick({R.id.btn_navigate_left})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_navigate_left) {
            finish();
        }
    }
}
