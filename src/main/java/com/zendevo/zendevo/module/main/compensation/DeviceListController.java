/*
 * Drives the device list screen. It loads the device list from the server, then rebuilds two lists
 * from the static AppConfig collections: sorted cameras, base stations and NVRs in deviceItems,
 * and gateways, smoke sensors and ringbells in otherItems. It then picks a view layout from which
 * lists are empty. A successful load also registers or drops the base station and NVR listeners
 * with their polling, sends a batch of account and service queries, may start the debug service,
 * and asks for UID migration. ResponseDispatcher routes the shared replies by request entity name,
 * and UiHandler turns numbered messages into view calls and rename requests while holding the view
 * only weakly.
 */
package com.zendevo.zendevo.module.main.compensation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.base.Device;
import com.zendevo.zendevo.base.IotDevice;
import com.zendevo.zendevo.common.userwidget.pulltorefresh.PullToRefreshListView;
import com.zendevo.zendevo.device.command.EllaRaCommandImpl;
import com.zendevo.zendevo.db.sql.AlarmRepository;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestManager;
import com.zendevo.zendevo.net.request.ResponseListener;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.ActivityContent;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.ESharedType;
import com.zendevo.zendevo.entity.MessageSystem;
import com.zendevo.zendevo.entity.NewDevName;
import com.zendevo.zendevo.entity.Ringbell;
import com.zendevo.zendevo.entity.SmokeSensor;
import com.zendevo.zendevo.entity.basestation.BaseStation;
import com.zendevo.zendevo.entity.basestation.EDeviceType;
import com.zendevo.zendevo.entity.basestation.EventBpiStatusChg;
import com.zendevo.zendevo.entity.basestation.EventVideoStateCHG;
import com.zendevo.zendevo.entity.nvr.NVR;
import com.zendevo.zendevo.entity.nvr.NVRIPCInfo;
import com.zendevo.zendevo.manager.basestation.BpiStatusListener;
import com.zendevo.zendevo.manager.basestation.CloudRecordManager;
import com.zendevo.zendevo.manager.nvr.NvrListener;
import com.zendevo.zendevo.module.main.task.ChannelLoader;
import com.zendevo.zendevo.manager.nvr.NvrManager;
import com.zendevo.zendevo.module.main.DeviceListFragment2;
import com.zendevo.zendevo.module.main.DeviceListView;
import com.zendevo.zendevo.module.main.adapter.AllDeviceHorizenAdapter;
import com.zendevo.zendevo.module.main.adapter.CameraListAdapter;
import com.zendevo.zendevo.request.CheckSupport24HRequest;
import com.zendevo.zendevo.request.CheckSupportCrvRequest;
import com.zendevo.zendevo.request.CloudAccountRequest;
import com.zendevo.zendevo.request.DeleteSharedCameraRequest;
import com.zendevo.zendevo.request.DeviceListQuery;
import com.zendevo.zendevo.request.FunctionBanlistPopupRequest;
import com.zendevo.zendevo.request.GetActivityCenterMsgRequest;
import com.zendevo.zendevo.request.GetAllCopyrightContentRequest;
import com.zendevo.zendevo.request.GetCloudServerInfoEntity;
import com.zendevo.zendevo.request.GetDevDebugListRequest;
import com.zendevo.zendevo.request.GetIlksTslLastUpdateTimeRequest;
import com.zendevo.zendevo.request.GetPushSubscribeStatusRequest;
import com.zendevo.zendevo.request.GetRichMediaServerRequest;
import com.zendevo.zendevo.request.GetSystemMessage;
import com.zendevo.zendevo.request.GetUserStorageEntity;
import com.zendevo.zendevo.request.IlksTslLanguageRequest;
import com.zendevo.zendevo.request.MigrateUidRequest;
import com.zendevo.zendevo.request.QuerySmartFreeCloudRequest;
import com.zendevo.zendevo.request.QueryUserNotActiveRequest;
import com.zendevo.zendevo.request.QueryUserUsingServiceRequest;
import com.zendevo.zendevo.request.QueryUserValidGrant;
import com.zendevo.zendevo.request.RenameBaseStationRequest;
import com.zendevo.zendevo.request.RenameCameraRequest;
import com.zendevo.zendevo.request.SmartSwitchListRequest;
import com.zendevo.zendevo.request.UpdateSmartSwitchStatusEntity;
import com.zendevo.zendevo.service.DeviceDebugService;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.AppUtils;
import com.zendevo.zendevo.util.FileUtil;
import com.generalcomp.pixelshome.R;
import com.google.gson.Gson;
import com.zxing.activity.CaptureActivity;

