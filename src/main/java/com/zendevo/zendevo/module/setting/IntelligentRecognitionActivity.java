/*
 * Shows a camera's intelligent recognition screen: a grid of the camera's smart switches and a
 * prompt strip that offers to buy the service, activate a free service or open detection set-up.
 * Each resume runs refreshIntelligentRecognitionState. If the camera is already flagged, it checks
 * the camera's detection configs through cameraOperations. Otherwise it asks the server for the
 * camera's grants and then for its current cloud service. These answers set the strip's text and
 * the detectionEnabled flag that onClick reads. A free activation then activates the rich media
 * and cloud record grants. The camera comes from the application's global object store and is read
 * once in initControl.
 */
package com.zendevo.zendevo.module.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.CloudRecordService;
import com.zendevo.zendevo.entity.CurrentCloudServcer;
import com.zendevo.zendevo.entity.ECloudServiceStatus;
import com.zendevo.zendevo.entity.SmartSwitch;
import com.zendevo.zendevo.device.command.CameraOperations;
import com.zendevo.zendevo.device.command.EllaRaCommandImpl;
import com.zendevo.zendevo.device.command.OperationCallback;
import com.zendevo.zendevo.constant.AppConstants;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.module.pay.ThirdWebActivity;
import com.zendevo.zendevo.module.setting.adapter.SmartSwitchAdapter;
import com.zendevo.zendevo.module.setting.alert.IntelligentDetectionActivity;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestManager;
import com.zendevo.zendevo.net.request.ResponseListener;
import com.zendevo.zendevo.request.SwitchRichMediaRequest;
import com.zendevo.zendevo.request.ActiveFreePermissionRequest;
import com.zendevo.zendevo.request.ActivePermissionRequest;
import com.zendevo.zendevo.request.CloudRecordRequest;
import com.zendevo.zendevo.request.GetCurrentCloudServerRequest;
import com.zendevo.zendevo.request.UpdateSmartSwitchStatusEntity;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.AnalyticsHelper;
import com.zendevo.zendevo.util.AppUtils;
import com.ellara.sdk.ipc.PedestrianDetectConfig;
import com.generalcomp.pixelshome.R;

import java.util.List;

public class IntelligentRecognitionActivity extends BaseActivity {
	/**
	 * Capability flags, read from the camera once in initControl. checkFaceDetectStatus checks
	 * pedestrian support before face support.
	 */
	private boolean pedestrianDetectSupported = false;
	private boolean faceDetectSupported = false;
	@BindView(R.id.navigate_title)
	TextView navigate_title;
	@BindView(R.id.ll_intelligent_recognition_buy)
	View ll_intelligent_recognition_buy;
	@BindView(R.id.btn_intelligent_recognition_buy)
	Button btn_intelligent_recognition_buy;
	@BindView(R.id.gridView_smart_switch)
	GridView gridView_smart_switch;
	@BindView(R.id.tv_intelligent_recognition_tip)
	TextView tv_intelligent_recognition_tip;

	private SmartSwitchAdapter smartSwitchAdapter;
	private CameraOperations cameraOperations;
	/**
	 * The layout's own tip and button text, captured before showFreeServiceTip or showSetUpTip
	 * overwrite it, so queryCurrentCloudService can restore the plain buy prompt.
	 */
	private CharSequence buyTipText;
	private CharSequence buyButtonText;

	/**
	 * Set to true only by showSetUpTip, and reset to false at the start of every refresh. While
	 * true, the buy button opens detection settings instead of a purchase.
	 */
	private boolean detectionEnabled = false;

