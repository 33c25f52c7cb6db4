/*
 * Lists the actions a device offers for a rule and returns the chosen one, first filling in a
 * value when the action's function takes an enum input. initViews reads the device detail and rule
 * mode from the intent extras and, when the detail has actions, shows them through
 * FunctionOptionAdapter. A tap stores the action in selectedAction and looks up its function in
 * the device's TSL function map. An enum first input opens an OptionPicker over the enum's
 * elements, and the chosen value is written into the action before it is returned with result code
 * 3. A missing function, a function without inputs, or a first input without a value type or with
 * a non-enum one returns the action unchanged with the same code.
 */
package com.zendevo.zendevo.module.iot;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zendevo.zendevo.common.userwidget.picker.OptionPicker;
import com.zendevo.zendevo.common.userwidget.picker.OptionPicker.OnOptionsSelectListener;
import com.zendevo.zendevo.common.userwidget.picker.OptionPicker.Builder;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.base.BaseFragmentActivity;
import com.zendevo.zendevo.entity.EIOTEventMode;
import com.zendevo.zendevo.entity.RuleEngineDeviceDetail;
import com.zendevo.zendevo.entity.rule.Action;
import com.zendevo.zendevo.entity.rule.Configuration;
import com.zendevo.zendevo.entity.rule.Input;
import com.zendevo.zendevo.entity.tsl.ETSLValueType;
import com.zendevo.zendevo.entity.tsl.Element;
import com.zendevo.zendevo.entity.tsl.EnumType;
import com.zendevo.zendevo.entity.tsl.Function;
import com.zendevo.zendevo.entity.tsl.FunctionInput;
import com.zendevo.zendevo.entity.tsl.ValueType;
import com.zendevo.zendevo.module.iot.adapter.FunctionOptionAdapter;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.generalcomp.pixelshome.R;

import java.util.HashMap;
import java.util.List;

public class DeviceActionListActivity extends BaseFragmentActivity {
	@BindView(R.id.navigate_title)
	TextView navigate_title;
	@BindView(R.id.lv_function_list)
	ListView lv_function_list;

	/**
	 * deviceDetail and actions stay null when the extras lack them; onFunctionItemClick checks
	 * both before using them.
	 */
	private RuleEngineDeviceDetail deviceDetail;
	private List<Action> actions;
	private EIOTEventMode eventMode;
	/**
	 * Set on each tap and read later by the picker callback and by onActivityResult, so it must
	 * still hold the tapped action when either of them runs.
	 */
	private Action selectedAction;

	private void initViews() {
		ButterKnife.bind(this);
		navigate_title.setText(R.string.add_execute_title);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			deviceDetail = (RuleEngineDeviceDetail) extras.getSerializable("iot_device_func_detail");
			eventMode = (EIOTEventMode) extras.getSerializable("iot_device_rule_mode");
		}

		if (deviceDetail != null) {
			actions = deviceDetail.getDeviceFunctions();
			if (actions != null) {
				// eventMode is passed as read from the extras and is null if that extra was
				// absent.
				FunctionOptionAdapter adapter = new FunctionOptionAdapter(this, actions, eventMode);
				lv_function_list.setAdapter(adapter);
			}
		}

