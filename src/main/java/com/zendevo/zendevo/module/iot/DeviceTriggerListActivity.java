/*
 * Shows one device's triggers, passed in by the caller, and returns the tapped trigger with result
 * code 2. initLayout sets the status bar and content view, then initViews binds the views and
 * builds the list's adapter from the device detail's events and the rule mode in the launch
 * extras. A tap stores the choice in selectedTrigger. onActivityResult reuses it when a launched
 * screen reports back with request code 3 or 1 and result code 2.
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
import com.zendevo.zendevo.entity.RuleEngineDeviceDetail;
import com.zendevo.zendevo.entity.rule.Trigger;
import com.zendevo.zendevo.module.iot.adapter.FunctionOptionAdapter2;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.generalcomp.pixelshome.R;

import java.util.List;

/**
 * 设备触发条件列表
 */
public class DeviceTriggerListActivity extends BaseFragmentActivity {

    @BindView(R.id.navigate_title)
    TextView navigate_title;

    @BindView(R.id.lv_function_list)
    ListView lv_function_list;

    private RuleEngineDeviceDetail deviceDetail;

    private List<Trigger> triggers;

    private EIOTEventMode eventMode;

    /**
     * Remembered from the last tap so onActivityResult can send it back after a follow-up screen
     * returns.
     */
    private Trigger selectedTrigger;

    /**
     * Must run after setContentView, because ButterKnife.bind looks up the views in the current
     * content view.
     */
    private void initViews() {
        ButterKnife.bind(this);
        navigate_title.setText(R.string.add_condition_title);

        Bundle extras = getIntent().getExtras();
        // With no extras both fields stay null, so the title is set but the list gets no adapter.
        if (extras != null) {
            deviceDetail = (RuleEngineDeviceDetail) extras.getSerializable("iot_device_func_detail");
            eventMode = (EIOTEventMode) extras.getSerializable("iot_device_rule_mode");
        }
        // If the device detail or its events are missing, the list has no adapter, and taps do
        // nothing because triggers stays null.
        if (deviceDetail != null) {
            triggers = deviceDetail.getDeviceEvents();
            if (triggers != null) {
                FunctionOptionAdapter2 triggerOptionAdapter = new FunctionOptionAdapter2(this, triggers, eventMode);
                lv_function_list.setAdapter(triggerOptionAdapter);
            }
        }
        lv_function_list.setOnItemClickListener((p, v, pos, id) -> onListItemClick(p, v, pos, id));
    }

    /**
     * pos indexes triggers directly, which holds because the adapter was built from that same
     * list.
     */
    private void onListItemClick(AdapterView p, View v, int pos, long id) {
        if (triggers != null) {
            selectedTrigger = triggers.get(pos);
            Intent intent = new Intent();
            intent.putExtra("iot_device_trigger", selectedTrigger);
            intent.putExtra("iot_product_type", deviceDetail.getProductId());
            // The caller gets result code 2 with the trigger under "iot_device_trigger" and the
            // product id. The slide animation is applied after finish so that it plays as this
            // screen closes.
            setResult(2, intent);
            finish();
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        }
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
        // Request code 3 with result 2 returns selectedTrigger under "iot_device_functions"
        // together with the product id.
        if (3 == requestCode && 2 == resultCode) {//choose preset from list
            data.getStringExtra("iot_preset_name");
            Intent intent = new Intent();
            intent.putExtra("iot_device_functions", selectedTrigger);
            intent.putExtra("iot_product_type", deviceDetail.getProductId());
            setResult(2, intent);
            finish();
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        } else if (1 == requestCode && 2 == resultCode) {//choose from second options
            int value = data.getIntExtra("extra_iot_rule_second_option", -1);
            if (value != -1) {
                Intent intent = new Intent();
                intent.putExtra("iot_device_functions", selectedTrigger);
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
     * Only the back button is wired here. It closes the screen without setting a result, so the
     * caller sees the default canceled result.
     */
    @OnClick({R.id.btn_navigate_left})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_navigate_left) {
            finish();
        }
    }
}