	private Camera camera;
	/**
	 * The last successful result of queryCurrentCloudService. While it is null, onClick skips the
	 * free-activation branch and opens the web page.
	 */
	CurrentCloudServcer currentCloudService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Because the refresh runs on every resume, coming back from the purchase page or from
		// detection settings re-evaluates the prompt.
		refreshIntelligentRecognitionState();
	}

	@Override
	public void create() {
		setContentView(R.layout.intelligent_recognition_view);
		// Binding must come before initControl, which reads and writes the bound views.
		ButterKnife.bind(this);
		// Registers the screen in the shared activity list; onRelease removes it again.
		AppConfig.activityList.add(this);
		initControl();
	}

	@Override
	protected void onRelease() {
		AppConfig.activityList.remove(this);
	}

	@OnClick({R.id.btn_intelligent_recognition_buy, R.id.btn_navigate_left})
	public void onClick(View v) {
		int id = v.getId();

		switch (id) {
		case R.id.btn_intelligent_recognition_buy:
			// Set-up mode stores the camera under the same global key that initControl reads, so
			// the detection screen can pick it up.
			if (detectionEnabled) {
				final ZendevoApplication zendevoApplication = ZendevoApplication.getInstance();

				zendevoApplication.putGlobal("global_current_camera", camera);
				ActivityNavigator.navigate(this, IntelligentDetectionActivity.class, false, true);
				return;
			}

			// Free activation needs a camera and a fetched service with the smart activity code
			// and free status. For example, before queryCurrentCloudService succeeds,
			// currentCloudService is null, so the click falls through to the web page.
			if (camera != null && currentCloudService != null
					&& "SMARTCUSTOMIZESERVICE".equals(currentCloudService.getActivityCode())
					&& currentCloudService.getStatus() == ECloudServiceStatus.FREE_SERVICE) {
				activateFreeService(camera, currentCloudService.getActivityCode());
				return;
			}
			// Fallback path: opens the service page in a web activity, passing the URL and the
			// screen title as extras.
			String redirectUrl = AppUtils.getSmartServiceUrl(camera);

			Intent intent = new Intent();
			intent.setClass(this, ThirdWebActivity.class);
			intent.putExtra("redirectUrl", redirectUrl);
			intent.putExtra("extar_third_web_tittle", getString(R.string.s_smart_recognition_service));
			this.startActivity(intent);
			break;
		case R.id.btn_navigate_left:
			finish();
			// Called after finish so the closing screen slides out to the right.
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			break;

		}
	}

	/**
	 * Returns without doing anything if there is no camera, no MAC address or no activity code. On
	 * success it starts both activation chains. On failure it only hides the progress indicator,
	 * so the prompt stays as it was.
	 */
	private void activateFreeService(final Camera camera, String activityCode) {
		if (camera == null) {
			return;
		}
		if (TextUtils.isEmpty(camera.getMacAddr()) || TextUtils.isEmpty(activityCode)) {
			return;
		}
		AnalyticsHelper.getInstance().logCameraEvent("ActivateFreeCloudService", null, camera);
		showProgress();
		ActiveFreePermissionRequest request = new ActiveFreePermissionRequest(camera, activityCode);

		RequestManager.getInstance()
				.execute(RequestManager.createRequest(new ResponseListener() {
					@Override
					public void onResponseFailed(Request request, int errorCode, String errorMsg) {
						hideProgress("");
					}

					@Override
					public void onResponseSucceed(Request request, Object result) {
						hideProgress("");
						// The rich media chain ends by refreshing the screen; the cloud record
						// chain does not refresh.
						activateRichMediaServices(camera);
						activateCloudRecordServices(camera);
					}

				}, request).build());
	}

	/**
	 * If there is no camera, or the camera has no supported switch list, the grid gets no adapter
	 * and smartSwitchAdapter stays null. Other methods check for that null.
	 */
	private void initControl() {
		cameraOperations = new EllaRaCommandImpl();
		ZendevoApplication zendevoApplication = ZendevoApplication.getInstance();
		camera = (Camera) zendevoApplication.getGlobalObject("global_current_camera", false);
		pedestrianDetectSupported = (AppUtils.isPedestrianDetectSupported(camera));
		faceDetectSupported = AppUtils.isFaceDetectSupported(camera);
		navigate_title.setText(R.string.intelligent_recognition);
		// Captures the layout's default text before any prompt method changes it.
		if (tv_intelligent_recognition_tip != null) {
			buyTipText = tv_intelligent_recognition_tip.getText();
		}
		if (btn_intelligent_recognition_buy != null) {
			buyButtonText = btn_intelligent_recognition_buy.getText();
		}

		if (camera != null) {
			List<SmartSwitch> supportSmartSwitches = camera.getSupportSmartSwitches();
			if (supportSmartSwitches != null) {
				smartSwitchAdapter = new SmartSwitchAdapter(this, supportSmartSwitches);
				gridView_smart_switch.setAdapter(smartSwitchAdapter);
				// Each toggle in the grid sends an update request; the switch's local value
				// changes only when the request succeeds.
				smartSwitchAdapter.setOnSwitchChangeListener((smartSwitch, value) -> {
					setSmartSwitchValue(smartSwitch, value);
				});
			}
		}
	}

	/**
	 * Continues only when getcheckHandle returns 2. After the cameraOperations call succeeds, it
	 * reads the motion detect config from the activity's camera. An enable value of 0 shows the
	 * set-up prompt at once; any other value passes the decision to the face or pedestrian check.
	 */
	private void checkMotionDetectConfig() {
		Camera camera = this.camera;
		if (camera == null) {
			return;
		}
		if (2 != camera.getcheckHandle()) {
			return;
		}
		cameraOperations.getHttpsStatus(camera, new OperationCallback() {
			@Override
			public void onProgress(Object progress, int progressCode) {

			}

			@Override
			public void onComplete() {

			}

			@Override
			public void onSuccess(Object successData) {
				if (IntelligentRecognitionActivity.this.camera.getDetectConfig().getMotionDetectConfig().enable == 0) {
					showSetUpTip();
					return;
				} else {
					checkFaceDetectStatus(IntelligentRecognitionActivity.this.camera);
				}
			}
		});
	}

	/**
	 * Unlike showSetUpTip, this leaves detectionEnabled false, so the button takes the
	 * free-activation branch of onClick.
	 */
	private void showFreeServiceTip() {
		if (ll_intelligent_recognition_buy != null) {
			ll_intelligent_recognition_buy.setVisibility(View.VISIBLE);
		}
		if (tv_intelligent_recognition_tip != null) {
			tv_intelligent_recognition_tip.setText(R.string.free_smart_push_detail_tip);
		}
		if (btn_intelligent_recognition_buy != null) {
			btn_intelligent_recognition_buy.setText(R.string.camera_list_go_free_service);
		}
	}

	private void showSetUpTip() {
		detectionEnabled = true;
		if (ll_intelligent_recognition_buy != null) {
			ll_intelligent_recognition_buy.setVisibility(View.VISIBLE);
		}
		if (tv_intelligent_recognition_tip != null) {
			tv_intelligent_recognition_tip.setText(R.string.intelligent_recognition_buy_tip1);
		}
		if (btn_intelligent_recognition_buy != null) {
			btn_intelligent_recognition_buy.setText(R.string.s_set_up);
		}
	}

	/**
	 * Queries only one config: pedestrian if supported, otherwise face, otherwise none. Only an
	 * enable value of 1 shows the set-up prompt; any other reply leaves the strip hidden.
	 */
	private void checkFaceDetectStatus(Camera camera) {
		if (camera == null) {
			return;
		}
		if (pedestrianDetectSupported) {
			cameraOperations.getDevicePort(camera.getHandlerNO(), new OperationCallback() {
				@Override
				public void onProgress(Object progress, int progressCode) {

				}

				@Override
				public void onComplete() {

				}

				@Override
				public void onSuccess(Object successData) {
					// A null result is ignored, so the strip stays as the refresh left it.
					PedestrianDetectConfig config = (PedestrianDetectConfig) successData;
					if (config != null) {
						if (1 == config.isEnable) {
							showSetUpTip();
						}
					}
				}
			});
		} else if (faceDetectSupported) {
			cameraOperations.setDeviceMail(camera, "cmd=getFaceDetectConfig", new OperationCallback() {
				@Override
				public void onProgress(Object progress, int progressCode) {

				}

				@Override
				public void onComplete() {

				}

				@Override
				public void onSuccess(Object successData) {
					String strObj = successData.toString();
					Logger.log("", "getFaceDetectConfig" + strObj);
					try {
						// the reply is XML; read the value between <isEnable> and </isEnable>
						if (strObj.contains("<isEnable>") && strObj.contains("</isEnable>")) {
							// Example: for a reply containing <isEnable>1</isEnable>, the text
							// between the tags is "1", which parses to 1 and shows the prompt. A
							// non-numeric value throws, and the catch below leaves the prompt
							// unchanged.
							Integer enable = Integer.parseInt(strObj.substring(strObj.indexOf("<isEnable>")
									+ "<isEnable>".length(), strObj.indexOf("</isEnable>")));
							if (1 == enable) {
								showSetUpTip();
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * Skips cameras that have no grant object or an empty cloud record list. After the
	 * cameraOperations call succeeds, it sends one activation request for each grant still marked
	 * unactivated, keyed by grant id and camera MAC.
	 */
	public void activateCloudRecordServices(Camera camera) {
		if (camera == null) {
			return;
		}
		if (camera.getActiveGrant() == null) {
			return;
		}
		if (camera.getActiveGrant().getCloudRecordServiceList().size() <= 0) {
			return;
		}

		cameraOperations.getFirmwareVersion(camera, new OperationCallback() {
			@Override
			public void onProgress(Object progress, int progressCode) {

			}

			@Override
			public void onComplete() {

			}

			@Override
			public void onSuccess(Object successData) {

				// only the first activation request gets a listener
				boolean send = false;

				for (CloudRecordService cloudRecordService : camera.getActiveGrant().getCloudRecordServiceList()) {
					if (AppConstants.GRANT_STATUS_UNACTIVATED.equals(cloudRecordService.get_grantStatus())) {
						ActivePermissionRequest activeRequest = new ActivePermissionRequest(
								cloudRecordService.get_grantID(), camera.getMacAddr());

						if (!send) {
							send = true;
							RequestManager.getInstance()
									.execute(RequestManager.createRequest(new ResponseListener() {
										@Override
										public void onResponseFailed(Request request, int errorCode,
												String errorMsg) {

										}

										@Override
										public void onResponseSucceed(Request request, Object result) {

										}

									}, activeRequest).build());
						} else {

							RequestManager.getInstance().execute(RequestManager.createRequest(null, activeRequest).build());

						}
					}
				}
			}
		});
	}

	/**
	 * Acts only when AppUtils allows activation, the camera reports rich media support as 1 and at
	 * least one rich media grant exists. On success it sends a rich media switch request with
	 * value 2, activates each unactivated rich media grant and then refreshes. onComplete also
	 * triggers a refresh.
	 */
	public void activateRichMediaServices(final Camera camera) {
		if (camera == null) {
			return;
		}
		if (!AppUtils.canActivateRichMedia((camera))) {
			return;
		}
		if (1 == camera.getSupportRichMedia()) {
			if (camera.getActiveGrant() == null) {
				return;
			}
			if (camera.getActiveGrant().getRichMediaServiceList().size() <= 0) {
				return;
			}
			cameraOperations.getSensorStatus(camera, new OperationCallback() {
				@Override
				public void onProgress(Object progress, int progressCode) {

				}

				@Override
				public void onComplete() {
					refreshIntelligentRecognitionState();
				}

				@Override
				public void onSuccess(Object successData) {
					SwitchRichMediaRequest activeRequest = new SwitchRichMediaRequest(camera, 2);

					RequestManager
							.getInstance()
							.execute(RequestManager.createRequest(new ResponseListener() {
								@Override
								public void onResponseFailed(Request request, int errorCode, String errorMsg) {

								}

								@Override
								public void onResponseSucceed(Request request, Object result) {

								}

							}, activeRequest).build());

					for (CloudRecordService cloudRecordService : camera.getActiveGrant().getRichMediaServiceList()) {
						if (AppConstants.GRANT_STATUS_UNACTIVATED.equals(cloudRecordService.get_grantStatus())) {
							ActivePermissionRequest activeRequest2 = new ActivePermissionRequest(
									cloudRecordService.get_grantID(), camera.getMacAddr());

							RequestManager.getInstance().execute(RequestManager.createRequest(null, activeRequest2).build());
						}
					}
					refreshIntelligentRecognitionState();
				}
			});
		}
	}

	/**
	 * Shows the buy, free-service or set-up prompt according to the camera's intelligent recognition service.
	 */
	private void refreshIntelligentRecognitionState() {
		// Starts from a hidden strip and a cleared set-up flag, so a prompt from an earlier
		// refresh does not linger. Each branch below shows the strip again when it needs to.
		if (ll_intelligent_recognition_buy != null) {
			ll_intelligent_recognition_buy.setVisibility(View.GONE);
		}

		detectionEnabled = false;

		if (camera == null) {
			return;
		}

		// A camera already flagged as having the service skips the server request and goes
		// straight to the device config checks.
		if (camera.isIntelligentCloudService()) {
			if (ll_intelligent_recognition_buy != null) {
				ll_intelligent_recognition_buy.setVisibility(View.GONE);
			}
			checkMotionDetectConfig();
		} else {
			if (smartSwitchAdapter != null) {
				// The switches stay disabled until the server confirms an active service.
				smartSwitchAdapter.setEnabled(false);
			}
			CloudRecordRequest request = new CloudRecordRequest(camera);

			RequestManager.getInstance().execute(RequestManager.createRequest(new ResponseListener() {
				@Override
				public void onResponseFailed(Request request, int errorCode, String errorMsg) {
				}

				@Override
				public void onResponseSucceed(Request request, Object result) {
					boolean hasService = false;

					// the first intelligent recognition service decides
					for (CloudRecordService cloudRecordService : camera.getActiveGrant().getRichMediaServiceList()) {
						if (cloudRecordService.isIntelligentRecognition()) {
							if (AppConstants.GRANT_STATUS_ACTIVE.equals(cloudRecordService.get_grantStatus())) {
								hasService = true;
							}
							break;
						}
					}
					// The result is cached on the camera, so the next refresh takes the short path
					// when the service is active. Example: grants [other active, recognition
					// unactivated, recognition active] give false, because the loop stops at the
					// first recognition grant.
					camera.setIntelligentCloudService(hasService);
					if (hasService) {
						if (ll_intelligent_recognition_buy != null) {
							ll_intelligent_recognition_buy.setVisibility(View.GONE);
						}
						checkMotionDetectConfig();
					} else {
						// Without an active service, the current cloud service decides between the
						// free prompt and the buy prompt.
						queryCurrentCloudService(camera);

					}
					if (smartSwitchAdapter != null) {
						smartSwitchAdapter.setEnabled(hasService);
					}

				}
			}, request).build());

		}
	}

	/**
	 * Sends the new value together with the camera's MAC address and OEM code. On failure the grid
	 * keeps showing the old value, because the local switch is updated only on success.
	 */
	private void setSmartSwitchValue(final SmartSwitch smartSwitch, final int value) {
		showProgress();
		UpdateSmartSwitchStatusEntity smartSwitchStatusEntity = new UpdateSmartSwitchStatusEntity(
				camera.getMacAddr(), smartSwitch.getSwitch_name(), camera.getOemCode(), value, 1);

		RequestManager.getInstance()
				.execute(RequestManager.createRequest(new ResponseListener() {
					@Override
					public void onResponseFailed(Request request, int errorCode, String errorMsg) {
						hideProgress("");
					}

					@Override
					public void onResponseSucceed(Request request, Object result) {
						smartSwitch.setSwitch_value(value);
						smartSwitchAdapter.notifyDataSetChanged();
						hideProgress("");
					}
				}, smartSwitchStatusEntity).build());
	}

	/**
	 * A failed query still shows the strip, with whatever text it had last. A successful query
	 * stores its result for onClick. A free smart service then shows the free prompt, and any
	 * other service restores the captured buy text.
	 */
	public void queryCurrentCloudService(Camera camera) {
		if (camera == null) {
			return;
		}
		GetCurrentCloudServerRequest getDeviceRequest = new GetCurrentCloudServerRequest(camera.getMacAddr());

		RequestManager.getInstance().execute(RequestManager.createRequest(new ResponseListener() {
			@Override
			public void onResponseFailed(Request request, int errorCode, String errorMsg) {
				if (ll_intelligent_recognition_buy != null) {
					ll_intelligent_recognition_buy.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onResponseSucceed(Request request, Object result) {

				CurrentCloudServcer currentCloudServcer = (CurrentCloudServcer) result;
				currentCloudService = currentCloudServcer;
				if ("SMARTCUSTOMIZESERVICE".equals(currentCloudServcer.getActivityCode())
						&& currentCloudServcer.getStatus() == ECloudServiceStatus.FREE_SERVICE) {
					showFreeServiceTip();
				} else {
					if (ll_intelligent_recognition_buy != null) {
						ll_intelligent_recognition_buy.setVisibility(View.VISIBLE);
					}
					if (tv_intelligent_recognition_tip != null && buyTipText != null) {
						tv_intelligent_recognition_tip.setText(buyTipText);
					}
					if (btn_intelligent_recognition_buy != null && buyButtonText != null) {
						btn_intelligent_recognition_buy.setText(buyButtonText);
					}

				}
			}
		}, getDeviceRequest).build());
	}
}