		// The listener is set even when there are no actions; onFunctionItemClick then does
		// nothing because actions is null.
		lv_function_list.setOnItemClickListener((parent, view, position, id) -> {onFunctionItemClick(parent, view, position, id);});
	}
	private void onFunctionItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (actions != null) {
			// position is used directly as an index into actions, the same list the adapter was
			// given.
			selectedAction = actions.get(position);

			if (deviceDetail == null) {
				return;
			}

			// action have options
			HashMap<String, Function> functionMap = deviceDetail.getIvyTSLMode().getFunctions();
			// Only an action with both a configuration and a message is examined; the function id
			// in the message selects the function from the TSL map.
			if (selectedAction.getConfiguration() != null) {
				if (selectedAction.getConfiguration().getMessage() != null) {
					Function function = functionMap.get(selectedAction.getConfiguration().getMessage().getFunctionId());
					if (function != null) {
						List<FunctionInput> functionInputs = function.getInputs();
						if (functionInputs != null && functionInputs.size() > 0) {
							// Only the first input decides the flow: its value type chooses
							// between opening the enum picker and returning the action at once.
							FunctionInput input = functionInputs.get(0);
							final ValueType valueType = input.getValueType();
							if (valueType != null) {
								ETSLValueType identifierType = valueType.getValueType();
								if (ETSLValueType.ENUM == identifierType) {
									// The cast relies on a value type that reports ENUM being an
									// EnumType instance.
									EnumType enumType = (EnumType) valueType;
									List<Element> elements = enumType.getElementList();

									Builder optionPicker = new Builder(DeviceActionListActivity.this, new OnOptionsSelectListener() {
										@Override
										public void onOptionsSelect(int options1, int options2, int options3, View v) {
											// options1 indexes elements, so it must lie within the
											// list passed to dialog.setPicker below.
											Element element = elements.get(options1);
											String value = element.getValue();
											// The chosen element's value is written into the first
											// input of the action's message, which changes
											// selectedAction in place; the action returned below
											// therefore carries that value.
											Configuration configuration = selectedAction.getConfiguration();
											if (configuration != null) {
												((Input) configuration.getMessage().getInputs().get(0)).setValue(value);
											}
											Intent intent = new Intent();
											intent.putExtra("iot_device_action", selectedAction);
											setResult(3, intent);
											finish();
											overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
										}
									});
									optionPicker.setOptionsSelectChangeListener((options1, options2, options3) -> {
										String tx = "options1: " + options1 + "\noptions2: " + options2 + "\noptions3: " + options3;
									});
									optionPicker.setSubmitText(getString(R.string.s_confirm));
									optionPicker.setCancelText(getString(R.string.s_cancel));
									optionPicker.setTitleText(input.getName());
									optionPicker.setContentTextSize(18);
									optionPicker.setTitleSize(20);
									// themeStyle 0 picks the light color and any other value picks
									// the dark one; each color setting below follows the same
									// rule.
									optionPicker.setTitleColor(getResources().getColor(0 == AppConfig.ThemeSettings.themeStyle ? R.color.light_text_style_3 : R.color.dark_text_style_3));
									optionPicker.setSubmitColor(getResources().getColor(0 == AppConfig.ThemeSettings.themeStyle ? R.color.light_app_theme_main_color_1 : R.color.dark_app_theme_main_color_1));
									optionPicker.setCancelColor(getResources().getColor(0 == AppConfig.ThemeSettings.themeStyle ? R.color.light_text_style_6 : R.color.dark_text_style_6));
									optionPicker.setTitleBgColor(getResources().getColor(0 == AppConfig.ThemeSettings.themeStyle ? R.color.light_navigate_bar_bg : R.color.dark_navigate_bar_bg));
									optionPicker.setBgColor(getResources().getColor(0 == AppConfig.ThemeSettings.themeStyle ? R.color.light_main_bg : R.color.dark_main_bg));
									optionPicker.setTextColorCenter(0 == AppConfig.ThemeSettings.themeStyle ? getResources().getColor(R.color.light_app_theme_main_color_1) : getResources().getColor(R.color.dark_app_theme_main_color_1));
									optionPicker.setDividerColor(getResources().getColor(0 == AppConfig.ThemeSettings.themeStyle ? R.color.light_reverse_90 : R.color.dark_reverse_90));
									optionPicker.setCyclic(false, false, false);
									// The picker opens on the first element with all three wheels
									// non-cyclic; only the first wheel gets data, because
									// setPicker below passes null for the other two.
									optionPicker.setSelectOptions(0, 0, 0);
									optionPicker.setOutSideCancelable(true);
									optionPicker.isDialog(false);
									optionPicker.setItemVisibleCount(4);
									OptionPicker dialog = optionPicker.build();
									// elements fills the single wheel, and options1 in the select
									// callback is an index into this list.
									dialog.setPicker(elements, null, null);
									dialog.show();

								} else {
									// A non-enum input needs no value chosen here, so the action
									// is returned as it stands, with the same code and key that
									// the picker path uses.
									Intent intent = new Intent();
									intent.putExtra("iot_device_action", selectedAction);
									setResult(3, intent);
									finish();
									overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
								}
							} else {
								Intent intent = new Intent();
								intent.putExtra("iot_device_action", selectedAction);
								setResult(3, intent);
								finish();
								overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
							}
						} else {
							// The same return is used when the function declares no inputs, and in
							// the two branches below, when the first input has no value type or
							// the message's function id is not in the map.
							Intent intent = new Intent();
							intent.putExtra("iot_device_action", selectedAction);
							setResult(3, intent);
							finish();
							overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
						}
					} else {
						Intent intent = new Intent();
						intent.putExtra("iot_device_action", selectedAction);
						setResult(3, intent);
						finish();
						overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
					}
				}
			}
		}
	}

	@Override
	public void initLayout() {
		ActivityNavigator.setStatusBar(this, true, false);
		// The layout is set before initViews, because binding in initViews needs the inflated
		// views.
		setContentView(R.layout.iot_function_option_view);
		initViews();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 3, or request 1 when it carries a second option, returns selectedAction under
		// the key iot_device_functions, not the iot_device_action key used by the tap paths.
		if (3 == requestCode && 3 == resultCode) {
			String presetName = data.getStringExtra("iot_preset_name");
			Intent intent = new Intent();
			intent.putExtra("iot_device_functions", selectedAction);
			setResult(3, intent);
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
		} else {
			if (1 == requestCode && 3 == resultCode) {
				// -1 is the default when the extra is missing, so a result without it leaves this
				// screen open.
				int secondOption = data.getIntExtra("extra_iot_rule_second_option", -1);
				if (secondOption != -1) {
					Intent intent = new Intent();
					intent.putExtra("iot_device_functions", selectedAction);
					setResult(3, intent);
					finish();
					overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
				}
			}
		}
	}
	@OnClick({R.id.btn_navigate_left})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_navigate_left:
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onRelease() {

	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {super.onCreate(savedInstanceState);}
}
