/*
 * Shows the push-subscription list: devices from the shared camera, base station, NVR and gateway
 * lists that have a MAC address and a usertag of 2. On each onResume, if any camera, base station
 * or NVR exists, it sends a GetPushSubscribeStatusRequest behind a progress indicator. The list is
 * rebuilt when that request succeeds or fails, and rebuilt at once when no request is sent. The
 * adapter shares deviceList and drives the same progress indicator through ProgressListener.
 */
package com.zendevo.zendevo.module.about;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.base.Device;
import com.zendevo.zendevo.common.userwidget.ToastUtils;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestManager;
import com.zendevo.zendevo.net.request.ResponseListener;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.Gateway;
import com.zendevo.zendevo.entity.basestation.BaseStation;
import com.zendevo.zendevo.entity.nvr.NVR;
import com.zendevo.zendevo.module.about.adapter.PushSubscriptionAdapter;
import com.zendevo.zendevo.module.about.view.ProgressListener;
import com.zendevo.zendevo.request.GetPushSubscribeStatusRequest;
import com.generalcomp.pixelshome.R;

import java.util.ArrayList;

public class GeneralActivity extends BaseActivity implements ProgressListener {

	@BindView(R.id.lv_msg_camera)
	ListView lv_msg_camera;

	@BindView(R.id.ll_msg_camera_text_item)
	LinearLayout ll_msg_camera_text_item;

	@BindView(R.id.navigate_title)
	TextView navigate_title;

	@BindView(R.id.btn_navigate_right)
	View btn_navigate_right;

	private PushSubscriptionAdapter adapter;

	/**
	 * Handed to the adapter in initControl. It is cleared and refilled, never replaced, so the
	 * adapter always sees its current contents.
	 */
	private ArrayList<Device> deviceList = new ArrayList<>();

	@Override
	public void create() {
		setContentView(R.layout.general_activity);
		ButterKnife.bind(this);
		initControl();
	}

	@Override
	protected void onRelease() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (AppConfig.cameraList.size() > 0 || AppConfig.baseStations.size() > 0 || AppConfig.nvrs.size() > 0) {
			showProgress();
			GetPushSubscribeStatusRequest request = new GetPushSubscribeStatusRequest();
			RequestManager.getInstance().execute(RequestManager.createRequest(new ResponseListener() {
				@Override
				public void onResponseFailed(Request failedRequest, int errorCode, String errorMsg) {
					// A failure still rebuilds the list from what AppConfig already holds, after
					// showing a toast.
					hideProgress("");
					ToastUtils.show(R.string.general_getusertag_status_fail);
					reloadDeviceList();
				}

				@Override
				public void onResponseSucceed(Request succeededRequest, Object result) {
					hideProgress("");
					reloadDeviceList();
				}
			}, request).build());
		} else {
			reloadDeviceList();
		}
	}

	@Override
	public void onStop() {
		// Hides any progress still shown by an unfinished request before the activity leaves the
		// foreground.
		hideProgress("");
		super.onStop();
	}

	private void initControl() {
		navigate_title.setText(R.string.general_push_message);
		btn_navigate_right.setVisibility(View.GONE);
		// Reuses an existing adapter rather than building a second one over the same list.
		if (adapter == null) {
			adapter = new PushSubscriptionAdapter(this, deviceList, this);
		}
		lv_msg_camera.setAdapter(adapter);
		setListViewHeight(lv_msg_camera);
	}

	// sizes the list to the sum of its item heights
	public static void setListViewHeight(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		// Uses the list's current width with mode UNSPECIFIED, which is 0 if the list has not been
		// laid out yet.
		int width = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
		View listItem = null;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			// The previous item is passed back as convertView, so an adapter that reuses it keeps
			// the layout params set at index 0. Items are only measured, never attached to the
			// list.
			listItem = listAdapter.getView(i, listItem, listView);
			if (i == 0) {
				listItem.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
			}

			listItem.measure(width, View.MeasureSpec.UNSPECIFIED);
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// For example, three items of 100 px with a 2 px divider give 300 + 2 × 2 = 304.
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}

	private void reloadDeviceList() {
		// The same filter applies to all four device types: the entry is non-null, has a non-empty
		// MAC and getHasusertag() equals 2.
		deviceList.clear();
		for (Camera c : AppConfig.cameraList) {
			if (c != null && !TextUtils.isEmpty(c.getMacAddr()) && c.getHasusertag() == 2) {
				deviceList.add(c);
			}
		}

		for (BaseStation bs : AppConfig.baseStations) {
			if (bs != null && !TextUtils.isEmpty(bs.getMacAddr()) && bs.getHasusertag() == 2) {
				deviceList.add(bs);
			}
		}

		for (NVR nvr : AppConfig.nvrs) {
			if (nvr != null && !TextUtils.isEmpty(nvr.getMacAddr()) && nvr.getHasusertag() == 2) {
				deviceList.add(nvr);
			}
		}

		for (Gateway gw : AppConfig.gateways) {
			if (gw != null && !TextUtils.isEmpty(gw.getMacAddr()) && gw.getHasusertag() == 2) {
				deviceList.add(gw);
			}
		}

		// An empty result swaps the list for the empty-state row, and the adapter is not notified
		// in that branch.
		if (deviceList.size() == 0) {
			lv_msg_camera.setVisibility(View.GONE);
			ll_msg_camera_text_item.setVisibility(View.VISIBLE);
		} else {
			lv_msg_camera.setVisibility(View.VISIBLE);
			ll_msg_camera_text_item.setVisibility(View.GONE);
			adapter.notifyDataSetChanged();
			// The list is re-measured after notifying because the item count may have changed.
			setListViewHeight(lv_msg_camera);
		}
	}

	@OnClick({R.id.btn_navigate_left})
	public void onClick(View view) {
		// Any visible toast is cancelled before the click is handled.
		ToastUtils.cancel();
		switch (view.getId()) {
		case R.id.btn_navigate_left:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onTagError() {

	}

	@Override
	public void showLoading() {
		// showLoading and showCloseLoading both show the same progress indicator, and hideLoading
		// hides it.
		showProgress();
	}

	@Override
	public void hideLoading() {
		hideProgress("");
	}

	@Override
	public void showCloseLoading() {
		showProgress();
	}
}
