/*
 * Lists one device's functions as actions and returns the picked one to the caller with result
 * code 2. initLayout sets the status bar and content view, then initViews binds the views and
 * builds the list from the "iot_device_func_detail" extra and the rule mode. A tapped function
 * that has second options opens IOTFunctionOptionSecActivity with request code 1; any other
 * function is returned at once. selectedFunction holds the tap across that round trip.
 * onActivityResult writes the chosen option or preset name into it before returning it.
 */
package com.zendevo.zendevo.module.iot;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.zendevo.base.BaseFragmentActivity;
import com.zendevo.zendevo.entity.EIOTEventMode;
import com.zendevo.zendevo.entity.IOTDeviceFuncDetail;
import com.zendevo.zendevo.entity.IOTDeviceFunction;
import com.zendevo.zendevo.module.iot.adapter.FunctionOptionAdapter3;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.generalcomp.pixelshome.R;

import java.util.List;

/**
 * 动作选择
 */
public class IOTDFunctionOptionActivity extends BaseFragmentActivity {

    @BindView(R.id.navigate_title)
    TextView navigate_title;

    @BindView(R.id.lv_function_list)
    ListView lv_function_list;

    private IOTDeviceFuncDetail deviceDetail;

    private List<IOTDeviceFunction> functions;

    private EIOTEventMode eventMode;

    /**
     * Set on every tap and reused in onActivityResult, so it must be non-null when a result for
     * request code 1 or 3 arrives.
     */
    private IOTDeviceFunction selectedFunction;

    private void initViews() {
        ButterKnife.bind(this);
        navigate_title.setText(R.string.add_condition_title);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            deviceDetail = (IOTDeviceFuncDetail) extras.getSerializable("iot_device_func_detail");
            eventMode = (EIOTEventMode) extras.getSerializable("iot_device_rule_mode");
        }
        // Without a device detail or its function list, no adapter is set, and taps are ignored
        // because functions stays null.
        if (deviceDetail != null) {
            functions = deviceDetail.getIotDeviceFunctions();
            if (functions != null) {
                FunctionOptionAdapter3 functionOptionAdapter = new FunctionOptionAdapter3(this, functions, eventMode);
                lv_function_list.setAdapter(functionOptionAdapter);
            }
        }
        lv_function_list.setOnItemClickListener((p, v, pos, id) -> onListItemClick(p, v, pos, id));
    }

    private void onListItemClick(AdapterView p, View v, int pos, long id) {
        if (functions != null) {
            selectedFunction = functions.get(pos);
            //如果没有私有属性，直接跳至操作也，若有私有属性，则进入二级选项列表
            if (selectedFunction.getSecondOptions() != null && selectedFunction.getSecondOptions().length > 0) {
                openSecondOptions(selectedFunction);
            } else {
                // The direct return also carries the product type. The second-options path in
                // onActivityResult returns without it.
                Intent intent = new Intent();
                intent.putExtra("iot_device_functions", selectedFunction);
                intent.putExtra("iot_product_type", deviceDetail.getProductType());
                setResult(2, intent);
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
        }
    }

    /**
     * onActivityResult matches request code 1 to read the picked option back.
     */
    private void openSecondOptions(IOTDeviceFunction function) {
        Intent intent = new Intent(this, IOTFunctionOptionSecActivity.class);
        intent.putExtra("iot_device_func_option", function);
        startActivityForResult(intent, 1);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    @Override
    protected void onRelease() {

    }

    @Override
    public void initLayout() {
        ActivityNavigator.setStatusBar(this, true, false);
        setContentView(R.layout.iot_function_option_view);
        initViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 3 with result 2 returns selectedFunction together with the product type,
        // after the step below sets the preset name.
        if (3 == requestCode && 2 == resultCode) {//choose preset from list
            String presetName = data.getStringExtra("iot_preset_name");
            // 改变策略设置函数属性的presetName属性
            selectedFunction.setPresetName(presetName);
            Intent intent = new Intent();
            intent.putExtra("iot_device_functions", selectedFunction);
            intent.putExtra("iot_product_type", deviceDetail.getProductType());
            setResult(2, intent);
            finish();
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        } else if (1 == requestCode && 2 == resultCode) {//choose from second options
            // The extra holds an index into selectedFunction's second options. For example, 1
            // picks the second entry, and that entry's text becomes the preset name. -1, the
            // default when the extra is missing, leaves the screen open.
            int value = data.getIntExtra("extra_iot_rule_second_option", -1);
            if (value != -1) {
                // The index is used without a bounds check, so it must fall within the options
                // array that was passed to the second-options screen.
                selectedFunction.setPresetName(selectedFunction.getSecondOptions()[value]);
                Intent intent = new Intent();
                intent.putExtra("iot_device_functions", selectedFunction);
                setResult(2, intent);
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Back closes the screen without setting a result.
     */
    @OnClick({R.id.btn_navigate_left})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_navigate_left) {
            finish();
        }
    }
}
