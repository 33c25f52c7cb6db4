/*
 * Lists the cameras and doorbells known to the app as cards for building a rule, then passes the
 * chosen trigger or action back to the screen that opened it. Each device's thing model is turned
 * into a RuleEngineDeviceDetail. It carries actions built from functions marked for rule execution
 * and triggers built from events marked as rule conditions, with display text looked up in
 * AppConfig.tslTextMap. The upload extra picks the mode: true opens DeviceTriggerListActivity to
 * choose a condition, and false opens DeviceActionListActivity to choose an action. Both start
 * with request code 1, and their result codes 2 and 3 are relayed to the caller as 3 and 5.
 */
package com.zendevo.zendevo.module.iot;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.Ringbell;
import com.zendevo.zendevo.entity.RuleEngineDeviceDetail;
import com.zendevo.zendevo.entity.rule.Action;
import com.zendevo.zendevo.entity.rule.ActionMessage;
import com.zendevo.zendevo.entity.rule.Configuration;
import com.zendevo.zendevo.entity.rule.Input;
import com.zendevo.zendevo.entity.rule.ShakeLimit;
import com.zendevo.zendevo.entity.rule.Trigger;
import com.zendevo.zendevo.entity.rule.TriggerDevice;
import com.zendevo.zendevo.entity.tsl.ETSLValueType;
import com.zendevo.zendevo.entity.tsl.Element;
import com.zendevo.zendevo.entity.tsl.EnumType;
import com.zendevo.zendevo.entity.tsl.Event;
import com.zendevo.zendevo.entity.tsl.Expand;
import com.zendevo.zendevo.entity.tsl.Function;
import com.zendevo.zendevo.entity.tsl.FunctionInput;
import com.zendevo.zendevo.entity.tsl.IvyTSLMode;
import com.zendevo.zendevo.module.iot.adapter.RuleDeviceAdapter;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.generalcomp.pixelshome.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RuleEngineDeviceListActivity extends BaseFragmentActivity {

    @BindView(R.id.navigate_title)
    TextView navigate_title;
    @BindView(R.id.lv_iot_device_list)
    ListView lv_iot_device_list;
    @BindView(R.id.iv_no_device)
    ImageView iv_no_device;
    @BindView(R.id.tv_no_device)
    TextView tv_no_device;
    /**
     * Filled once in initViews through addDeviceDetail; list positions index straight into it, so
     * camera entries come first, then doorbell entries.
     */
    List<RuleEngineDeviceDetail> deviceDetails = new ArrayList<>();
    private RuleEngineDeviceDetail selectedDetail;
    /**
     * Stays false when the extra is absent; it selects both the title and which screen an item
     * click opens.
     */
    private boolean upload;

    @Override
    public void initLayout() {
        ActivityNavigator.setStatusBar(this, true, false);
        // The check stops a second registration of this activity; onRelease removes it.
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

    private void initViews() {
        // Must run before any bound view field is used, since those fields stay null until bind
        // assigns them.
        ButterKnife.bind(this);
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            extras.getInt("add_rule_execute");
            upload = extras.getBoolean("upload", false);
        }
        if (upload) {
            navigate_title.setText(R.string.add_condition_title);
        } else {
            navigate_title.setText(R.string.add_execute_title);
        }
        //出现设备卡片，摄像机和门铃
        for (Camera camera : AppConfig.cameraList) {
            // Devices whose thing model is null are skipped by addDeviceDetail, so the list can be
            // shorter than both device lists combined.
            addDeviceDetail(camera.getIvyTSLMode());
        }
        for (Ringbell ringbell : AppConfig.ringbells) {
            addDeviceDetail(ringbell.getIvyTSLMode());
        }
        if (deviceDetails != null) {
            RuleDeviceAdapter adapter = new RuleDeviceAdapter(this, deviceDetails);
            lv_iot_device_list.setAdapter(adapter);
            // With no devices, the list is hidden and the empty-state image and text are shown
            // instead.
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
        lv_iot_device_list.setOnItemClickListener((parent, view, position, id) -> {
            onDeviceItemClick(parent, view, position, id);
        });
    }

    /**
     * Appends one card per non-null model, with the product id also used as the display name. Each
     * rule-executable function becomes an Action and each rule-condition event a Trigger, passed
     * in turn to setDeviceFunctions and setDeviceEvents.
     */
    private void addDeviceDetail(IvyTSLMode ivyTSLMode) {
        if (ivyTSLMode == null) {
            return;
        }
        RuleEngineDeviceDetail detail = new RuleEngineDeviceDetail();
        detail.setProductId(ivyTSLMode.getProductId());
        detail.setDeviceId(ivyTSLMode.getDeviceId());
        detail.setDeviceName(ivyTSLMode.getProductId());
        detail.setIvyTSLMode(ivyTSLMode);
        // The events loop is nested inside this check, so events are read only when the model has
        // a functions map.
        if (ivyTSLMode.getFunctions() != null) {
            HashMap<String, Function> functions = ivyTSLMode.getFunctions();
            for (String key : functions.keySet()) {
                Function value = functions.get(key);
                if (value != null) {
                    Expand expand = value.getExpand();
                    if (expand != null && expand.isRuleExec()) {
                        Action action = new Action();
                        // The configuration holds the product and device ids, so the action is
                        // addressed to this device.
                        action.setExecutor("device-message-sender");
                        action.setName(AppConfig.tslTextMap.get(key));
                        Configuration configuration = new Configuration();
                        configuration.setProductId(ivyTSLMode.getProductId());
                        configuration.setDeviceId(ivyTSLMode.getDeviceId());
                        action.setConfiguration(configuration);
                        ActionMessage actionMessage = new ActionMessage();
                        actionMessage.setFunctionId(value.getId());
                        List<FunctionInput> functionInputList = value.getInputs();
                        List<Input> inputList = new ArrayList<>();
                        for (FunctionInput functionInput : functionInputList) {
                            // Input labels use the key function key plus input id, e.g. function
                            // key f and input id x give f.x. When no text is found, the function's
                            // own name is used.
                            String zhName = AppConfig.tslTextMap.get(key + "." + functionInput.getId());
                            if (TextUtils.isEmpty(zhName)) {
                                zhName = value.getName();
                            }
                            // This renames the FunctionInput held by the model itself, so the
                            // label also travels with the model stored in detail.
                            functionInput.setName(zhName);
                            if (ETSLValueType.ENUM == functionInput.getValueType().getValueType()) {
                                List<Element> elementList = ((EnumType) functionInput.getValueType()).getElementList();
                                for (Element element : elementList) {
                                    // Enum element text uses one more level, e.g. f.x.v for
                                    // element value v. When no text is found, the element keeps
                                    // its current text.
                                    String text = AppConfig.tslTextMap.get(key + "." + functionInput.getId() + "." + element.getValue());
                                    if (!TextUtils.isEmpty(text)) {
                                        element.setText(text);
                                    }
                                }
                            }
                            Input input = new Input();
                            // The Input is keyed by input id, not by the display label, and starts
                            // with an empty value.
                            input.setName(functionInput.getId());
                            input.setValue("");
                            inputList.add(input);
                        }
                        actionMessage.setInputs(inputList);
                        // Wraps the function id and its inputs as a function-invocation message
                        // inside the configuration.
                        actionMessage.setMessageType("INVOKE_FUNCTION");
                        configuration.setMessage(actionMessage);
                        detail.setDeviceFunctions(action);
                    }
                }
            }
            HashMap<String, Event> events = ivyTSLMode.getEvents();
            for (String key : events.keySet()) {
                // A new Trigger is made for each event key, before the value is checked.
                Trigger trigger = new Trigger();
                Event value = events.get(key);
                if (value != null) {
                    Expand expand = value.getExpand();
                    if (expand != null && expand.isRuleCondition()) {
                        trigger.setTrigger("device");
                        String zhName = AppConfig.tslTextMap.get(key);
                        if (TextUtils.isEmpty(zhName)) {
                            zhName = value.getName();
                        }
                        trigger.setName(zhName);
                        TriggerDevice triggerDevice = new TriggerDevice();
                        triggerDevice.setType("event");
                        // A device trigger of type event, with a new ShakeLimit and an empty
                        // filter list; the model id is the event id, so it names this event on
                        // this device.
                        triggerDevice.setShakeLimit(new ShakeLimit());
                        triggerDevice.setDeviceId(ivyTSLMode.getDeviceId());
                        triggerDevice.setProductId(ivyTSLMode.getProductId());
                        triggerDevice.setFilters(new ArrayList<>());
                        triggerDevice.setModelId(value.getId());
                        trigger.setDevice(triggerDevice);
                    } else {
                        // Events not marked as rule conditions add nothing to the card.
                        continue;
                    }
                }
                detail.setDeviceEvents(trigger);
            }
        }
        // The card is added even when no action or trigger was built for it.
        deviceDetails.add(detail);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    //此处设备只有两种，可能为摄像机或者门铃
    private void onDeviceItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (deviceDetails != null) {
            if (upload) {
                Intent intent = new Intent(this, DeviceTriggerListActivity.class);
                selectedDetail = deviceDetails.get(position);
                intent.putExtra("iot_device_func_detail", selectedDetail);
                // Request code 1 is the only code onActivityResult acts on.
                startActivityForResult(intent, 1);
                // Slides the next screen in from the right.
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            } else {
                Intent intent = new Intent(this, DeviceActionListActivity.class);
                selectedDetail = deviceDetails.get(position);
                intent.putExtra("iot_device_func_detail", selectedDetail);
                startActivityForResult(intent, 1);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 is handled; any other result, such as a cancelled child, leaves this
        // list open.
        super.onActivityResult(requestCode, resultCode, data);
        //TRIGGER 条件 发送trigger发送上一页
        if ((1 == requestCode)
                && (2 == resultCode)) {
            // Result 2 carries the picked Trigger, which is sent on to the caller as result 3, and
            // this screen closes.
            Trigger trigger = (Trigger) data.getSerializableExtra("iot_device_trigger");
            Intent intent = new Intent();
            intent.putExtra("iot_device_trigger", trigger);
            setResult(3, intent);
            finish();
        } else if ((1 == requestCode)
                && (3 == resultCode)) {
            // Result 3 carries the picked Action, which is sent on to the caller as result 5, and
            // this screen closes.
            Action action = (Action) data.getSerializableExtra("iot_device_action");
            Intent intent = new Intent();
            intent.putExtra("iot_device_action", action);
            setResult(5, intent);
            finish();
        }
    }

    @OnClick({
            R.id.btn_navigate_left
    })
    public void onClick(View v) {
        // Bound through @OnClick and the generated binder; the back button closes the screen
        // without setting a result, so the caller receives a cancelled result.
        switch (v.getId()) {
            case R.id.btn_navigate_left:
                finish();
                break;
        }
    }
}
