/*
 * Fills a read-only debug screen. create sets the layout, binds the views and runs initControl,
 * which sets the title and version text and then builds the device text. The back button's click,
 * forwarded by the binder, just finishes the activity.
 */
package com.zendevo.zendevo.module.about;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.entity.Camera;
import com.generalcomp.pixelshome.R;

/**
 * Debug screen that prints details for each entry in AppConfig.cameraList. The version text is a
 * fixed string.
 */
public class DeveloperDebugActivity extends BaseActivity {

	@BindView(R.id.navigate_title)
	TextView navigate_title;

	@BindView(R.id.tv_version)
	TextView tv_version;

	@BindView(R.id.tv_debug_info)
	TextView tv_debug_info;

	@Override
	public void create() {
		setContentView(R.layout.developer_debug_view);
		ButterKnife.bind(this);
		initControl();
	}

	/**
	 * Left empty because this screen registers no listeners or requests of its own.
	 */
	@Override
	protected void onRelease() {
	}

	private void initControl() {
		navigate_title.setText("开发者调试页面");
		tv_version.setText("V4.3.23_12");
		showDebugInfo();
	}

	private void showDebugInfo() {
		// The whole dump is gathered into one buffer so the TextView is set only once. An empty
		// cameraList leaves the text empty.
		StringBuffer stringBuffer = new StringBuffer();
		for (Camera camera : AppConfig.cameraList) {
			stringBuffer.append("\n");
			stringBuffer.append("----------------------------------------");
			stringBuffer.append("设备名称：");
			stringBuffer.append(camera.getDeviceName());
			stringBuffer.append("\n");
			stringBuffer.append("用户名：");
			stringBuffer.append(camera.getUsername());
			stringBuffer.append("\n");
			stringBuffer.append("密码：");
			stringBuffer.append(camera.getPassword());
			stringBuffer.append("\n");
			stringBuffer.append("富媒体配置信息：");
			stringBuffer.append("\n");
			// When a config object is null only its heading is printed, so every entry carries the
			// same labels.
			if (camera.getPushConfigInfo() != null) {
				stringBuffer.append(camera.getPushConfigInfo().toString());
				stringBuffer.append("\n");
			}

			stringBuffer.append("云存储配置信息：");
			stringBuffer.append("\n");
			if (camera.getZendevoRtmpInfo() != null) {
				stringBuffer.append(camera.getZendevoRtmpInfo().toString());
				stringBuffer.append("\n");
			}
		}
		tv_debug_info.setText(stringBuffer.toString());
	}

	@OnClick(R.id.btn_navigate_left)
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_navigate_left:
			// Finishing is the whole back action, and nothing is saved first.
			DeveloperDebugActivity.this.finish();
			break;
		}
	}
}