import iot.sdk.IotListener;
import iot.sdk.IotManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DeviceListController {
	private DeviceListView view;
	/**
	 * Besides devices, this list can hold a Free placeholder. The GetHasUnusedFreeService reply
	 * inserts it at index 0, and refreshAll carries it over only while it is still the first item.
	 */
	public ArrayList<Device> deviceItems = new ArrayList<Device>();
	public ArrayList<IotDevice> otherItems = new ArrayList<>();
	/**
	 * A null value means the listener is not registered, so the register and unregister methods
	 * stay idempotent.
	 */
	private BpiStatusListener bpiListener;
	private NvrListener nvrListener;
	/**
	 * Public so that other code can send it the numbered messages handled in UiHandler.
	 */
	public UiHandler handler;
	private Activity activity;

	public DeviceListController(DeviceListView view,Activity activity){
		this.view=view;
		handler=new UiHandler(view);
		this.activity=activity;

	}

	public void onContextAttached(Context context) {
	}

	private void showRefreshError(int statusCode, String desc,PullToRefreshListView lvDevList) {
		view.showResult(statusCode,desc,lvDevList);
	}

	/**
	 * Order matters here. refreshAll(true) rebuilds the lists and sets up base station and NVR
	 * listeners before requestDeviceInfo sends the account queries whose replies update
	 * deviceItems.
	 */
	private void onDeviceListLoaded(PullToRefreshListView lvDevList) {
		view.bindListView(lvDevList);
		refreshAll(true);
        requestDeviceInfo();

		// Installs a new IotListener that overrides none of its methods, replacing the one set
		// before it.
		IotManager.getInstance().setListener(new IotListener(){});

	}

	private void startDebugServiceIfNeeded() {
		//在设备取得后，判断设备是否是debug的，如果是则开启之
		GetDevDebugListRequest request = new GetDevDebugListRequest();
		// The reply object is never read; the loop works on AppConfig.cameraList as it stands when
		// the reply arrives.
		ResponseListener onResponse = new ResponseListener() {
			@Override
			public void onResponseSucceed(Request request, Object response) {
				boolean startService = false;
				for(Camera cs:AppConfig.cameraList){
					// Shared cameras and cameras not marked debug are skipped.
					if((cs.getShareType()== ESharedType.SHARED) || !cs.isDebug()) continue;
					if (cs.getDebugStatus() != Device.DEBUGSTATUS_REJECTED && cs.getDebugStatus() != Device.DEBUGSTATUS_FEEDBACK) {
						startService = true;
						GetAllCopyrightContentRequest getAllCopyrightContentRequest = new GetAllCopyrightContentRequest(cs);
						RequestManager.getInstance().execute(RequestManager.createRequest(null, getAllCopyrightContentRequest).build());
					}
				}

				// The service is started at most once per reply, however many cameras qualify.
				if (startService) {
					Intent intent = new Intent(activity, DeviceDebugService.class);
					activity.startService(intent);
				}
			}
			@Override
			public void onResponseFailed(Request request, int errorCode, String errorMsg) {
			}
		};

		RequestManager.getInstance().execute(RequestManager.createRequest(onResponse, request).build());
	}

	private void migrateUids() {
		// Collects the UIDs to send as a comma-separated string with a trailing comma; two UIDs
		// give "uid1,uid2,".
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < AppConfig.cameraList.size(); i++) {
			boolean hasGuidMigrated = false;
			Camera cs = AppConfig.cameraList.get(i);
			if (cs.getShareType() != ESharedType.SHARE && !TextUtils.isEmpty(cs.getIpcUid())) {
				// A UID qualifies when it is exactly 20 characters long, or when 21 letters or
				// digits are followed by Z or z and at least one more letter or digit; 21
				// alphanumerics plus "Z1" (23 characters) matches.
				if(cs.getIpcUid().matches("^[0-9A-Za-z]{21}[Zz][0-9A-Za-z]+$") || cs.getIpcUid().length() == 20){
					hasGuidMigrated = true;
				}

				if(hasGuidMigrated){
					// Only cameras whose migration status is still -1 are sent.
					if (cs.getMigratedStatus() == -1) {
						sb.append(cs.getIpcUid());
						sb.append(",");
					}
				}else{//不需要迁移的，默认为迁移失败
					// Cameras whose UID does not qualify are set to status 2 here, so they are
					// never sent.
					cs.setMigratedStatus(2);//默认迁移失败
				}
			}
		}
		// No request is made when no camera qualified.
		if (sb.toString().length() > 0) {
			MigrateUidRequest request = new MigrateUidRequest(sb.toString());
			ResponseListener onResponse = new ResponseListener() {
				@Override
				public void onResponseSucceed(Request request, Object response) {
					try {
						json.core.JsonResult result = (json.core.JsonResult) response;
						if (!result.isNull("data")) {
							json.core.JsonArray dArray = result.getArray("data");
							for (int i = 0; i < dArray.length(); i++) {
								json.core.JsonResult data = dArray.getObject(i);
								// Entries without oldUid, or whose UID matches no known camera,
								// are skipped.
								if (data.isNull("oldUid")) {
									continue;
								}
								String oldUid = data.getString("oldUid");
								Camera cs = AppUtils.findCameraByUid(oldUid);
								if (cs == null) {
									continue;
								}

								int status = -1;
								if (data.isNull("status")) {
									status = -1;
								} else {
									status = data.getInt("status");
								}
								int userAuthorized = -1;
								if (!data.isNull("userAuthorized")) {
									userAuthorized = data.getInt("userAuthorized");
								}
								// A status of 2 wins over userAuthorized. Otherwise userAuthorized
								// 0, 2 and 1 set the camera to 0, 2 and 1, and 1 also refreshes
								// the native camera state. Any other value, including a missing
								// one, which stays -1, leaves the camera's status as it was.
								if (status == 2) {
									cs.setMigratedStatus(2);
								} else if (userAuthorized == 0) {
									cs.setMigratedStatus(0);
								} else if (userAuthorized == 2) {
									cs.setMigratedStatus(2);
								} else if (userAuthorized == 1) {
									//如果已经迁移则通知Native设置guid进去
									cs.setMigratedStatus(1);
									new EllaRaCommandImpl().refreshCameraState(cs.getHandlerNO(), null);
								}
							}
						}
					} catch (json.core.JsonException e) {
						// Parse errors are only printed; cameras handled before the error keep
						// their new status.
						e.printStackTrace();
					}
				}

				@Override
				public void onResponseFailed(Request request, int errorCode, String errorMsg) {
				}
			};
			RequestManager.getInstance().execute(RequestManager.createRequest(onResponse, request).build());
		}
	}

	/**
	 * Resets the current cloud service on every camera; refreshAll calls this as its last step.
	 */
	private void clearCloudServices() {
		for (int i = 0; i < AppConfig.cameraList.size(); i++) {
			AppConfig.cameraList.get(i).setCurrentCloudService(null);
		}
	}

	private void updateListView(){
		//更新视图控件
		if (deviceItems.size() == 0 && otherItems.size() == 0) {
			view.showDeviceList(deviceItems, handler);
		} else if (deviceItems.size() == 0) {
			view.showGroups(otherItems);
		} else if (otherItems.size() == 0) {
			view.showDeviceList(deviceItems, handler);
		} else {
			view.showGroupedDevices(deviceItems,otherItems, handler);
		}
	}

	private void registerBpiListener() {
		// Registers with CloudRecordManager only once; the field stays set until
		// unregisterBpiListener clears it.
		if (bpiListener == null) {
			bpiListener = new BpiStatusListener() {
				@Override
				public void onBpiStatusChanged(EventBpiStatusChg event, String baseMac) {
					// Each base station callback looks up the station by MAC and redraws only that
					// station. An empty or unknown MAC is ignored, and the status and video
					// callbacks also ignore a null event.
					BaseStation baseStation = null;
					if (!TextUtils.isEmpty(baseMac)) {
						baseStation = AppUtils.findBaseStation(baseMac);
					}
					if (event != null && baseStation != null) {
						view.showBaseStation(baseStation);
					}
				}

				@Override
				public void onFirmwareUpgradeResult(int status, int bpiType, byte[] result, String baseMac) {
					// Status 0 shows no message. Any other status shows one message when bpiType
					// is 0 and another for any other type.
					if (status != 0) {
						if (bpiType == 0) {
							view.showStatusCode(R.string.firmware_upgrade_fail);
						} else {
							view.showStatusCode(R.string.firmware_upgrade_fail_bpi);
						}
					}
					// Sent whatever the status; UiHandler answers 1011 by stopping the refresh
					// indicator.
					handler.sendEmptyMessage(1011);
				}

				@Override
				public void onBpiDataReceived(byte[] result, String baseMac) {
					BaseStation baseStation = null;
					if (!TextUtils.isEmpty(baseMac)) {
						baseStation = AppUtils.findBaseStation(baseMac);
					}
					if (baseStation != null) {
						view.showBaseStation(baseStation);
					}
				}

				@Override
				public void onVideoStateChanged(EventVideoStateCHG event, byte[] result, String mac) {
					BaseStation baseStation = null;
					if (!TextUtils.isEmpty(mac)) {
						baseStation = AppUtils.findBaseStation(mac);
					}
					if (event != null && baseStation != null) {
						view.showBaseStation(baseStation);
					}
				}
			};
			CloudRecordManager.getInstance().addListener(bpiListener);
		}
	}

	private void registerNvrListener() {
		// Registers with NvrManager only once, in the same way as the base station listener.
		if (nvrListener == null) {
			nvrListener = new NvrListener() {
				@Override
				public void onNvrUpdated(String nvrMac) {
					NVR nvr = null;
					if (!TextUtils.isEmpty(nvrMac)) {
						nvr = AppUtils.findNvr(nvrMac);
					}
					if (nvr != null) {
						view.showNvr(nvr);
					}
				}

				@Override
				public void onIpcListChanged(List<NVRIPCInfo> ipcList, String baseMac) {
					Logger.info("DeviceFragmentController", "onIPCListEventChg" + baseMac + "  " + ipcList.size());
                    // A change to an NVR's camera list only clears the current selection in the
                    // view.
                    view.clearSelection();
				}
			};
			NvrManager.getInstance().addListener(nvrListener);
		}
	}

	/**
	 * Unlike refreshAll, this drops any Free placeholder. It also leaves listeners, polling,
	 * ringbell subscriptions and cloud services alone.
	 */
	public void refreshDeviceList(){
		CameraListAdapter.defaultEnabled  = true;
		AllDeviceHorizenAdapter.defaultEnabled = true;
		deviceItems.clear();
		deviceItems.addAll(AppConfig.cameraList);
		deviceItems.addAll(AppConfig.baseStations);
		deviceItems.addAll(AppConfig.nvrs);
		Collections.sort(deviceItems);
		otherItems.clear();
		otherItems.addAll(AppConfig.gateways);
		otherItems.addAll(AppConfig.smokeSensors);
		otherItems.addAll(AppConfig.ringbells);
		updateListView();
	}

	public void checkTslUpdate() {
		// Product ids come from both device lists and go out as a Gson JSON array.
		List productIds = AppUtils.getTslProductIds(deviceItems, otherItems);
		Logger.info("", "\u9700\u8981\u52a0\u8f7d\u7684\u7269\u6a21\u578b\u4ea7\u54c1id\uff1a" + productIds);
		if (productIds.size() > 0) {
			String productIdsJson = new Gson().toJson(productIds);
			GetIlksTslLastUpdateTimeRequest lastUpdateRequest = new GetIlksTslLastUpdateTimeRequest(productIdsJson);
			RequestManager.getInstance().execute(RequestManager.createRequest(new ResponseListener() {
				@Override
				public void onResponseSucceed(Request request, Object response) {
					//无更新且本地已有缓存时直接加载本地数据
					if (((List) response).size() <= 0 && !TextUtils.isEmpty(FileUtil.readTextFile("ivy_tsl_"
							+ AppUtils.getLanguageCode() + "_data.txt"))) {
						IlksTslLanguageRequest.loadCachedLanguageData();
					} else {
						IlksTslLanguageRequest languageRequest = new IlksTslLanguageRequest(AppUtils.getLanguageCode(), productIdsJson);
						RequestManager.getInstance().execute(RequestManager.createRequest(null, languageRequest).build());
					}
				}

				@Override
				public void onResponseFailed(Request request, int errorCode, String errorMsg) {
				}
			}, lastUpdateRequest).build());
		}
	}

	public void queryGrantStatus() {
		// Returns early when there are no cameras, so no query is sent.
		if (AppConfig.cameraList == null || AppConfig.cameraList.size() <= 0) {
			return;
		}
		String devMacs = "";
		for (Camera cs : AppConfig.cameraList) {
			// Every camera, shared ones included, has its smart free cloud flag cleared before the
			// query.
			cs.setSupportSmartFreeCloudService(false);
			if(cs.getShareType()==ESharedType.SHARED){
				continue;
			}
			// Builds ",mac1,mac2" and then strips the first comma to give "mac1,mac2". If every
			// camera is shared, the request is still sent, with an empty string.
			devMacs += ",";
			devMacs += cs.getMacAddr();
		}
		if (!TextUtils.isEmpty(devMacs)) {
			devMacs = devMacs.replaceFirst(",", "");
		}

		QuerySmartFreeCloudRequest request = new QuerySmartFreeCloudRequest(devMacs);
		ResponseListener onResponse = new ResponseListener() {
			@Override
			public void onResponseSucceed(Request request, Object response) {
				// The reply only triggers the AI guide; its content is not read.
				if (view != null) {
					view.showAiGuide();
				}
			}

			@Override
			public void onResponseFailed(Request request, int errorCode, String errorMsg) {
			}
		};
		RequestManager.getInstance().execute(RequestManager.createRequest(onResponse, request).build());
	}

	/**
	 * The cancel runs before the new query is queued, so it drops only earlier device list
	 * queries; the other requests (the startup checks among them) keep their replies.
	 */
	public void requestDeviceList(PullToRefreshListView lvDeviceList) {
		RequestManager.getInstance().cancelByTag("device_list_get_tag");
		DeviceListQuery request = new DeviceListQuery();
		ResponseListener onResponse = new ResponseListener() {
			@Override
			public void onResponseSucceed(Request request, Object response) {
			    // Once the list is loaded, debug service detection and UID migration read
			    // AppConfig.cameraList.
			    onDeviceListLoaded(lvDeviceList);

				startDebugServiceIfNeeded();
				migrateUids();
			}

			@Override
			public void onResponseFailed(Request request, int errorCode, String errorMsg) {
				showRefreshError(errorCode,errorMsg,lvDeviceList);
			}
		};
		// The tag matches the one cancelled at the top, so the next call drops this request if it
		// is still pending.
		RequestManager.getInstance().execute(RequestManager.createRequest(onResponse, request)
				.build(), "device_list_get_tag");

	}

	public void deleteCamera(Camera cs){
		// A null camera or an empty MAC sends nothing.
		if (cs == null) {
			return;
		}
		if(TextUtils.isEmpty(cs.getMacAddr())){
			return;
		}
		DeleteSharedCameraRequest request = new DeleteSharedCameraRequest(cs.getMacAddr());
		ResponseListener onResponse = new ResponseListener() {
			@Override
			public void onResponseSucceed(Request request, Object response) {
				// Releasing the camera and deleting its alarm records run on a new thread. The
				// list updates below happen at once on the reply callback.
				new Thread(new Runnable() {
					@Override
					public void run() {
						cs.release();
						AlarmRepository.deleteCamera(cs);
					}
				}).start();
				AppConfig.cameraList.remove(cs);
				SmokeSensor smokeSensor = null;
				// Only the first smoke sensor whose parent MAC equals the camera's is removed.
				for (SmokeSensor model : AppConfig.smokeSensors) {
					if (cs.getMacAddr().equals(model.getParentDeviceMac())) {
						smokeSensor = model;
						break;
					}
				}
				if (smokeSensor != null) {
					AppConfig.smokeSensors.remove(smokeSensor);
				}
				// Passing false rebuilds the lists without touching listeners or polling.
				refreshAll(false);
			}

			@Override
			public void onResponseFailed(Request request, int errorCode, String errorMsg) {
			}
		};
		RequestManager.Builder builder = RequestManager.createRequest(onResponse, request);
		// HIGH priority lets Volley dispatch the delete ahead of normal-priority requests still
		// waiting.
		builder.setPriority(com.android.volley.Request.Priority.HIGH);
		RequestManager.getInstance().execute(builder.build());
	}

	public void requestDeviceInfo(){
		// The push subscription status is only queried when there is at least one camera.
		if (AppConfig.cameraList.size() > 0) {
			GetPushSubscribeStatusRequest pushSubRequest = new GetPushSubscribeStatusRequest();
			RequestManager.getInstance().execute(RequestManager.createRequest(new ResponseDispatcher(), pushSubRequest).build());
		}

		//只有处于登录状态下才查询24h录像，否则默认不支持
		if (AppUtils.isCloudLoggedIn()) {
			// Each support check is sent only while the account's value is still -2, and only when
			// logged in to the cloud.
			if (Account.getInstance() != null && -2 == Account.getInstance().getIsSupport24H()) {
				CheckSupport24HRequest timeRequest = new CheckSupport24HRequest();
				RequestManager.getInstance().execute(RequestManager.createRequest(null, timeRequest).build());
			}
			//判断是否支持内容智能回顾
			if (Account.getInstance() != null && -2 == Account.getInstance().getIsSupportCrv()) {
				CheckSupportCrvRequest request = new CheckSupportCrvRequest();
				RequestManager.getInstance().execute(RequestManager.createRequest(null, request).build());
			}
		}

		//获取活动中心的中公告信息
		if (AppUtils.isCloudLoggedIn()) {
			GetActivityCenterMsgRequest request = new GetActivityCenterMsgRequest();
			RequestManager.getInstance().execute(RequestManager.createRequest(new ResponseDispatcher(), request).build());
		}

		//获取当前账号是否有未激活的Free服务。
		QueryUserNotActiveRequest queryCloudRequest = new QueryUserNotActiveRequest();
		RequestManager.getInstance().execute(RequestManager.createRequest(new ResponseDispatcher() , queryCloudRequest).build());

		//获取当前账号的存储情况
		GetUserStorageEntity userStorageRequest = new GetUserStorageEntity();
		RequestManager.getInstance().execute(RequestManager.createRequest(new ResponseDispatcher(), userStorageRequest).build());

		//获取系统消息
		GetSystemMessage systemMessageRequest = new GetSystemMessage();
		RequestManager.getInstance().execute(RequestManager.createRequest(new ResponseDispatcher(), systemMessageRequest).build());

		// The cloud account data is fetched when any one of sign, expire or subsign is empty.
		if (TextUtils.isEmpty(Account.getInstance().getSign()) ||
				TextUtils.isEmpty(Account.getInstance().getExpire()) || TextUtils.isEmpty(Account.getInstance().getSubsign())) {
			CloudAccountRequest cloudAccountRequest = new CloudAccountRequest();
			RequestManager.getInstance().execute(RequestManager.createRequest(new ResponseDispatcher(), cloudAccountRequest).build());
		}

		//查询当前云账号是否授权
		QueryUserValidGrant queryUserValidGrant = new QueryUserValidGrant();
		RequestManager.getInstance().execute(RequestManager.createRequest(new ResponseDispatcher(), queryUserValidGrant).build());

		//查询当前云账号使用云视界的服务状态
		QueryUserUsingServiceRequest usingServiceRequest = new QueryUserUsingServiceRequest();
		// DateQueryCallback handles this reply and starts the per-camera cloud record date
		// queries.
		RequestManager.getInstance().execute(RequestManager.createRequest(new DateQueryCallback(this), usingServiceRequest).build());

		FunctionBanlistPopupRequest functionBanlistPopupRequest = new FunctionBanlistPopupRequest();
		RequestManager.getInstance().execute(RequestManager.createRequest(null, functionBanlistPopupRequest).build());

		syncSmartAllOpen();
	}

	public void syncSmartAllOpen() {

		//查询当前账号下打开过智能分析开关的设备mac
		if (AppUtils.isCloudLoggedIn()) {
			SmartSwitchListRequest switchListRequest = new SmartSwitchListRequest();
			// The switch list reply is not read. On success, every camera flagged for
			// smart-all-open that has the intelligent cloud service gets an update with fixed
			// arguments 1 and 0.
			RequestManager.getInstance().execute(RequestManager.createRequest(new ResponseListener() {
				@Override
				public void onResponseSucceed(Request request, Object response) {
					for (Camera camera : AppConfig.cameraList) {
						if (camera.isNeedSmartAllOpen() && camera.isIntelligentCloudService()) {
							UpdateSmartSwitchStatusEntity switchStatusEntity = new UpdateSmartSwitchStatusEntity(camera.getMacAddr(),
									camera.getSupportSwitchStr(), camera.getOemCode(), 1, 0);
							RequestManager.getInstance().execute(RequestManager.createRequest(null, switchStatusEntity).build());
							// The flag is cleared straight after the send, so each camera's update
							// goes out only once.
							camera.setNeedSmartAllOpen(false);
						}
					}
				}

				@Override
				public void onResponseFailed(Request request, int errorCode, String errorMsg) {
				}
			}, switchListRequest).build());
		}

	}

	public void refreshAll(boolean queryMode) {

		// The old contents are dropped, but the first item survives when it is the Free
		// placeholder; a placeholder anywhere else is lost.
		if (deviceItems.size() > 0) {
			Device freeData = deviceItems.get(0);
			deviceItems.clear();
			if (freeData.getType() == EDeviceType.Free) {
				deviceItems.add(freeData);
			}
		}
		deviceItems.addAll(AppConfig.cameraList);
		deviceItems.addAll(AppConfig.baseStations);
		deviceItems.addAll(AppConfig.nvrs);
		// Sorting uses the Device natural order, so the Free entry is not sure to stay first after
		// this.
		Collections.sort(deviceItems);
		otherItems.clear();
		otherItems.addAll(AppConfig.gateways);
		otherItems.addAll(AppConfig.smokeSensors);
		otherItems.addAll(AppConfig.ringbells);
		//更新视图控件
        updateListView();
		// Only query mode re-enables the adapters and brings listeners and polling in line with
		// whether base stations and NVRs exist.
		if(queryMode){
			CameraListAdapter.defaultEnabled  = true;
			AllDeviceHorizenAdapter.defaultEnabled = true;
			//判断是否有Bpi，注册监听
			if (AppConfig.baseStations.size() > 0) {
				registerBpiListener();
				CloudRecordManager.getInstance().startPolling();
				for (BaseStation station : AppConfig.baseStations) {
					// Each station's channels load on their own, and only that station is redrawn
					// when its load completes.
					ChannelLoader.load(station, () -> view.showBaseStation(station));
				}
			} else {
				// With no base stations, the listener is removed and the manager's polling is
				// stopped and released.
				unregisterBpiListener();
			}
			if (AppConfig.nvrs.size() > 0) {
				registerNvrListener();
				NvrManager.getInstance().startPolling();
				for (NVR nvr : AppConfig.nvrs) {
					ChannelLoader.load(nvr, () -> view.showNvr(nvr));
				}
			} else {
				unregisterNvrListener();
			}
		}

		// Runs in both modes; only ringbells whose property values are non-null are subscribed.
		for(Ringbell bell:AppConfig.ringbells) {
			if (bell.getPropertyValues() != null) {
				IotManager.getInstance().subscribe(bell.getProductId(), bell.getDeviceId());
			}
		}

		clearCloudServices();

	}

	public void unregisterBpiListener() {
		// Removes, stops polling and releases in that order, then clears the field so that a later
		// refresh can register again.
		if (bpiListener != null) {
			CloudRecordManager.getInstance().removeListener(bpiListener);
			CloudRecordManager.getInstance().stopPolling();
			CloudRecordManager.getInstance().release();
			bpiListener = null;
		}
	}

	public void unregisterNvrListener() {
		if (nvrListener != null) {
			NvrManager.getInstance().removeListener(nvrListener);
			NvrManager.getInstance().stopPolling();
			NvrManager.getInstance().release();
			nvrListener = null;
		}
	}

	/**
	 * Holds the view through a WeakReference, and every message is dropped once the view has been
	 * collected.
	 */
	public static class UiHandler extends Handler{
		private WeakReference<DeviceListView> viewRef;
        UiHandler(DeviceListView view){
			viewRef = new WeakReference<>(view);
		}
		@Override
		public void handleMessage(Message msg) {
			final DeviceListView view = viewRef.get();
			if (view == null) {
				return;
			}
			super.handleMessage(msg);
			switch (msg.what) {
				// Only shared cameras are redrawn for 1007; other cameras and a null object are
				// ignored.
				case 1007:
					Camera camera = (Camera) msg.obj;
					if (camera != null && camera.getShareType() == ESharedType.SHARED) {
						view.showCamera(camera);
					}
					break;
				case 1011:
					view.setRefreshing(false);
					break;
				case 1009:
					view.refreshView();
					break;
				case 1003:
					// Casts the view to DeviceListFragment2, so any other DeviceListView
					// implementation throws ClassCastException here.
					ActivityNavigator.navigate(((DeviceListFragment2) view).getActivity(), CaptureActivity.class, false);
					break;
				case 1014:
					Device item = (Device) msg.obj;
					if (item != null) {
						view.showDevice(item);
					}
					break;
				case 1700:
					NewDevName name =(NewDevName)msg.obj;
					// A 1700 message without a NewDevName object returns without clearing the
					// view.
					if(null == name) return;
					view.showNoData();
					RenameCameraRequest renameCameraRequest = new RenameCameraRequest(name.ipcID,
							name.newDevName,"");
					RequestManager.getInstance().execute(RequestManager.createRequest(new ResponseListener() {
						@Override
						public void onResponseSucceed(Request request, Object response) {
							view.refreshView();
							view.onLoadStart();
						}
						@Override
						public void onResponseFailed(Request request, int errorCode, String errorMsg) {
							view.refreshView();
							view.onLoadStart();

							 // Error code 20216 gets its own message; every other failure gets the
							 // generic rename failure message.
							 if(errorCode == 20216) {
								view.showStatusCode(R.string.camera_alexa_modification_failed);
							}else{
								view.showStatusCode(R.string.camera_list_update_dev_name_fail);
							}
						}
					}, renameCameraRequest).build());
					break;
                case 1706:
					Bundle budleBS = msg.getData();
					// 1706 expects a Bundle carrying the station under "baseStation" and the new
					// name under "name".
					BaseStation baseStation = (BaseStation)budleBS.getSerializable("baseStation");
					String bsName = budleBS.getString("name");
					view.showNoData();
					RenameBaseStationRequest renameBaseStationRequest = new RenameBaseStationRequest(baseStation, bsName);
					ResponseListener onResponse = new ResponseListener() {
						@Override
						public void onResponseSucceed(Request request, Object response) {
							// The local name changes only after the server accepts the rename.
							if(baseStation != null){
								baseStation.setDeviceName(bsName);
							}
							view.refreshView();
						}

						@Override
						public void onResponseFailed(Request request, int errorCode, String errorMsg) {
							view.refreshView();
							view.onLoadStart();
							if(errorCode == 20216) {
								view.showStatusCode(R.string.camera_alexa_modification_failed);
							}else{
								view.showStatusCode(R.string.camera_list_update_dev_name_fail);
							}
						}
					};
					RequestManager.getInstance().execute(RequestManager.createRequest(onResponse, renameBaseStationRequest).build());
					break;
				case 1008:
					view.showNoData();
					break;
			}
		}
	}
	/**
	 * Inner class that shares the controller's view, handler and deviceItems. One instance can
	 * serve many requests because it picks its branch from the request's entity name.
	 */
	private class ResponseDispatcher implements ResponseListener{
		private void saveAndShowList(List list,boolean isEditMode){
			AppConfig.activityContents.clear();
			AppConfig.activityContents.addAll(list);
			view.setEditMode(isEditMode);
		}
		private void checkActivityCenter(List list){
			// This runs on the executor, so only the comparison happens off the handler; the
			// shared list is replaced in the posted task.
			boolean isEditMode = ActivityContent.compareToLocalData(list);
			handler.post(()->{
				saveAndShowList(list,isEditMode);
			});
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onResponseSucceed(Request request, Object response) {
			// Entity names that match no case are ignored.
			switch (request.getEntityName()){
				case "QueryUserNotGrant":
				case "GetPushSubscribeStatusEntity":
					view.onLoadStart();
					break;
				case "get_activity_center_msg":
					final List list = (List)response;
					// A null activity list is dropped before any work is queued.
					if(list == null) return;
					AppConfig.executor.submit(()->{
						checkActivityCenter(list);
					});
					break;
				case "GetSystemMessage":
					final List messages=(List)response;
					final List finalApiList=messages;
					AppConfig.executor.submit(new Runnable() {
						@Override
						public void run() {
							boolean isEditMode=MessageSystem.compareToLocalData(finalApiList);
							//在主线程
							handler.post(new Runnable() {
								@Override
								public void run() {
									AppConfig.systemMessages.clear();
									AppConfig.systemMessages.addAll(finalApiList);
									view.setEditMode(isEditMode);
								}
							});
						}
					});
					break;
				case "GetCloudServerToken":
					// When the server URL or sub token is missing, the server info is fetched
					// first and the rich media server request waits for its reply; otherwise that
					// request is sent at once.
					if (TextUtils.isEmpty(Account.getInstance().getUrl()) || TextUtils.isEmpty(Account.getInstance().getSubToken())) {
						GetCloudServerInfoEntity cloudServerInfoRequest = new GetCloudServerInfoEntity();
						ResponseListener listener = new ResponseListener() {
							@Override
							public void onResponseSucceed(Request request, Object arg1) {
								if (!TextUtils.isEmpty(Account.getInstance().getSubsign()) && TextUtils.isEmpty(Account.getInstance().getRichMediaUrl())) {
									// Only the first camera with a non-empty MAC is used, because
									// of the break below.
									for (Camera device : AppConfig.cameraList) {
										if (device == null || TextUtils.isEmpty(device.getMacAddr())) {
											continue;
										}
										GetRichMediaServerRequest get_richmeida_server = new GetRichMediaServerRequest(device.getMacAddr());
										RequestManager.getInstance().execute(RequestManager.createRequest(ResponseDispatcher.this, get_richmeida_server).build());
										break;
									}
								}
							}

							@Override
							public void onResponseFailed(Request request, int statusCode, String errorMessage) {

							}
						};
						RequestManager.getInstance().execute(RequestManager.createRequest(listener, cloudServerInfoRequest).build());
					} else {
						if (!TextUtils.isEmpty(Account.getInstance().getSubsign()) && TextUtils.isEmpty(Account.getInstance().getRichMediaUrl())) {
							for (Device device : AppConfig.cameraList) {
								if (device == null || TextUtils.isEmpty(device.getMacAddr())) {
									continue;
								}
								GetRichMediaServerRequest get_richmeida_server = new GetRichMediaServerRequest(device.getMacAddr());
								// Passing this dispatcher sends the reply back into the
								// GetRichMediaServerEntity case.
								RequestManager.getInstance().execute(RequestManager.createRequest(this, get_richmeida_server).build());
								break;
							}
						}
					}
					break;
				case "GetRichMediaServerEntity":
					if (response instanceof Integer) {
						int status=(int)response;
						// Only the integer statuses 40199 and 40198 trigger a new cloud account
						// request.
						if (status == 40199
								|| status== 40198) {
							CloudAccountRequest account_get_subdata = new CloudAccountRequest();
							RequestManager.getInstance().execute(RequestManager.createRequest(null, account_get_subdata).build());
						}
					}
					break;
				case "QueryUserValidGrant":
					// A valid grant reply re-runs the smart free cloud query before the view is
					// told loading has started.
					queryGrantStatus();
					view.onLoadStart();
					break;
				case "GetHasUnusedFreeService":
					// A reply of 1 inserts a Free placeholder at index 0 when the list is
					// non-empty and not already headed by one. Any other value removes a
					// placeholder found at index 0.
					if (1 == (int) response) {
						if (deviceItems.size() > 0) {
							EDeviceType type = deviceItems.get(0).getType();
							if (type != EDeviceType.Free) {
								Device data = new Device(EDeviceType.Free);
								deviceItems.add(0, data);
								view.showSearchResult(deviceItems);
							}
						}
					}else{
						if (deviceItems.size() > 0) {
							Device data = deviceItems.get(0);
							if (data.getType() == EDeviceType.Free) {
								deviceItems.remove(data);
								view.showSearchResult(deviceItems);
							}
						}
					}
					break;
			}
		}

		@Override
		public void onResponseFailed(Request request, int errorCode, String errorMsg) {
			// Any failed dispatched request tells the view that loading has started, whatever the
			// request was.
			view.onLoadStart();
		}
	}
}
