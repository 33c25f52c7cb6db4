/*
 * Lets the user pick the kind of condition to add and returns the choice to the screen that
 * started it. Choosing tap-to-run finishes at once with result code 2. Choosing devices starts
 * IOTDeviceOptionActivity with request code 1; when that returns result code 2, the selected
 * function and product type are forwarded with result code 3. The activity adds itself to
 * AppConfig.activityList in initLayout and removes itself in onRelease.
 */
package com.zendevo.zendevo.module.iot;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.base.BaseFragmentActivity;
import com.zendevo.zendevo.entity.IOTDeviceFunction;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.generalcomp.pixelshome.R;

public class AddConditionActivity extends BaseFragmentActivity {
	@BindView(R.id.navigate_title)
	TextView navigate_title;

	private void initViews() {
		ButterKnife.bind(this);
		navigate_title.setText(R.string.add_condition_title);
	}

	@OnClick({R.id.ll_add_condition_tap_to_run, R.id.ll_add_condition_devices, R.id.btn_navigate_left})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_navigate_left:
				finish();
				break;
			case R.id.ll_add_condition_tap_to_run:
				Intent tapIntent = new Intent();
				// The intent carries no extras; result code 2 alone marks the tap-to-run choice.
				setResult(2, tapIntent);
				finish();
				overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
				break;
			case R.id.ll_add_condition_devices:
				Intent intent = new Intent(AddConditionActivity.this, IOTDeviceOptionActivity.class);
				intent.putExtra("upload", true);
				startActivityForResult(intent, 1);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onRelease() {
		AppConfig.activityList.remove(this);
	}
	@Override
	public void initLayout() {
		ActivityNavigator.setStatusBar(this, true, false);
		setContentView(R.layout.add_condition_view);

		// The contains check keeps the shared list free of duplicates if initLayout runs again for
		// the same instance.
		if (!AppConfig.activityList.contains(this)) {
			AppConfig.activityList.add(this);
		}

		initViews();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result 2 from request 1 is relayed; any other result from the device option screen,
		// including a cancelled one, leaves this screen open.
		if (1 == requestCode && 2 == resultCode) {
			IOTDeviceFunction selectedFunction = (IOTDeviceFunction) data.getSerializableExtra("iot_device_functions");
			Intent functionIntent = new Intent();
			// The function and product type are copied into a fresh intent and sent with code 3,
			// so the caller sees a different code for a device condition than the 2 used for
			// tap-to-run.
			functionIntent.putExtra("iot_device_functions", selectedFunction);
			functionIntent.putExtra("iot_product_type", data.getStringExtra("iot_product_type"));
			setResult(3, functionIntent);
			finish();
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {super.onCreate(savedInstanceState);}
}
