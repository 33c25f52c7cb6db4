/*
 * Turns the get_all_devices reply into device objects and merges them into the shared lists held
 * in AppConfig. parseResponse calls parseDeviceList only when Request.isSuccess accepts the reply.
 * parseDeviceList builds one list per device family from the data object, using parseValueType for
 * each thing-model value description, and then runs the sync methods in a fixed order. Each sync
 * matches local and server devices by lowercase MAC or ivid, updates matched local instances in
 * place, adds new ones and drops ones the server no longer lists. assignPriorities then numbers
 * all devices, and the parsed lists are saved on AppConfig.executor.
 */
package com.zendevo.zendevo.request;

import android.text.TextUtils;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.base.Device;
import com.zendevo.zendevo.base.IotDevice;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.EConnSelectType;
import com.zendevo.zendevo.entity.EFirmwareVersion;
import com.zendevo.zendevo.entity.Gateway;
import com.zendevo.zendevo.entity.GatewaySensor;
import com.zendevo.zendevo.entity.Ringbell;
import com.zendevo.zendevo.entity.SmokeSensor;
import com.zendevo.zendevo.entity.basestation.BaseStation;
import com.zendevo.zendevo.entity.nvr.NVR;
import com.zendevo.zendevo.entity.tsl.BooleanType;
import com.zendevo.zendevo.entity.tsl.DateType;
import com.zendevo.zendevo.entity.tsl.ETSLValueType;
import com.zendevo.zendevo.entity.tsl.Element;
import com.zendevo.zendevo.entity.tsl.EnumType;
import com.zendevo.zendevo.entity.tsl.Event;
import com.zendevo.zendevo.entity.tsl.Expand;
import com.zendevo.zendevo.entity.tsl.FileType;
import com.zendevo.zendevo.entity.tsl.Function;
import com.zendevo.zendevo.entity.tsl.FunctionInput;
import com.zendevo.zendevo.entity.tsl.IntType;
import com.zendevo.zendevo.entity.tsl.IvyTSLMode;
import com.zendevo.zendevo.entity.tsl.ObjectType;
import com.zendevo.zendevo.entity.tsl.Propertie;
import com.zendevo.zendevo.entity.tsl.PropertyValue;
import com.zendevo.zendevo.entity.tsl.StringType;
import com.zendevo.zendevo.entity.tsl.ValueType;
import com.zendevo.zendevo.db.sql.AlarmRepository;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.util.AppUtils;
import com.zendevo.zendevo.util.MacUtils;
import com.zendevo.zendevo.util.TaskQueue;

import json.core.JsonArray;
import json.core.JsonException;
import json.core.JsonResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Request whose reply lists every device family. All parsing and merging run inside parseResponse,
 * on whichever thread calls it, and they write straight into AppConfig's shared device lists.
 */
public class DeviceListQuery extends Request {
	/**
	 * Resolved once, when the instance is built, and handed back unchanged by getCommandName.
	 */
	private String commandName = ApiUrls.allDevicesUrl();
	/**
	 * Tag passed to every Logger call in this class, including the calls made from queued
	 * TaskQueue runnables.
	 */
	private String TAG="QueryDeviceListEntity";
	public DeviceListQuery() {
		super("QueryDeviceList", 0, 0);
	}

	/**
	 * Does all parsing first and all merging after, so a JsonException thrown while reading any
	 * list leaves AppConfig untouched. Once parsing is done, the sync methods, the
	 * storedCameraList snapshot, assignPriorities and the background save run in that order.
	 * Exceptions other than JsonException are not caught here. They reach parseResponse, and any
	 * sync that already ran stays applied.
	 */
	private void parseDeviceList(JsonResult  result) {
		try {
			 JsonResult data =  result.getObject("data");
			// ipcList, bpiBaseList and nvrList are read without an isNull check, unlike the lists
			// below. The loops for these three use their arrays directly, while every other list
			// stays null when its key is missing and its loop is skipped.
			JsonArray ipcArray =  data.getArray("ipcList");
			 JsonArray baseArray =  data.getArray("bpiBaseList");
			JsonArray nvrArray = data.getArray("nvrList");
			JsonArray iotGtArray = null;
			if (!data.isNull("iotGwList")) {
				iotGtArray = data.getArray("iotGwList");
			}
			JsonArray bellArray = null;
			JsonArray smartCameraArray = null;
			JsonArray doorchimeArray = null;
			JsonArray smokeArray = null;
			JsonArray galwaycameraArray = null;
			// iotList is an object that groups five arrays by key. Any of them may be absent. A
			// missing array stays null, and its loop further down checks for null before
			// iterating.
			if (!data.isNull("iotList")) {
				JsonResult iotList = data.getObject("iotList");

				if (!iotList.isNull("bell")) {
					bellArray = iotList.getArray("bell");
				}

				if (!iotList.isNull("smart_camera")) {
					smartCameraArray = iotList.getArray("smart_camera");
				}

				if (!iotList.isNull("door_chime")) {
					doorchimeArray = iotList.getArray("door_chime");
				}

				if (!iotList.isNull("smoke_sensor")) {
					smokeArray = iotList.getArray("smoke_sensor");
				}

				if (!iotList.isNull("gateway_camera")) {
					galwaycameraArray = iotList.getArray("gateway_camera");
				}
			}

			// ilksList mixes device kinds in one array. Each entry is sorted into the camera or
			// ringbell list by its classifiedId string, and entries with other values are skipped.
			JsonArray ilksArray = null;
			if (!data.isNull("ilksList")) {
				ilksArray = data.getArray("ilksList");
			}

			// Cameras from ipcList, smart_camera, door_chime, gateway_camera and the matching
			// ilksList entries all go into this one list, so they are synced against
			// AppConfig.cameraList together.
			ArrayList<Camera> remoteDevices = new ArrayList<Camera>();
			ArrayList<BaseStation> baseStations = new ArrayList<BaseStation>();
			ArrayList<NVR> nvrs = new ArrayList<NVR>();
			ArrayList<Gateway> gateways = new ArrayList<Gateway>();
			ArrayList<Ringbell> ringbells = new ArrayList<Ringbell>();
			ArrayList<SmokeSensor> smokeSensors = new ArrayList<>();
			// These variables are reused by every loop. Each iteration assigns a fresh object
			// before setting any field, so values never carry over from one entry to the next.
			Camera remoteDevice = null;
			BaseStation baseStation = null;
			NVR nvr = null;
			Gateway gateway = null;
			Ringbell ringbell = null;
			SmokeSensor smokeSensor = null;
			JsonResult json;
			json = null;

			// Every key in an ipcList entry is optional: a missing or null key leaves the Camera's
			// default value in place. Each entry therefore yields one Camera, even a sparse one,
			// and list order follows the server array.
			for (int i = 0; i < ipcArray.length(); i++) {
				json = ipcArray.getObject(i);
				remoteDevice = new Camera();
				// A non-empty migratedUid overrides the default. An empty string is treated like a
				// missing key, so the Camera keeps whatever migratedUid it starts with.
				if (!json.isNull("migratedUid")) {
					String migratedUid = json.getString("migratedUid");
					if (!TextUtils.isEmpty(migratedUid)) {
						remoteDevice.setMigratedUid(migratedUid);
					}
				}

				if (!json.isNull("id")) {
					remoteDevice.setId(json.getString("id"));
				}

				if (!json.isNull("macAddr")) {
					remoteDevice.setMacAddr(json.getString("macAddr"));
				}

				if (!json.isNull("ipcUid")) {
					remoteDevice.setIpcUid(json.getString("ipcUid"));
				}

				if (!json.isNull("username")) {
					remoteDevice.setUsername(json.getString("username"));
				}

				if (!json.isNull("password")) {
					// Passwords from ipcList go through MacUtils.decodePassword before they are
					// stored. The base station and NVR loops do the same. The ringbell account
					// password and the ilksList securityConfig password are stored as received.
					remoteDevice.setPassword(MacUtils.decodePassword(json.getString("password")));
				}

				if (!json.isNull("ddns")) {
					remoteDevice.setDdns(json.getString("ddns"));
				}

				if (!json.isNull("ddnsPort")) {
					remoteDevice.setDdnsPort(json.getInt("ddnsPort"));
				}

				if (!json.isNull("ip")) {
					remoteDevice.setIp(json.getString("ip"));
				}

				if (!json.isNull("ipPort")) {
					remoteDevice.setIpPort(json.getInt("ipPort"));
				}

				if (!json.isNull("mediaPort")) {
					remoteDevice.setIpMediaPort(json.getInt("mediaPort"));
				}

				if (!json.isNull("deviceName")) {
					remoteDevice.setDeviceName(json.getString("deviceName"));
				}

				if (!json.isNull("hasusertag")) {
					remoteDevice.setHasusertag(json.getInt("hasusertag"));
				}

				if (!json.isNull("supportRichMedia")) {
					remoteDevice.setSupportRichMedia(json.getInt("supportRichMedia"));
				}

				if (!json.isNull("supportStore")) {
					remoteDevice.setSupportStore(json.getInt("supportStore"));
				}

				if (!json.isNull("appVersion")) {
					remoteDevice.setAppVersion(json.getString("appVersion"));
				}

				if (!json.isNull("sysVersion")) {
					remoteDevice.setSysVersion(json.getString("sysVersion"));
				}
				
				if (!json.isNull("productName")) {
					remoteDevice.setProductName(json.getString("productName"));
				}

				if (!json.isNull("sharedType")) {
					// The server sends sharedType as an int, and AppUtils.toShareType turns it
					// into the share-type value the Camera stores.
					remoteDevice.setShareType(AppUtils.toShareType(json.getInt("sharedType")));
				}

				if (!json.isNull("createTime")) {
					remoteDevice.setCreateTime(json.getLong("createTime"));
				}

				if (!json.isNull("connSelectType")) {
					// connSelectType arrives as a string and is mapped through
					// EConnSelectType.getTypeOf before it is stored as the P2P connection type.
					remoteDevice.setP2pConnType(EConnSelectType.getTypeOf(json.getString("connSelectType")));
				}

				if (!json.isNull("supportAi")) {
					// The server key supportAi feeds setSupportFaceAi. The smart_camera,
					// door_chime, gateway_camera and ilksList loops do the same.
					remoteDevice.setSupportFaceAi(json.getInt("supportAi"));
				}

				if (!json.isNull("oemCode")) {
					remoteDevice.setOemCode(json.getString("oemCode"));
				}

				// Appended in server order. The position each camera takes here becomes its
				// position in AppConfig.cameraList after syncCameras reorders the global list.
				remoteDevices.add(remoteDevice);
			}

			// Base station entries use their own key names. ipPort goes to port, id to stationId,
			// username to user and password to pwd. syncBaseStations then compares uid, user and
			// pwd against the local copy.
			for (int i = 0; i < baseArray.length(); i++) {
				json = baseArray.getObject(i);
				baseStation = new BaseStation();

				if (!json.isNull("channelCount")) {
					baseStation.setChannelCount(json.getInt("channelCount"));
				}

				if (!json.isNull("supportRichMedia")) {
					baseStation.setSupportRichMedia(json.getInt("supportRichMedia"));
				}

				if (!json.isNull("password")) {
					baseStation.setPwd(MacUtils.decodePassword(json.getString("password")));
				}

				if (!json.isNull("productType")) {
					String productTypeStr = json.getString("productType");
					// 将从服务器获取的数字字符串转换为整数类型
					if (productTypeStr.matches("^(\\-|\\+?)\\d+$")) {
						baseStation.setProductType(Integer.parseInt(productTypeStr));
					}
				}

				if (!json.isNull("productName")) {
					baseStation.setProductName(json.getString("productName"));
				}

				if (!json.isNull("ip")) {
					baseStation.setIp(json.getString("ip"));
				}

				if (!json.isNull("ipPort")) {
					baseStation.setPort(json.getInt("ipPort"));
				}

				if (!json.isNull("id")) {
					baseStation.setStationId(json.getString("id"));
				}

				if (!json.isNull("username")) {
					baseStation.setUser(json.getString("username"));
				}

				if (!json.isNull("deviceName")) {
					baseStation.setDeviceName(json.getString("deviceName"));
				}

				if (!json.isNull("pushSwitch")) {
					baseStation.setPushSwitch(json.getInt("pushSwitch"));
				}

				if (!json.isNull("appClientVersion")) {
					baseStation.setAppClientVersion(json.getString("appClientVersion"));
				}

				if (!json.isNull("macAddr")) {
					baseStation.setMacAddr(json.getString("macAddr"));
				}

				if (!json.isNull("storeSwitch")) {
					baseStation.setStoreSwitch(json.getInt("storeSwitch"));
				}

				if (!json.isNull("hasusertag")) {
					baseStation.setHasusertag(json.getInt("hasusertag"));
				}

				if (!json.isNull("createTime")) {
					baseStation.setCreateTime(json.getLong("createTime"));
				}

				if (!json.isNull("appVersion")) {
					baseStation.setAppVersion(json.getString("appVersion"));
				}
				
				if (!json.isNull("sysVersion")) {
					baseStation.setSysVersion(json.getString("sysVersion"));
				}
				
				if (!json.isNull("uid")) {
					baseStation.setUid(json.getString("uid"));
				}
				
				if (!json.isNull("supportStore")) {
					// supportStore is stored through setSupportStor on base stations, the setter
					// name BaseStation exposes.
					baseStation.setSupportStor(json.getInt("supportStore"));
				}
				
				if (!json.isNull("connSelectType")) {
					// Same string-to-enum mapping as for cameras. syncBaseStations does not copy
					// this value onto an existing local station.
					baseStation.setP2pConnType(EConnSelectType.getTypeOf(json.getString("connSelectType")));
				}

				baseStations.add(baseStation);
			}

			// NVR entries use short key names: mediaType, user, devName, mac and ctime. syncNvrs
			// matches NVRs by the value read from mac, so an entry without it gives an NVR with no
			// MAC.
			for (int i = 0; i < nvrArray.length(); i++) {
				json = nvrArray.getObject(i);
				nvr = new NVR();

				if (!json.isNull("mediaType")) {
					// The mediaType value is stored as the NVR's channel count.
					nvr.setChannelCount(json.getInt("mediaType"));
				}

				if (!json.isNull("password")) {
					nvr.setPassword(MacUtils.decodePassword(json.getString("password")));
				}

				if (!json.isNull("productType")) {
					nvr.setProductType(json.getString("productType"));
				}

				if (!json.isNull("ip")) {
					nvr.setIp(json.getString("ip"));
				}

				// One port value serves as both the IP port and the DDNS port. Both setters
				// receive the same number, for example 8000 and 8000.
				if (!json.isNull("port")) {
					nvr.setIpPort(json.getInt("port"));
					nvr.setDdnsPort(json.getInt("port"));
				}

				if (!json.isNull("id")) {
					nvr.setNVRId(json.getString("id"));
				}

				if (!json.isNull("user")) {
					nvr.setUserName(json.getString("user"));
				}

				if (!json.isNull("devName")) {
					nvr.setDeviceName(json.getString("devName"));
				}

				if (!json.isNull("mac")) {
					nvr.setMacAddr(json.getString("mac"));
				}

				if (!json.isNull("ctime")) {
					nvr.setCreateTime(json.getLong("ctime"));
				}

				if (!json.isNull("uid")) {
					nvr.setUid(json.getString("uid"));
				}

				if (!json.isNull("conType")) {
					nvr.setConType(json.getString("conType"));
				}

				if (!json.isNull("hasusertag")) {
					nvr.setHasusertag(json.getInt("hasusertag"));
				}
				
				if (!json.isNull("ddns")) {
					nvr.setDdns(json.getString("ddns"));
				}

				nvrs.add(nvr);
			}

			// smart_camera entries carry the same keys as ipcList plus ivid. They become ordinary
			// Camera objects in the same list, after all ipcList cameras.
			if (smartCameraArray != null) {
				for (int i = 0; i < smartCameraArray.length(); i++) {
					json = smartCameraArray.getObject(i);
					remoteDevice = new Camera();
					if (!json.isNull("migratedUid")) {
						String migratedUid = json.getString("migratedUid");
						if (!TextUtils.isEmpty(migratedUid)) {
							remoteDevice.setMigratedUid(migratedUid);
						}
					}

					if (!json.isNull("id")) {
						remoteDevice.setId(json.getString("id"));
					}

					if (!json.isNull("macAddr")) {
						remoteDevice.setMacAddr(json.getString("macAddr"));
					}

					if (!json.isNull("ivid")) {
						remoteDevice.setIvid(json.getString("ivid"));
					}

					if (!json.isNull("ipcUid")) {
						remoteDevice.setIpcUid(json.getString("ipcUid"));
					}

					if (!json.isNull("username")) {
						remoteDevice.setUsername(json.getString("username"));
					}

					if (!json.isNull("password")) {
						remoteDevice.setPassword(MacUtils.decodePassword(json.getString("password")));
					}

					if (!json.isNull("ddns")) {
						remoteDevice.setDdns(json.getString("ddns"));
					}

					if (!json.isNull("ddnsPort")) {
						remoteDevice.setDdnsPort(json.getInt("ddnsPort"));
					}

					if (!json.isNull("ip")) {
						remoteDevice.setIp(json.getString("ip"));
					}

					if (!json.isNull("ipPort")) {
						remoteDevice.setIpPort(json.getInt("ipPort"));
					}

					if (!json.isNull("mediaPort")) {
						remoteDevice.setIpMediaPort(json.getInt("mediaPort"));
					}

					if (!json.isNull("deviceName")) {
						remoteDevice.setDeviceName(json.getString("deviceName"));
					}

					if (!json.isNull("hasusertag")) {
						remoteDevice.setHasusertag(json.getInt("hasusertag"));
					}

					if (!json.isNull("supportRichMedia")) {
						remoteDevice.setSupportRichMedia(json.getInt("supportRichMedia"));
					}

					if (!json.isNull("supportStore")) {
						remoteDevice.setSupportStore(json.getInt("supportStore"));
					}

					if (!json.isNull("appVersion")) {
						remoteDevice.setAppVersion(json.getString("appVersion"));
					}

					if (!json.isNull("sysVersion")) {
						remoteDevice.setSysVersion(json.getString("sysVersion"));
					}

					if (!json.isNull("productName")) {
						remoteDevice.setProductName(json.getString("productName"));
					}

					if (!json.isNull("sharedType")) {
						remoteDevice.setShareType(AppUtils.toShareType(json.getInt("sharedType")));
					}

					if (!json.isNull("createTime")) {
						remoteDevice.setCreateTime(json.getLong("createTime"));
					}

					if (!json.isNull("connSelectType")) {
						remoteDevice.setP2pConnType(EConnSelectType.getTypeOf(json.getString("connSelectType")));
					}

					if (!json.isNull("supportAi")) {
						remoteDevice.setSupportFaceAi(json.getInt("supportAi"));
					}

					if (!json.isNull("oemCode")) {
						remoteDevice.setOemCode(json.getString("oemCode"));
					}

					remoteDevices.add(remoteDevice);
				}
			}

			// door_chime entries are parsed exactly like smart_camera ones and go into the same
			// camera list. They are not kept in a separate family.
			if (doorchimeArray != null) {
				for (int i = 0; i < doorchimeArray.length(); i++) {
					json = doorchimeArray.getObject(i);
					remoteDevice = new Camera();
					if (!json.isNull("migratedUid")) {
						String migratedUid = json.getString("migratedUid");
						if (!TextUtils.isEmpty(migratedUid)) {
							remoteDevice.setMigratedUid(migratedUid);
						}
					}

					if (!json.isNull("id")) {
						remoteDevice.setId(json.getString("id"));
					}

					if (!json.isNull("macAddr")) {
						remoteDevice.setMacAddr(json.getString("macAddr"));
					}

					if (!json.isNull("ivid")) {
						remoteDevice.setIvid(json.getString("ivid"));
					}

					if (!json.isNull("ipcUid")) {
						remoteDevice.setIpcUid(json.getString("ipcUid"));
					}

					if (!json.isNull("username")) {
						remoteDevice.setUsername(json.getString("username"));
					}

					if (!json.isNull("password")) {
						remoteDevice.setPassword(MacUtils.decodePassword(json.getString("password")));
					}

					if (!json.isNull("ddns")) {
						remoteDevice.setDdns(json.getString("ddns"));
					}

					if (!json.isNull("ddnsPort")) {
						remoteDevice.setDdnsPort(json.getInt("ddnsPort"));
					}

					if (!json.isNull("ip")) {
						remoteDevice.setIp(json.getString("ip"));
					}

					if (!json.isNull("ipPort")) {
						remoteDevice.setIpPort(json.getInt("ipPort"));
					}

					if (!json.isNull("mediaPort")) {
						remoteDevice.setIpMediaPort(json.getInt("mediaPort"));
					}

					if (!json.isNull("deviceName")) {
						remoteDevice.setDeviceName(json.getString("deviceName"));
					}

					if (!json.isNull("hasusertag")) {
						remoteDevice.setHasusertag(json.getInt("hasusertag"));
					}

					if (!json.isNull("supportRichMedia")) {
						remoteDevice.setSupportRichMedia(json.getInt("supportRichMedia"));
					}

					if (!json.isNull("supportStore")) {
						remoteDevice.setSupportStore(json.getInt("supportStore"));
					}

					if (!json.isNull("appVersion")) {
						remoteDevice.setAppVersion(json.getString("appVersion"));
					}

					if (!json.isNull("sysVersion")) {
						remoteDevice.setSysVersion(json.getString("sysVersion"));
					}

					if (!json.isNull("productName")) {
						remoteDevice.setProductName(json.getString("productName"));
					}

					if (!json.isNull("sharedType")) {
						remoteDevice.setShareType(AppUtils.toShareType(json.getInt("sharedType")));
					}

					if (!json.isNull("createTime")) {
						remoteDevice.setCreateTime(json.getLong("createTime"));
					}

					if (!json.isNull("connSelectType")) {
						remoteDevice.setP2pConnType(EConnSelectType.getTypeOf(json.getString("connSelectType")));
					}

					if (!json.isNull("supportAi")) {
						remoteDevice.setSupportFaceAi(json.getInt("supportAi"));
					}

					if (!json.isNull("oemCode")) {
						remoteDevice.setOemCode(json.getString("oemCode"));
					}

					remoteDevices.add(remoteDevice);
				}
			}

			// Gateways come from the top-level iotGwList, not from iotList. syncGateways matches
			// them by ivid, so ivid is the field that decides whether a local gateway is updated
			// or replaced.
			if (iotGtArray != null) {
				for (int i = 0; i < iotGtArray.length(); i++) {
					json = iotGtArray.getObject(i);
					gateway = new Gateway();

					if (!json.isNull("createTime")) {
						gateway.setCreateTime(json.getLong("createTime"));
					}

					if (!json.isNull("deviceName")) {
						gateway.setDeviceName(json.getString("deviceName"));
					}

					if (!json.isNull("ivid")) {
						gateway.setIvid(json.getString("ivid"));
					}

					if (!json.isNull("mac")) {
						gateway.setMacAddr(json.getString("mac"));
					}

					if (!json.isNull("phoneMac")) {
						gateway.setPhoneMac(json.getString("phoneMac"));
					}

					if (!json.isNull("defenseStatus")) {
						gateway.setArmingStatus(json.getInt("defenseStatus"));
					}

					if (!json.isNull("online")) {
						// Only an online value of exactly 1 counts as online. Values 0, 2 or -1
						// all give false.
						gateway.setOnline(json.getInt("online") == 1);
					}

					if (!json.isNull("hasusertag")) {
						gateway.setHasusertag(json.getInt("hasusertag"));
					}

					// The sub-device loop reuses the json variable for each sensor object. All
					// gateway keys are therefore read before this block, and any gateway key read
					// after it would come from the last sensor instead.
					if (!json.isNull("subDeviceList")) {
						JsonArray jsonArray = json.getArray("subDeviceList");
						for (int j = 0; j < jsonArray.length(); j++) {
							json = jsonArray.getObject(j);
							GatewaySensor sensor = new GatewaySensor();

							if (!json.isNull("subDeviceType")) {
								// subDeviceType is a hexadecimal string: "1A" gives 26 and "10"
								// gives 16. A non-hex string throws NumberFormatException, which
								// is not caught in this method.
								sensor.setDeviceType(Integer.parseInt(json.getString("subDeviceType"), 16));
							}

							if (!json.isNull("deviceNo")) {
								sensor.setDeviceNo(json.getInt("deviceNo"));
							}

							if (!json.isNull("ivid")) {
								sensor.setIvid(json.getString("ivid"));
							}

							if (!json.isNull("imei")) {
								sensor.setImei(json.getString("imei"));
							}

							if (!json.isNull("deviceName")) {
								sensor.setDeviceName(json.getString("deviceName"));
							}

							// Sensors are appended in array order. syncGateways later hands this
							// whole sensor list to the matched local gateway in one step.
							gateway.addSubDevice(sensor);
						}
					}

					gateways.add(gateway);
				}
			}

			// These bell entries come from iotList and use snake_case and nested objects. The
			// ilksList ringbell branch below fills the same Ringbell fields from a flat property
			// list.
			if (bellArray != null) {
				for (int i = 0; i < bellArray.length(); i++) {
					json = bellArray.getObject(i);
					ringbell = new Ringbell();

					if (!json.isNull("createTime")) {
						ringbell.setCreateTime(json.getLong("createTime"));
					}

					if (!json.isNull("deviceName")) {
						ringbell.setDeviceName(json.getString("deviceName"));
					}

					if (!json.isNull("ivid")) {
						ringbell.setIvid(json.getString("ivid"));
					}

					if (!json.isNull("macAddr")) {
						ringbell.setMacAddr(json.getString("macAddr"));
					}

					if (!json.isNull("productName")) {
						ringbell.setProductName(json.getString("productName"));
					}

					if (!json.isNull("productType")) {
						ringbell.setProductType(json.getString("productType"));
					}

					if (!json.isNull("online")) {
						// As with gateways, only the int 1 marks the bell online. The ilksList
						// branch reads online as a boolean instead.
						ringbell.setOnline(json.getInt("online") == 1);
					}

					if (!json.isNull("resetStatus")) {
						ringbell.setResetStatus(json.getInt("resetStatus") == 1);
					}

					if (!json.isNull("wifi_signal")) {
						int wifiSignal = json.getInt("wifi_signal");
						// The signal maps to four buckets: 0 to 25 gives 0, 26 to 50 gives 1, 51
						// to 75 gives 2 and 76 to 100 gives 3. For example, 60 gives 2. A value
						// below 0 or above 100 matches no bucket, so wifiStatus keeps its default.
						if (wifiSignal >= 0 && wifiSignal <= 25) {
							ringbell.setWifiStatus(0);
						} else if (25 < wifiSignal && wifiSignal <= 50) {
							ringbell.setWifiStatus(1);
						} else if (50 < wifiSignal && wifiSignal <= 75) {
							ringbell.setWifiStatus(2);
						} else if (75 < wifiSignal && wifiSignal <= 100) {
							ringbell.setWifiStatus(3);
						}
					}

					// Account credentials are nested in their own object. The password is copied
					// as received, and syncRingbells later copies it onto the matching local
					// ringbell.
					if (!json.isNull("account")) {
						JsonResult jsonResult = json.getObject("account");
						if (!jsonResult.isNull("user")) {
							ringbell.setUserName(jsonResult.getString("user"));
						}

						if (!jsonResult.isNull("password")) {
							ringbell.setPassword(jsonResult.getString("password"));
						}
					}

					if (!json.isNull("version")) {
						JsonResult jsonResult = json.getObject("version");
						// The guard only runs once isNull reports a non-null value. It protects
						// the two reads below in case getObject still returns null.
						if (jsonResult != null) {
							if (!jsonResult.isNull("appVersion")) {
								ringbell.setVersion_appVersion(jsonResult.getString("appVersion"));
							}

							if (!jsonResult.isNull("sysVersion")) {
								ringbell.setVersion_sysVersion(jsonResult.getString("sysVersion"));
							}
						}
					}

					if (!json.isNull("nightlight_switch")) {
						ringbell.setNightlight_switch(json.getInt("nightlight_switch"));
					}

					// The night-light schedule is nested. Each of its five parts is copied only
					// when present, so a partial schedule leaves the other parts at their
					// defaults.
					if (!json.isNull("nightlight_schedule")) {
						JsonResult jsonResult = json.getObject("nightlight_schedule");
						if (jsonResult != null) {
							if (!jsonResult.isNull("enable")) {
								ringbell.setNightlight_schedule_enable(jsonResult.getInt("enable"));
							}

							if (!jsonResult.isNull("startHour")) {
								ringbell.setNightlight_schedule_startHour(jsonResult.getInt("startHour"));
							}

							if (!jsonResult.isNull("startMin")) {
								ringbell.setNightlight_schedule_startMin(jsonResult.getInt("startMin"));
							}

							if (!jsonResult.isNull("endHour")) {
								ringbell.setNightlight_schedule_endHour(jsonResult.getInt("endHour"));
							}

							if (!jsonResult.isNull("endMin")) {
								ringbell.setNightlight_schedule_endMin(jsonResult.getInt("endMin"));
							}
						}
					}

					if (!json.isNull("promptlight_enable")) {
						ringbell.setPromptlight_enable(json.getInt("promptlight_enable"));
					}

					// ring_setting holds the ring volume and ring duration. The ilksList branch
					// fills the same two fields from its volume and ringDuration properties.
					if (!json.isNull("ring_setting")) {
						JsonResult jsonResult = json.getObject("ring_setting");
						if (jsonResult != null) {
							if (!jsonResult.isNull("volume")) {
								ringbell.setRing_setting_volume(jsonResult.getInt("volume"));
							}

							if (!jsonResult.isNull("time")) {
								ringbell.setRing_setting_time(jsonResult.getInt("time"));
							}
						}
					}

					ringbells.add(ringbell);
				}
			}

			// Smoke sensors keep most of their data inside deviceBaseInfo. Only createTime, userId
			// and ivid are read from the outer entry, and ivid is the key syncSmokeSensors matches
			// on.
			if (smokeArray != null) {
				for (int i = 0; i < smokeArray.length(); i++) {
					json = smokeArray.getObject(i);
					smokeSensor = new SmokeSensor();

					if (!json.isNull("createTime")) {
						smokeSensor.setCreateTime(json.getLong("createTime"));
					}

					if (!json.isNull("userId")) {
						smokeSensor.setUserId(json.getLong("userId"));
					}

					if (!json.isNull("deviceBaseInfo")) {
						// deviceBaseInfo is read as a string that holds JSON, and it is parsed a
						// second time into its own JsonResult. Text in it that is not valid JSON
						// throws JsonException, which ends parsing for the whole reply.
						JsonResult baseInfo = new JsonResult(json.getString("deviceBaseInfo"));
						if (!baseInfo.isNull("deviceName")) {
							smokeSensor.setDeviceName(baseInfo.getString("deviceName"));
						}

						if (!baseInfo.isNull("uid")) {
							smokeSensor.setUid(baseInfo.getString("uid"));
						}

						if (!baseInfo.isNull("online")) {
							smokeSensor.setOnline(baseInfo.getInt("online") == 1);
						}

						if (!baseInfo.isNull("parentDeviceName")) {
							smokeSensor.setParentDeviceName(baseInfo.getString("parentDeviceName"));
						}

						if (!baseInfo.isNull("key")) {
							smokeSensor.setKey(baseInfo.getString("key"));
						}

						if (!baseInfo.isNull("productType")) {
							smokeSensor.setProductType(baseInfo.getString("productType"));
						}

						if (!baseInfo.isNull("parentDeviceMac")) {
							smokeSensor.setParentDeviceMac(baseInfo.getString("parentDeviceMac"));
						}

						if (!baseInfo.isNull("lastMsgTime")) {
							smokeSensor.setLastMsgTime(baseInfo.getString("lastMsgTime"));
						}

						if (!baseInfo.isNull("lastMsgType")) {
							smokeSensor.setLastMsgType(baseInfo.getString("lastMsgType"));
						}

						if (!baseInfo.isNull("invalid")) {
							smokeSensor.setInvalid(baseInfo.getInt("invalid"));
						}

						if (!baseInfo.isNull("alarming")) {
							// Both flags are cleared before the codes are scanned, so a refresh
							// reports only the codes listed now. With "1706,2906" both flags end
							// true, with "2906" only the low-battery flag is true, and with ""
							// both stay false.
							smokeSensor.setLowBatteryAlarm(false);
							smokeSensor.setSmokeAlarm(false);
							String alarming = baseInfo.getString("alarming");
							if (!TextUtils.isEmpty(alarming)) {
								// Tokens are compared exactly, with no trimming, so " 2906" with a
								// leading space sets neither flag. Unknown codes are ignored.
								String[] strArray = alarming.split(",");
								if (strArray != null) {
									for (int j = 0; j < strArray.length; j++) {
										if ("1706".equals(strArray[j])) {
											smokeSensor.setSmokeAlarm(true);
										}

										if ("2906".equals(strArray[j])) {
											smokeSensor.setLowBatteryAlarm(true);
										}

									}
								}
							}
						}
					}

					if (!json.isNull("ivid")) {
						smokeSensor.setIvid(json.getString("ivid"));
					}

					smokeSensors.add(smokeSensor);
				}
			}

			// gateway_camera entries are parsed like smart_camera entries. They are the only
			// cameras flagged by setGatewayGamera(true), and syncCameras copies that flag onto the
			// matched local camera.
			if (galwaycameraArray != null) {
				for (int i = 0; i < galwaycameraArray.length(); i++) {
					json = galwaycameraArray.getObject(i);
					remoteDevice = new Camera();

					if (!json.isNull("migratedUid")) {
						String migratedUid = json.getString("migratedUid");
						if (!TextUtils.isEmpty(migratedUid)) {
							remoteDevice.setMigratedUid(migratedUid);
						}
					}

					if (!json.isNull("id")) {
						remoteDevice.setId(json.getString("id"));
					}

					if (!json.isNull("macAddr")) {
						remoteDevice.setMacAddr(json.getString("macAddr"));
					}

					if (!json.isNull("ivid")) {
						remoteDevice.setIvid(json.getString("ivid"));
					}

					if (!json.isNull("ipcUid")) {
						remoteDevice.setIpcUid(json.getString("ipcUid"));
					}

					if (!json.isNull("username")) {
						remoteDevice.setUsername(json.getString("username"));
					}

					if (!json.isNull("password")) {
						remoteDevice.setPassword(MacUtils.decodePassword(json.getString("password")));
					}

					if (!json.isNull("ddns")) {
						remoteDevice.setDdns(json.getString("ddns"));
					}

					if (!json.isNull("ddnsPort")) {
						remoteDevice.setDdnsPort(json.getInt("ddnsPort"));
					}

					if (!json.isNull("ip")) {
						remoteDevice.setIp(json.getString("ip"));
					}

					if (!json.isNull("ipPort")) {
						remoteDevice.setIpPort(json.getInt("ipPort"));
					}

					if (!json.isNull("mediaPort")) {
						remoteDevice.setIpMediaPort(json.getInt("mediaPort"));
					}

					if (!json.isNull("deviceName")) {
						remoteDevice.setDeviceName(json.getString("deviceName"));
					}

					if (!json.isNull("hasusertag")) {
						remoteDevice.setHasusertag(json.getInt("hasusertag"));
					}

					if (!json.isNull("supportRichMedia")) {
						remoteDevice.setSupportRichMedia(json.getInt("supportRichMedia"));
					}

					if (!json.isNull("supportStore")) {
						remoteDevice.setSupportStore(json.getInt("supportStore"));
					}

					if (!json.isNull("appVersion")) {
						remoteDevice.setAppVersion(json.getString("appVersion"));
					}

					if (!json.isNull("sysVersion")) {
						remoteDevice.setSysVersion(json.getString("sysVersion"));
					}

					if (!json.isNull("productName")) {
						remoteDevice.setProductName(json.getString("productName"));
					}

					if (!json.isNull("sharedType")) {
						remoteDevice.setShareType(AppUtils.toShareType(json.getInt("sharedType")));
					}

					if (!json.isNull("createTime")) {
						remoteDevice.setCreateTime(json.getLong("createTime"));
					}

					if (!json.isNull("connSelectType")) {
						remoteDevice.setP2pConnType(EConnSelectType.getTypeOf(json.getString("connSelectType")));
					}

					if (!json.isNull("supportAi")) {
						remoteDevice.setSupportFaceAi(json.getInt("supportAi"));
					}

					if (!json.isNull("oemCode")) {
						remoteDevice.setOemCode(json.getString("oemCode"));
					}

					remoteDevice.setGatewayGamera(true);
					remoteDevices.add(remoteDevice);
				}
			}

			if (ilksArray != null) {
				for (int i = 0; i < ilksArray.length(); i++) {
					json = ilksArray.getObject(i);
					// classifiedId defaults to "", which matches neither branch below, so an entry
					// without that key adds no device.
					String classifiedId = "";
					if (!json.isNull("classifiedId")) {
						classifiedId = json.getString("classifiedId");
					}

					// Only these two exact classifiedId strings are handled. The first builds a
					// Camera and the second builds a Ringbell, and every other value is skipped
					// without logging.
					if ("-41-42-150-".equals(classifiedId)) {
						remoteDevice = new Camera();
						// This flag is the only mark that separates these cameras from those in
						// the older lists. syncCameras copies it onto the matched local camera.
						remoteDevice.setNewIOTPlatform(true);

						if (!json.isNull("id")) {
							remoteDevice.setId(json.getString("id"));
						}

						// For these cameras, hasusertag, createTime, supportAi, sharedType and
						// connSelectType sit inside bizProperties rather than at the top level of
						// the entry.
						if (!json.isNull("bizProperties")) {
							JsonResult jsonResult = json.getObject("bizProperties");

							if (!jsonResult.isNull("hasusertag")) {
								remoteDevice.setHasusertag(jsonResult.getInt("hasusertag"));
							}

							if (!jsonResult.isNull("createTime")) {
								remoteDevice.setCreateTime(jsonResult.getLong("createTime"));
							}

							if (!jsonResult.isNull("supportAi")) {
								remoteDevice.setSupportFaceAi(jsonResult.getInt("supportAi"));
							}

							if (!jsonResult.isNull("sharedType")) {
								remoteDevice.setShareType(AppUtils.toShareType(jsonResult.getInt("sharedType")));
							}

							if (!jsonResult.isNull("connSelectType")) {
								remoteDevice.setP2pConnType(EConnSelectType.getTypeOf(jsonResult.getString("connSelectType")));
							}
						}

						// The thing model is built only when details.metadata exists. productId
						// and deviceId are taken from the outer entry, not from the metadata.
						if (!json.isNull("details")) {
							JsonResult jsonResult = json.getObject("details");

							if (!jsonResult.isNull("metadata")) {
								IvyTSLMode ivyTSLMode = new IvyTSLMode();
								if (!json.isNull("productId")) {
									ivyTSLMode.setProductId(json.getString("productId"));
								}

								if (!json.isNull("deviceId")) {
									ivyTSLMode.setDeviceId(json.getString("deviceId"));
								}

								// metadata is a string that holds JSON and is parsed a second
								// time. Events, properties and functions are each optional in it,
								// and a missing section leaves that IvyTSLMode map unset.
								String metadata = jsonResult.getString("metadata");
								JsonResult metadataJsonResult = new JsonResult(metadata);
								if (!metadataJsonResult.isNull("events")) {
									// Events are keyed by id in a HashMap, so order is not kept. A
									// repeated id keeps only the last event, and an event without
									// an id is stored under the null key.
									HashMap<String, Event> eventHashMap = new HashMap();
									JsonArray eventList = metadataJsonResult.getArray("events");
									for (int j = 0; j < eventList.length(); j++) {
										Event event = new Event();
										JsonResult eventJsonResult = eventList.getObject(j);
										if (!eventJsonResult.isNull("id")) {
											event.setId(eventJsonResult.getString("id"));
										}

										if (!eventJsonResult.isNull("name")) {
											event.setName(eventJsonResult.getString("name"));
										}

										if (!eventJsonResult.isNull("description")) {
											event.setDescription(eventJsonResult.getString("description"));
										}

										if (!eventJsonResult.isNull("valueType")) {
											JsonResult valueTypeJsonResult = eventJsonResult.getObject("valueType");
											if (valueTypeJsonResult != null) {
												// The event's value description is parsed by
												// parseValueType, which returns null for unknown or
												// empty types. In that case the event keeps a null
												// value type.
												event.setValueType(parseValueType(valueTypeJsonResult));
											}
										}

										if (!eventJsonResult.isNull("expands")) {
											JsonResult expandsJsonResult = eventJsonResult.getObject("expands");
											// When the expands key is present but getObject yields
											// null, expand stays null and setExpand(null) still
											// runs.
											Expand expand = null;
											if (expandsJsonResult != null) {
												expand = new Expand();
												if (!expandsJsonResult.isNull("readOnly")) {
													expand.setReadOnly(expandsJsonResult.getBoolean("readOnly"));
												}

												if (!expandsJsonResult.isNull("source")) {
													expand.setSource(expandsJsonResult.getString("source"));
												}

												if (!expandsJsonResult.isNull("storageType")) {
													expand.setStorageType(expandsJsonResult.getString("storageType"));
												}

												if (!expandsJsonResult.isNull("level")) {
													expand.setLevel(expandsJsonResult.getString("level"));
												}

												if (!expandsJsonResult.isNull("ruleCondition")) {
													expand.setRuleCondition(expandsJsonResult.getBoolean("ruleCondition"));
												}

												if (!expandsJsonResult.isNull("ruleExec")) {
													expand.setRuleExec(expandsJsonResult.getBoolean("ruleExec"));
												}
											}
											event.setExpand(expand);
										}
										eventHashMap.put(event.getId(), event);
									}

									ivyTSLMode.setEvents(eventHashMap);
								}

								if (!metadataJsonResult.isNull("properties")) {
									// Properties follow the same map rules as events: keyed by id,
									// last entry wins on a duplicate id, and the null key is used
									// when the id is missing.
									HashMap<String, Propertie> propertieHashMap = new HashMap();
									JsonArray propertiesList = metadataJsonResult.getArray("properties");
									for (int j = 0; j < propertiesList.length(); j++) {
										Propertie propertie = new Propertie();
										JsonResult propertyJsonResult = propertiesList.getObject(j);
										if (!propertyJsonResult.isNull("id")) {
											propertie.setId(propertyJsonResult.getString("id"));
										}

										if (!propertyJsonResult.isNull("name")) {
											propertie.setName(propertyJsonResult.getString("name"));
										}

										if (!propertyJsonResult.isNull("valueType")) {
											JsonResult valueTypeJsonResult = propertyJsonResult.getObject("valueType");
											if (valueTypeJsonResult != null) {
												propertie.setValueType(parseValueType(valueTypeJsonResult));
											}
										}

										if (!propertyJsonResult.isNull("expands")) {
											JsonResult expandsJsonResult = propertyJsonResult.getObject("expands");
											Expand expand = null;
											if (expandsJsonResult != null) {
												expand = new Expand();
												if (!expandsJsonResult.isNull("readOnly")) {
													expand.setReadOnly(expandsJsonResult.getBoolean("readOnly"));
												}

												if (!expandsJsonResult.isNull("source")) {
													expand.setSource(expandsJsonResult.getString("source"));
												}

												if (!expandsJsonResult.isNull("storageType")) {
													expand.setStorageType(expandsJsonResult.getString("storageType"));
												}

												if (!expandsJsonResult.isNull("level")) {
													expand.setLevel(expandsJsonResult.getString("level"));
												}

												if (!expandsJsonResult.isNull("ruleCondition")) {
													expand.setRuleCondition(expandsJsonResult.getBoolean("ruleCondition"));
												}

												if (!expandsJsonResult.isNull("ruleExec")) {
													expand.setRuleExec(expandsJsonResult.getBoolean("ruleExec"));
												}
											}

											propertie.setExpand(expand);
										}

										propertieHashMap.put(propertie.getId(), propertie);
									}

									ivyTSLMode.setProperties(propertieHashMap);
								}

								if (!metadataJsonResult.isNull("functions")) {
									// Functions are keyed by id like events. Each may carry an
									// output type, an ordered input list and an expands block.
									HashMap<String, Function> functionHashMap = new HashMap();
									JsonArray functionList = metadataJsonResult.getArray("functions");
									for (int j = 0; j < functionList.length(); j++) {
										Function function = new Function();
										JsonResult functionJsonResult = functionList.getObject(j);
										if (!functionJsonResult.isNull("id")) {
											function.setId(functionJsonResult.getString("id"));
										}

										if (!functionJsonResult.isNull("async")) {
											function.setAsync(functionJsonResult.getBoolean("async"));
										}

										if (!functionJsonResult.isNull("name")) {
											function.setName(functionJsonResult.getString("name"));
										}

										if (!functionJsonResult.isNull("description")) {
											function.setDescription(functionJsonResult.getString("description"));
										}

										if (!functionJsonResult.isNull("output")) {
											JsonResult valueTypeJsonResult = functionJsonResult.getObject("output");
											if (valueTypeJsonResult != null) {
												function.setOutput(parseValueType(valueTypeJsonResult));
											}
										}

										if (!functionJsonResult.isNull("inputs")) {
											JsonArray inputList = functionJsonResult.getArray("inputs");
											// Inputs keep their array order in a list. Null array
											// entries are skipped, so the list may be shorter than
											// the JSON array.
											List<FunctionInput> functionInputList = new ArrayList();
											for (int k = 0; k < inputList.length(); k++) {
												JsonResult inputJsonResult = inputList.getObject(k);
												if (inputJsonResult != null) {
													FunctionInput functionInput = new FunctionInput();
													if (!inputJsonResult.isNull("id")) {
														functionInput.setId(inputJsonResult.getString("id"));
													}

													if (!inputJsonResult.isNull("name")) {
														functionInput.setName(inputJsonResult.getString("name"));
													}

													if (!inputJsonResult.isNull("description")) {
														functionInput.setDescription(inputJsonResult.getString("description"));
													}

													if (!inputJsonResult.isNull("valueType")) {
														functionInput.setValueType(parseValueType(inputJsonResult.getObject("valueType")));
													}

													functionInputList.add(functionInput);
												}
											}

											function.setInputs(functionInputList);
										}

										if (!functionJsonResult.isNull("expands")) {
											JsonResult expandsJsonResult = functionJsonResult.getObject("expands");
											Expand expand = null;
											if (expandsJsonResult != null) {
												expand = new Expand();
												if (!expandsJsonResult.isNull("readOnly")) {
													expand.setReadOnly(expandsJsonResult.getBoolean("readOnly"));
												}

												if (!expandsJsonResult.isNull("source")) {
													expand.setSource(expandsJsonResult.getString("source"));
												}

												if (!expandsJsonResult.isNull("storageType")) {
													expand.setStorageType(expandsJsonResult.getString("storageType"));
												}

												if (!expandsJsonResult.isNull("level")) {
													expand.setLevel(expandsJsonResult.getString("level"));
												}

												if (!expandsJsonResult.isNull("ruleCondition")) {
													expand.setRuleCondition(expandsJsonResult.getBoolean("ruleCondition"));
												}

												if (!expandsJsonResult.isNull("ruleExec")) {
													expand.setRuleExec(expandsJsonResult.getBoolean("ruleExec"));
												}
											}

											function.setExpand(expand);
										}

										functionHashMap.put(function.getId(), function);
									}

									ivyTSLMode.setFunctions(functionHashMap);
								}

								// The model is attached only when metadata was present. A camera
								// without details keeps a null IvyTSLMode, and syncCameras copies
								// that null onto the matched local camera.
								remoteDevice.setIvyTSLMode(ivyTSLMode);
							}
						}

						// Current values arrive as a list of property and value pairs. Recognised
						// names fill Camera fields and unknown names are ignored. When a name
						// repeats, the later entry wins because each match simply calls the setter
						// again.
						if (!json.isNull("properties")) {
							JsonArray list = json.getArray("properties");
							for (int j = 0; j < list.length(); j++) {
								JsonResult propertieJsonResult = list.getObject(j);
								if (!propertieJsonResult.isNull("property")) {
									String property = propertieJsonResult.getString("property");
									if ("deviceName".equals(property)) {
										remoteDevice.setDeviceName(propertieJsonResult.getString("value"));
									}

									if ("firmwareVersion".equals(property)) {
										remoteDevice.setAppVersion(propertieJsonResult.getString("value"));
									}

									if ("macAddr".equals(property)) {
										remoteDevice.setMacAddr(propertieJsonResult.getString("value"));
									}

									if ("productName".equals(property)) {
										remoteDevice.setProductName(propertieJsonResult.getString("value"));
									}

									if ("supportP2p".equals(property)) {
										// Boolean properties are stored as ints: true gives 1 and
										// false gives 0, the same form the ipcList loop reads
										// directly.
										remoteDevice.setSupportP2p(propertieJsonResult.getBoolean("value")?1:0);
									}

									if ("supportRichMedia".equals(property)) {
										remoteDevice.setSupportRichMedia(propertieJsonResult.getBoolean("value")?1:0);
									}

									if ("supportStore".equals(property)) {
										remoteDevice.setSupportStore(propertieJsonResult.getBoolean("value")?1:0);
									}

									if ("sysVersion".equals(property)) {
										remoteDevice.setSysVersion(propertieJsonResult.getString("value"));
									}

									if ("ipcUid".equals(property)) {
										remoteDevice.setIpcUid(propertieJsonResult.getString("value"));
									}

									// securityConfig carries an object value with username and
									// password. The password is stored as given, without the
									// decodePassword step used for ipcList.
									if ("securityConfig".equals(property)) {
										JsonResult valJsonResult = propertieJsonResult.getObject("value");
										if (!valJsonResult.isNull("username")) {
											remoteDevice.setUsername(valJsonResult.getString("username"));
										}

										if (!valJsonResult.isNull("password")) {
											remoteDevice.setPassword(valJsonResult.getString("password"));
										}
									}
								}
							}
						}

						remoteDevices.add(remoteDevice);
					} else if ("-41-42-168-".equals(classifiedId)) {
						ringbell = new Ringbell();
						if (!json.isNull("productId")) {
							ringbell.setProductId(json.getString("productId"));
						}

						if (!json.isNull("deviceId")) {
							ringbell.setDeviceId(json.getString("deviceId"));
						}

						if (!json.isNull("id")) {
							ringbell.setId(json.getString("id"));
						}

						if (!json.isNull("online")) {
							// Here online is read as a boolean, unlike the iotList bell loop,
							// which compares an int with 1.
							ringbell.setOnline(json.getBoolean("online"));
						}

						// The thing model is built the same way as in the camera branch above and
						// attached with setIvyTSLMode.
						if (!json.isNull("details")) {
							JsonResult jsonResult = json.getObject("details");

							if (!jsonResult.isNull("metadata")) {
								IvyTSLMode ivyTSLMode = new IvyTSLMode();
								if (!json.isNull("productId")) {
									ivyTSLMode.setProductId(json.getString("productId"));
								}

								if (!json.isNull("deviceId")) {
									ivyTSLMode.setDeviceId(json.getString("deviceId"));
								}

								String metadata = jsonResult.getString("metadata");
								JsonResult metadataJsonResult = new JsonResult(metadata);
								if (!metadataJsonResult.isNull("events")) {
									HashMap<String, Event> eventHashMap = new HashMap();
									JsonArray eventList = metadataJsonResult.getArray("events");
									for (int j = 0; j < eventList.length(); j++) {
										Event event = new Event();
										JsonResult eventJsonResult = eventList.getObject(j);
										if (!eventJsonResult.isNull("id")) {
											event.setId(eventJsonResult.getString("id"));
										}

										if (!eventJsonResult.isNull("name")) {
											event.setName(eventJsonResult.getString("name"));
										}

										if (!eventJsonResult.isNull("description")) {
											event.setDescription(eventJsonResult.getString("description"));
										}

										if (!eventJsonResult.isNull("valueType")) {
											JsonResult valueTypeJsonResult = eventJsonResult.getObject("valueType");
											if (valueTypeJsonResult != null) {
												event.setValueType(parseValueType(valueTypeJsonResult));
											}
										}

										if (!eventJsonResult.isNull("expands")) {
											JsonResult expandsJsonResult = eventJsonResult.getObject("expands");
											Expand expand = null;
											if (expandsJsonResult != null) {
												expand = new Expand();
												if (!expandsJsonResult.isNull("readOnly")) {
													expand.setReadOnly(expandsJsonResult.getBoolean("readOnly"));
												}

												if (!expandsJsonResult.isNull("source")) {
													expand.setSource(expandsJsonResult.getString("source"));
												}

												if (!expandsJsonResult.isNull("storageType")) {
													expand.setStorageType(expandsJsonResult.getString("storageType"));
												}

												if (!expandsJsonResult.isNull("level")) {
													expand.setLevel(expandsJsonResult.getString("level"));
												}

												if (!expandsJsonResult.isNull("ruleCondition")) {
													expand.setRuleCondition(expandsJsonResult.getBoolean("ruleCondition"));
												}

												if (!expandsJsonResult.isNull("ruleExec")) {
													expand.setRuleExec(expandsJsonResult.getBoolean("ruleExec"));
												}
											}
											event.setExpand(expand);
										}
										eventHashMap.put(event.getId(), event);
									}

									ivyTSLMode.setEvents(eventHashMap);
								}

								if (!metadataJsonResult.isNull("properties")) {
									HashMap<String, Propertie> propertieHashMap = new HashMap();
									JsonArray propertiesList = metadataJsonResult.getArray("properties");
									for (int j = 0; j < propertiesList.length(); j++) {
										Propertie propertie = new Propertie();
										JsonResult propertyJsonResult = propertiesList.getObject(j);
										if (!propertyJsonResult.isNull("id")) {
											propertie.setId(propertyJsonResult.getString("id"));
										}

										if (!propertyJsonResult.isNull("name")) {
											propertie.setName(propertyJsonResult.getString("name"));
										}

										if (!propertyJsonResult.isNull("valueType")) {
											JsonResult valueTypeJsonResult = propertyJsonResult.getObject("valueType");
											if (valueTypeJsonResult != null) {
												propertie.setValueType(parseValueType(valueTypeJsonResult));
											}
										}

										if (!propertyJsonResult.isNull("expands")) {
											JsonResult expandsJsonResult = propertyJsonResult.getObject("expands");
											Expand expand = null;
											if (expandsJsonResult != null) {
												expand = new Expand();
												if (!expandsJsonResult.isNull("readOnly")) {
													expand.setReadOnly(expandsJsonResult.getBoolean("readOnly"));
												}

												if (!expandsJsonResult.isNull("source")) {
													expand.setSource(expandsJsonResult.getString("source"));
												}

												if (!expandsJsonResult.isNull("storageType")) {
													expand.setStorageType(expandsJsonResult.getString("storageType"));
												}

												if (!expandsJsonResult.isNull("level")) {
													expand.setLevel(expandsJsonResult.getString("level"));
												}

												if (!expandsJsonResult.isNull("ruleCondition")) {
													expand.setRuleCondition(expandsJsonResult.getBoolean("ruleCondition"));
												}

												if (!expandsJsonResult.isNull("ruleExec")) {
													expand.setRuleExec(expandsJsonResult.getBoolean("ruleExec"));
												}
											}

											propertie.setExpand(expand);
										}

										propertieHashMap.put(propertie.getId(), propertie);
									}

									ivyTSLMode.setProperties(propertieHashMap);
								}

								if (!metadataJsonResult.isNull("functions")) {
									HashMap<String, Function> functionHashMap = new HashMap();
									JsonArray functionList = metadataJsonResult.getArray("functions");
									for (int j = 0; j < functionList.length(); j++) {
										Function function = new Function();
										JsonResult functionJsonResult = functionList.getObject(j);
										if (!functionJsonResult.isNull("id")) {
											function.setId(functionJsonResult.getString("id"));
										}

										if (!functionJsonResult.isNull("async")) {
											function.setAsync(functionJsonResult.getBoolean("async"));
										}

										if (!functionJsonResult.isNull("name")) {
											function.setName(functionJsonResult.getString("name"));
										}

										if (!functionJsonResult.isNull("description")) {
											function.setDescription(functionJsonResult.getString("description"));
										}

										if (!functionJsonResult.isNull("output")) {
											JsonResult valueTypeJsonResult = functionJsonResult.getObject("output");
											if (valueTypeJsonResult != null) {
												function.setOutput(parseValueType(valueTypeJsonResult));
											}
										}

										if (!functionJsonResult.isNull("inputs")) {
											JsonArray inputList = functionJsonResult.getArray("inputs");
											List<FunctionInput> functionInputList = new ArrayList();
											for (int k = 0; k < inputList.length(); k++) {
												JsonResult inputJsonResult = inputList.getObject(k);
												if (inputJsonResult != null) {
													FunctionInput functionInput = new FunctionInput();
													if (!inputJsonResult.isNull("id")) {
														functionInput.setId(inputJsonResult.getString("id"));
													}

													if (!inputJsonResult.isNull("name")) {
														functionInput.setName(inputJsonResult.getString("name"));
													}

													if (!inputJsonResult.isNull("description")) {
														functionInput.setDescription(inputJsonResult.getString("description"));
													}

													if (!inputJsonResult.isNull("valueType")) {
														functionInput.setValueType(parseValueType(inputJsonResult.getObject("valueType")));
													}

													functionInputList.add(functionInput);
												}
											}

											function.setInputs(functionInputList);
										}

										if (!functionJsonResult.isNull("expands")) {
											JsonResult expandsJsonResult = functionJsonResult.getObject("expands");
											Expand expand = null;
											if (expandsJsonResult != null) {
												expand = new Expand();
												if (!expandsJsonResult.isNull("readOnly")) {
													expand.setReadOnly(expandsJsonResult.getBoolean("readOnly"));
												}

												if (!expandsJsonResult.isNull("source")) {
													expand.setSource(expandsJsonResult.getString("source"));
												}

												if (!expandsJsonResult.isNull("storageType")) {
													expand.setStorageType(expandsJsonResult.getString("storageType"));
												}

												if (!expandsJsonResult.isNull("level")) {
													expand.setLevel(expandsJsonResult.getString("level"));
												}

												if (!expandsJsonResult.isNull("ruleCondition")) {
													expand.setRuleCondition(expandsJsonResult.getBoolean("ruleCondition"));
												}

												if (!expandsJsonResult.isNull("ruleExec")) {
													expand.setRuleExec(expandsJsonResult.getBoolean("ruleExec"));
												}
											}

											function.setExpand(expand);
										}

										functionHashMap.put(function.getId(), function);
									}

									ivyTSLMode.setFunctions(functionHashMap);
								}

								ringbell.setIvyTSLMode(ivyTSLMode);
							}
						}

						// Only createTime, supportAi and connSelectType are read from
						// bizProperties for ringbells. hasusertag and sharedType are not read
						// here.
						if (!json.isNull("bizProperties")) {
							JsonResult jsonResult = json.getObject("bizProperties");

							if (!jsonResult.isNull("createTime")) {
								ringbell.setCreateTime(jsonResult.getLong("createTime"));
							}

							if (!jsonResult.isNull("supportAi")) {
								ringbell.setSupportFaceAi(jsonResult.getInt("supportAi"));
							}

							if (!jsonResult.isNull("connSelectType")) {
								ringbell.setP2pConnType(EConnSelectType.getTypeOf(jsonResult.getString("connSelectType")));
							}
						}

						if (!json.isNull("properties")) {
							JsonArray list = json.getArray("properties");
							// A LinkedHashMap keeps the properties in server order. The key is the
							// property name; an entry without one is stored under the null key. A
							// repeated name replaces the earlier value but keeps the earlier
							// position.
							LinkedHashMap<String, PropertyValue> propertyValueLinkedHashMap = new LinkedHashMap();
							for (int j = 0; j < list.length(); j++) {
								JsonResult jsonResult = list.getObject(j);
								PropertyValue propertyValue = new PropertyValue();
								if (!jsonResult.isNull("property")) {
									propertyValue.setProperty(jsonResult.getString("property"));
									String property = jsonResult.getString("property");
									if ("macAddr".equals(property)) {
										ringbell.setMacAddr(jsonResult.getString("value"));
									}

									if ("deviceName".equals(property)) {
										ringbell.setDeviceName(jsonResult.getString("value"));
									}

									if ("ringDuration".equals(property)) {
										ringbell.setRing_setting_time(jsonResult.getInt("value"));
									}

									if ("wifiStrength".equals(property)) {
										// Uses the same 0 to 100 buckets as wifi_signal in the
										// iotList loop. For example, 26 gives 1, and 101 leaves
										// wifiStatus unchanged.
										int wifiSignal = jsonResult.getInt("value");
										if (wifiSignal >= 0 && wifiSignal <= 25) {
											ringbell.setWifiStatus(0);
										} else if (25 < wifiSignal && wifiSignal <= 50) {
											ringbell.setWifiStatus(1);
										} else if (50 < wifiSignal && wifiSignal <= 75) {
											ringbell.setWifiStatus(2);
										} else if (75 < wifiSignal && wifiSignal <= 100) {
											ringbell.setWifiStatus(3);
										}
									}

									if ("macAddr".equals(property)) {
										ringbell.setMacAddr(jsonResult.getString("value"));
									}

									if ("password".equals(property)) {
										ringbell.setPassword(jsonResult.getString("value"));
									}

									if ("productName".equals(property)) {
										ringbell.setProductName(jsonResult.getString("value"));
									}

									if ("nightLight".equals(property)) {
										ringbell.setNightlight_switch(jsonResult.getBoolean("value")?1:0);
									}

									if ("soundDetect".equals(property)) {

									}

									if ("soundSensitivity".equals(property)) {

									}

									if ("firmwareVersion".equals(property)) {
										ringbell.setVersion_appVersion(jsonResult.getString("value"));
									}

									if ("sysVersion".equals(property)) {
										ringbell.setVersion_sysVersion(jsonResult.getString("value"));
									}

									if ("resetStatus".equals(property)) {
										ringbell.setResetStatus(jsonResult.getInt("value") == 1);
									}

									if ("indicatorLight".equals(property)) {
										ringbell.setPromptlight_enable(jsonResult.getBoolean("value")?1:0);
									}

									if ("volume".equals(property)) {
										ringbell.setRing_setting_volume(jsonResult.getInt("value"));
									}

									if ("username".equals(property)) {
										ringbell.setUserName(jsonResult.getString("value"));
									}

									if ("nlScheduleSwitch".equals(property)) {
										ringbell.setNightlight_schedule_enable(jsonResult.getBoolean("value")?1:0);
									}

									if ("nlScheduleTime".equals(property)) {
										// The value must look like "x:H:M;x:H:M", and the first
										// part of each half is ignored. For "a:20:30;b:6:0", start
										// becomes 20:30 and end becomes 6:00. A value with fewer
										// parts throws ArrayIndexOutOfBoundsException, and
										// non-numeric hours throw NumberFormatException. Neither
										// is caught in this method.
										String nlScheduleTime = jsonResult.getString("value");
										String[] nlScheduleTimeList = nlScheduleTime.split(";");
										String[] nlSchedule_start = nlScheduleTimeList[0].split(":");
										String[] nlSchedule_end = nlScheduleTimeList[1].split(":");
										ringbell.setNightlight_schedule_startHour(Integer.parseInt(nlSchedule_start[1]));
										ringbell.setNightlight_schedule_startMin(Integer.parseInt(nlSchedule_start[2]));
										ringbell.setNightlight_schedule_endHour(Integer.parseInt(nlSchedule_end[1]));
										ringbell.setNightlight_schedule_endMin(Integer.parseInt(nlSchedule_end[2]));
									}
								}

								if (!jsonResult.isNull("id")) {
									propertyValue.setId(jsonResult.getString("id"));
								}

								if (!jsonResult.isNull("deviceId")) {
									propertyValue.setDeviceId(jsonResult.getString("deviceId"));
								}

								if (!jsonResult.isNull("propertyName")) {
									propertyValue.setPropertyName(jsonResult.getString("propertyName"));
								}

								if (!jsonResult.isNull("formatValue")) {
									propertyValue.setFormatValue(jsonResult.getString("formatValue"));
								}

								if (!jsonResult.isNull("value")) {
									propertyValue.setValue(jsonResult.getString("value"));
								}

								if (!jsonResult.isNull("type")) {
									// The type string is mapped through
									// ETSLValueType.getTSLValueType and stored with the raw value,
									// so callers can read the value as its declared type.
									propertyValue.setType(ETSLValueType.getTSLValueType(jsonResult.getString("type")));
								}

								propertyValueLinkedHashMap.put(propertyValue.getProperty(), propertyValue);
							}

							ringbell.setPropertyValues(propertyValueLinkedHashMap);
						}

						ringbells.add(ringbell);
					}
				}
			}

			// syncCameras runs first so that the storedCameraList snapshot sees the merged
			// cameras. assignPriorities runs after every sync because it reads
			// AppConfig.baseStations, cameraList and nvrs and needs their post-sync contents.
			syncCameras(remoteDevices);
			// The new list copies the references, so later adds or removes on cameraList do not
			// change the snapshot, while the Camera objects themselves stay shared with
			// cameraList.
			AppConfig.storedCameraList = new ArrayList<>(AppConfig.cameraList);
			syncBaseStations(baseStations);
			syncNvrs(nvrs);
			syncGateways(gateways);
			syncRingbells(ringbells);
			syncSmokeSensors(smokeSensors);
			// Gives each device a priority in the global lists and copies it onto the
			// server-parsed objects, which are the ones saved below.
			assignPriorities(remoteDevices, baseStations, nvrs);

			// The save runs on AppConfig.executor after this method returns. It stores the
			// server-parsed lists, which by now carry the priorities and the local connect type,
			// free cloud switch and first-click mark that the syncs copied onto them.
			AppConfig.executor.submit(() -> {
				AlarmRepository.saveDevices(remoteDevices, baseStations, nvrs, Account.getInstance().getUserName());
			});

		} catch (JsonException e) {
            // A JSON error ends parsing before any sync has run. It is passed on so that
            // parseResponse does not report success in this case.
            Logger.error(TAG, e.getMessage());
            throw new RuntimeException(e);
		}
	}

	/**
	 * Maps a value-type description to a ValueType subclass chosen by its type string and calls
	 * itself for nested object parameters. It returns null for null input, for a missing or empty
	 * type, for a type with no branch below, for an object without properties or parameters, and
	 * when a JsonException occurs.
	 */
	private ValueType parseValueType(JsonResult json) {
		if (json != null) {
			try {
				String type = "";
				if (!json.isNull("type")) {
					type = json.getString("type");
				}

				// An empty or missing type ends parsing here. Callers then store a null value
				// type.
				if (TextUtils.isEmpty(type)) {
					return null;
				}

				ValueType valueType = null;
				// All four numeric kinds become IntType, keeping min, max, step and unit as raw
				// strings plus the original type name. For example,
				// {"type":"double","min":"0","max":"1.5"} gives IntType("0","1.5","","","double").
				// Missing bounds become "".
				if ("int".equals(type) || "double".equals(type) || "long".equals(type) || "float".equals(type)) {
					String min = "";
					if (!json.isNull("min")) {
						min = json.getString("min");
					}

					String max = "";
					if (!json.isNull("max")) {
						max = json.getString("max");
					}

					String unit = "";
					if (!json.isNull("unit")) {
						unit = json.getString("unit");
					}

					String step = "";
					if (!json.isNull("step")) {
						step = json.getString("step");
					}

					if (!json.isNull("expands")) {
						json.getObject("expands");
					}

					valueType = new IntType(min, max, step, unit, type);
				}

				// Booleans keep the display text and raw value for each side as strings. A missing
				// key becomes "", never null.
				if ("boolean".equals(type)) {
					String trueText = "";
					if (!json.isNull("trueText")) {
						trueText = json.getString("trueText");
					}

					String falseText = "";
					if (!json.isNull("falseText")) {
						falseText = json.getString("falseText");
					}

					String trueValue = "";
					if (!json.isNull("trueValue")) {
						trueValue = json.getString("trueValue");
					}

					String falseValue = "";
					if (!json.isNull("falseValue")) {
						falseValue = json.getString("falseValue");
					}

					valueType = new BooleanType(type, trueText, falseText, trueValue, falseValue);
				}

				// String and password types take an Expand that also reads encodeType and
				// maxLength, two keys the expands parsing inside parseDeviceList does not read.
				if ("string".equals(type) || "password".equals(type)) {
					Expand expand = null;
					if (!json.isNull("expands")) {
						JsonResult expandsJsonResult = json.getObject("expands");
						expand = new Expand();
						if (!expandsJsonResult.isNull("readOnly")) {
							expand.setReadOnly(expandsJsonResult.getBoolean("readOnly"));
						}

						if (!expandsJsonResult.isNull("source")) {
							expand.setSource(expandsJsonResult.getString("source"));
						}

						if (!expandsJsonResult.isNull("storageType")) {
							expand.setStorageType(expandsJsonResult.getString("storageType"));
						}

						if (!expandsJsonResult.isNull("level")) {
							expand.setLevel(expandsJsonResult.getString("level"));
						}

						if (!expandsJsonResult.isNull("encodeType")) {
							expand.setEncodeType(expandsJsonResult.getString("encodeType"));
						}

						if (!expandsJsonResult.isNull("maxLength")) {
							expand.setMaxLength(expandsJsonResult.getString("maxLength"));
						}

						if (!expandsJsonResult.isNull("ruleCondition")) {
							expand.setRuleCondition(expandsJsonResult.getBoolean("ruleCondition"));
						}

						if (!expandsJsonResult.isNull("ruleExec")) {
							expand.setRuleExec(expandsJsonResult.getBoolean("ruleExec"));
						}
					}

					valueType = new StringType(type, expand);
				}

				// Enum elements go into a LinkedHashMap keyed by their value, so display order
				// follows the server array. A repeated value keeps the last element at the first
				// position, and an element without a value is stored under the null key.
				if ("enum".equals(type)) {
					LinkedHashMap<String, Element> elementHashMap = new LinkedHashMap();
					if (!json.isNull("elements")) {
						JsonArray elements = json.getArray("elements");
						for (int i = 0; i < elements.length(); i++) {
							Element element = new Element();
							JsonResult elementJsonResult = elements.getObject(i);

							if (!elementJsonResult.isNull("id")) {
								element.setId(elementJsonResult.getString("id"));
							}

							if (!elementJsonResult.isNull("value")) {
								element.setValue(elementJsonResult.getString("value"));
							}

							if (!elementJsonResult.isNull("text")) {
								element.setText(elementJsonResult.getString("text"));
							}

							elementHashMap.put(element.getValue(), element);
						}
					}

					Expand expand = null;
					if (!json.isNull("expands")) {
						JsonResult expandsJsonResult = json.getObject("expands");
						expand = new Expand();

						if (!expandsJsonResult.isNull("readOnly")) {
							expand.setReadOnly(expandsJsonResult.getBoolean("readOnly"));
						}

						if (!expandsJsonResult.isNull("source")) {
							expand.setSource(expandsJsonResult.getString("source"));
						}

						if (!expandsJsonResult.isNull("storageType")) {
							expand.setStorageType(expandsJsonResult.getString("storageType"));
						}

						if (!expandsJsonResult.isNull("level")) {
							expand.setLevel(expandsJsonResult.getString("level"));
						}

						if (!expandsJsonResult.isNull("encodeType")) {
							expand.setEncodeType(expandsJsonResult.getString("encodeType"));
						}

						if (!expandsJsonResult.isNull("maxLength")) {
							expand.setMaxLength(expandsJsonResult.getString("maxLength"));
						}

						if (!expandsJsonResult.isNull("ruleCondition")) {
							expand.setRuleCondition(expandsJsonResult.getBoolean("ruleCondition"));
						}

						if (!expandsJsonResult.isNull("ruleExec")) {
							expand.setRuleExec(expandsJsonResult.getBoolean("ruleExec"));
						}
					}

					valueType = new EnumType(type, elementHashMap, expand);
				}

				// Date and time types keep format and tz as strings, and "" when absent. Nothing
				// here parses or checks them.
				if ("date".equals(type) || "time".equals(type)) {
					String format = "";
					if (!json.isNull("format")) {
						format = json.getString("format");
					}

					String tz = "";
					if (!json.isNull("tz")) {
						tz = json.getString("tz");
					}

					valueType = new DateType(type, format, tz);
				}

				// File types keep only the fileType string, "" when absent.
				if ("file".equals(type)) {
					String fileType = "";
					if (!json.isNull("fileType")) {
						fileType = json.getString("fileType");
					}

					valueType = new FileType(type, fileType);
				}

				if ("array".equals(type)) {

				}

				if ("object".equals(type)) {
					// When both properties and parameters exist, parameters wins because it is
					// read second. With neither key, no ObjectType is built and null is returned
					// at the end.
					if (!json.isNull("properties") || !json.isNull("parameters")) {
						JsonArray parameters = null;
						if (!json.isNull("properties")) {
							parameters = json.getArray("properties");
						}

						if (!json.isNull("parameters")) {
							parameters = json.getArray("parameters");
						}

						if (parameters != null) {
							LinkedHashMap<String, Propertie> propertieHashMap = new LinkedHashMap();
							for (int i = 0; i < parameters.length(); i++) {
								JsonResult parameterJr = parameters.getObject(i);
								if (parameterJr != null) {
									Propertie propertie = new Propertie();
									if (!parameterJr.isNull("id")) {
										propertie.setId(parameterJr.getString("id"));
									}

									if (!parameterJr.isNull("name")) {
										propertie.setName(parameterJr.getString("name"));
									}

									if (!parameterJr.isNull("valueType")) {
										JsonResult valueTypeJr = parameterJr.getObject("valueType");
										// Each nested value type is parsed by this same method, so
										// nesting can be as deep as the JSON. An error inside a
										// nested level makes that nested call return null, and the
										// outer object is still built.
										propertie.setValueType(parseValueType(valueTypeJr));
									}

									if (!parameterJr.isNull("expands")) {
										JsonResult expandJr = parameterJr.getObject("expands");
										Expand expand = new Expand();
										if (!expandJr.isNull("readOnly")) {
											expand.setReadOnly(expandJr.getBoolean("readOnly"));
										}

										if (!expandJr.isNull("source")) {
											expand.setSource(expandJr.getString("source"));
										}

										if (!expandJr.isNull("storageType")) {
											expand.setStorageType(expandJr.getString("storageType"));
										}

										if (!expandJr.isNull("level")) {
											expand.setLevel(expandJr.getString("level"));
										}

										if (!expandJr.isNull("encodeType")) {
											expand.setEncodeType(expandJr.getString("encodeType"));
										}

										if (!expandJr.isNull("ruleCondition")) {
											expand.setRuleCondition(expandJr.getBoolean("ruleCondition"));
										}

										if (!expandJr.isNull("ruleExec")) {
											expand.setRuleExec(expandJr.getBoolean("ruleExec"));
										}

										propertie.setExpand(expand);
									}

									// Nested properties are keyed by id in server order. A
									// repeated id keeps the last one at the first position.
									propertieHashMap.put(propertie.getId(), propertie);
								}
							}

							// Returns here, so valueType, which stays null for this type, is never
							// used on this path.
							return new ObjectType(type, propertieHashMap);
						}
					}
				}

				// Type names differ from one another, so at most one branch above sets valueType,
				// even though they are separate if statements.
				return valueType;
			} catch (JsonException e) {
                Logger.error(TAG, e.getMessage());
			}
		}
		return null;
	}

	/**
	 * Debug aid that logs each station's MAC with its index. In this class it is only called from
	 * syncBaseStations, once for the server list and once for the local list.
	 */
	private void logBaseStations(ArrayList<BaseStation> stations) {
		for (int i = 0; i < stations.size(); i++) {
            Logger.debug(TAG, "baseStation.get(" + i + ")=" + stations.get(i).getMacAddr());
		}
	}

	/**
	 * Merges the server camera list into AppConfig.cameraList by lowercase MAC. Matched local
	 * instances are kept and updated, and they log in again when the UID, username, password or
	 * migratedUid changed. New cameras are added and logged in. Local cameras missing from the
	 * server list are removed and released. Login and release are queued as TaskQueue tasks, not
	 * run on this thread. Every camera on both sides needs a non-null MAC; otherwise a
	 * NullPointerException ends the sync.
	 */
	private void syncCameras(final ArrayList<Camera> cameras) {
		// The early return happens only when both lists are empty. An empty server list with local
		// cameras still runs the sync, which removes and releases every local camera.
		if (cameras.size() == 0) {
			// 服务器返回的数据集合
			if (AppConfig.cameraList.size() == 0) {
				// 本地集合
				return;
			}
		}
        Logger.error(TAG, "removeValidIpcConn");
        Logger.debug("", "尚未执行的预连接数：" + new TaskQueue().getPendingTasks().size());

		// 本地的map
		Map<String, Camera> ipcConfig = new HashMap<String, Camera>();

		// Two local cameras with the same lowercase MAC collapse to the later one in this map, and
		// only that instance takes part in matching.
		for (Iterator<Camera> localCameras = AppConfig.cameraList.iterator(); localCameras.hasNext();) {
			Device camera = localCameras.next();
			ipcConfig.put(camera.getMacAddr().toLowerCase(Locale.US), (Camera) camera);
		}

		// 从服务器读取的map
		Map<String, Camera> serverConfig = new HashMap<String, Camera>();
		for (Iterator<Camera> serverCameras = cameras.iterator(); serverCameras.hasNext();) {
			Device camera = serverCameras.next();
			serverConfig.put(camera.getMacAddr().toLowerCase(Locale.US), (Camera) camera);
		}

		final ArrayList<String> commonCameras = new ArrayList<String>();
		// 同步全局变量
		final TaskQueue taskQueue = new TaskQueue();
		// Iterates the server cameras in server order, so new cameras are appended to
		// AppConfig.cameraList in that order before the reordering step.
		for (final Camera camera : cameras) {
			// 如果出现相同的mac地址,从本地数据集合中删除此数据
			if (ipcConfig.containsKey(camera.getMacAddr().toLowerCase(Locale.US))) {
				commonCameras.add(camera.getMacAddr().toLowerCase(Locale.US));
				// Despite its name, serverCamera is the local instance taken from ipcConfig. The
				// code updates it in place so that references to it held elsewhere stay valid.
				final Camera serverCamera = ipcConfig.get(camera.getMacAddr().toLowerCase(Locale.US));
				// UID and migratedUid are compared ignoring case, while username and password must
				// match exactly. For example, "ABC" against "abc" triggers nothing, but a changed
				// password does.
				if (!serverCamera.getIpcUid().toLowerCase(Locale.US).equals(camera.getIpcUid().toLowerCase(Locale.US))
						|| !serverCamera.getUsername().equals(camera.getUsername())
						|| !serverCamera.getPassword().equals(camera.getPassword())
						|| !serverCamera.getMigratedUid().equalsIgnoreCase(camera.getMigratedUid())) {
					if (!serverCamera.getMigratedUid().equalsIgnoreCase(camera.getMigratedUid())) {
                        Logger.debug(TAG, "migratedUid change oldUid=" + serverCamera.getMigratedUid() + ",,newUid="+camera.getMigratedUid());
					}
					serverCamera.setIpcUid(camera.getIpcUid());
					serverCamera.setUsername(camera.getUsername());
					serverCamera.setPassword(camera.getPassword());
					serverCamera.setMigratedUid(camera.getMigratedUid());
					// Release and login share one task, so the old session is closed before the
					// new credentials are used.
					taskQueue.addTask(new Runnable() {
						@Override
						public void run() {
							serverCamera.release();
							serverCamera.login();
						}
					});
				}
				// The server copy takes the local connect type, free cloud switch and first-click
				// mark, since the server copy is the one saved to the database.
				camera.setConnectType(serverCamera.getConnectType());
				camera.setFreeCloudSwitch(serverCamera.getFreeCloudSwitch());
				camera.setFirstcCick(serverCamera.getFirstcCick());
				// These fields are copied from the server copy unconditionally, whether or not
				// credentials changed, so the local camera ends up with the server's view of each.
				serverCamera.setId(camera.getId());
				serverCamera.setDdns(camera.getDdns());
				serverCamera.setDdnsPort(camera.getDdnsPort());
				serverCamera.setIp(camera.getIp());
				serverCamera.setIpPort(camera.getIpPort());
				serverCamera.setIpMediaPort(camera.getIpMediaPort());
				serverCamera.setDeviceName(camera.getDeviceName());
				serverCamera.setHasusertag(camera.getHasusertag());
				serverCamera.setSupportRichMedia(camera.getSupportRichMedia());
				serverCamera.setSupportStore(camera.getSupportStore());
				serverCamera.setSupportFaceAi(camera.getSupportFaceAi());
				serverCamera.setAppVersion(camera.getAppVersion());
				serverCamera.setSysVersion(camera.getSysVersion());
				serverCamera.setProductName(camera.getProductName());
				serverCamera.setCreateTime(camera.getCreateTime());
				serverCamera.setSysVersion(camera.getSysVersion());
				serverCamera.setOemCode(camera.getOemCode());
				serverCamera.setIvid(camera.getIvid());
				serverCamera.setGatewayGamera(camera.isGatewayGamera());
				serverCamera.setNewIOTPlatform(camera.isNewIOTPlatform());
				serverCamera.setIvyTSLMode(camera.getIvyTSLMode());

				// These fields are reset on every refresh for matched cameras, so any values
				// cached before this query are discarded.
				serverCamera.isDDNSPortUpdated=false;//更新值
				serverCamera.set_open_cloud(-1);//初始化

				serverCamera.setShareType(camera.getShareType());
				serverCamera.setAlexaState(null);
				serverCamera.setFirmwareState(EFirmwareVersion.UNKNOW);
				serverCamera.setIntelligentCloudService(false);
			} else {
				// A camera with no local match becomes the global instance itself, and its login
				// is queued rather than run on this thread.
				AppConfig.cameraList.add(camera);
				taskQueue.addTask(new Runnable() {
					@Override
					public void run() {
						camera.login();
					}
				});
			}
		}

		// After the matched MACs are removed, ipcConfig holds only the local cameras the server no
		// longer lists.
		for (String macAddr : commonCameras) {
			ipcConfig.remove(macAddr);
		}

		// 剩下的本地camera不在服务器返回的查询列表中，从全局cameras移除并释放
		for (final Camera camera : ipcConfig.values()) {
			// The map lookup returns the same camera being iterated. List.remove then drops the
			// first element equal to it from the global list.
			AppConfig.cameraList.remove(ipcConfig.get(camera.getMacAddr().toLowerCase(Locale.US)));
			taskQueue.addTask(new Runnable() {
				@Override
				public void run() {
					camera.release();
				}
			});
		}

		// A snapshot is iterated because slots of AppConfig.cameraList are overwritten below. Walking
		// the live list could reach an instance already moved to another slot.
		ArrayList<Device>  baseDevices = new ArrayList<Device>();
		baseDevices.addAll(AppConfig.cameraList);

		// For example, local [A, C] and server [B, A]: the merge gives [A, B] after adding B and
		// dropping C, then A is set at 1 and B at 0, giving [B, A]. Walking the live list instead
		// would meet A twice and lose B.
		for (Iterator<Device> baseDeviceIterator = baseDevices.iterator(); baseDeviceIterator.hasNext(); ) {
			Device b = baseDeviceIterator.next();
			int serverDeviceIndex = -1;
			for (Iterator<Camera> cameraIterator = cameras.iterator(); cameraIterator.hasNext(); ) {
				Device c = cameraIterator.next();
				if (c.getMacAddr().toLowerCase(Locale.US).equals(b.getMacAddr().toLowerCase(Locale.US))) {
					// indexOf finds the position through Camera's equality. The inner loop stops
					// at the first server camera with the same lowercase MAC.
					serverDeviceIndex = cameras.indexOf(c);
					break;
				}
			}

			// At this point, with unique MACs, AppConfig.cameraList holds exactly the server's
			// cameras. Placing each instance at its server index therefore puts the global list in
			// server order. The cast requires AppConfig.cameraList to be an ArrayList.
			if (serverDeviceIndex != -1) {
				((ArrayList<Camera>) AppConfig.cameraList).set(serverDeviceIndex, (Camera) b);
			}
		}
	}

	/**
	 * Merges the server NVRs into AppConfig.nvrs by lowercase MAC, like syncCameras but without
	 * reordering, so new NVRs are simply appended. The parameter holds NVRs despite its name.
	 * Changed credentials queue a release and login, new NVRs queue a login, and NVRs that are
	 * gone are removed and released.
	 */
	private void syncNvrs(final ArrayList<NVR> cameras) {
		if (cameras.size() == 0) {
			if (AppConfig.nvrs.size() == 0) {
				return;
			}
		}
		Map<String, NVR> localNvrMap = new HashMap<String, NVR>();
		for (int i = 0; i < AppConfig.nvrs.size(); i++) {
			Device nvr = AppConfig.nvrs.get(i);
			localNvrMap.put(nvr.getMacAddr().toLowerCase(Locale.US), (NVR) nvr);
		}
		Logger.debug(TAG, "****************************************************");
		final ArrayList<String> commonNvrs = new ArrayList<String>();

		final TaskQueue taskQueue = new TaskQueue();
		for (final NVR nvr : cameras) {
			if (localNvrMap.containsKey(nvr.getMacAddr().toLowerCase(Locale.US))) {
				commonNvrs.add(nvr.getMacAddr().toLowerCase(Locale.US));
				final NVR localNvr = localNvrMap.get(nvr.getMacAddr().toLowerCase(Locale.US));
				//如果不相等，则需要重新登录。否则不需要重新登录
				if (localNvr.getUid().toLowerCase(Locale.US).equals(nvr.getUid().toLowerCase(Locale.US))
						 && localNvr.getUserName().equals(nvr.getUserName())
						&& localNvr.getPassword().equals(nvr.getPassword())) {
                    Logger.debug(TAG, " no need to login in:ip="+localNvr.getIp()+":"+localNvr.getIpPort()+",,ddns="+localNvr.getDdns()+",,uid="+localNvr.getUid());
				} else {
					localNvr.setUid(nvr.getUid());
					localNvr.setUserName(nvr.getUserName());
					localNvr.setPassword(nvr.getPassword());
					taskQueue.addTask(new Runnable() {
						@Override
						public void run() {
							localNvr.release();
							localNvr.login();
							Logger.debug(TAG, "relogin:ip="+localNvr.getIp()+":"+localNvr.getIpPort()+",,ddns="+localNvr.getDdns()+",,uid="+localNvr.getUid());
						}
					});
				}
				// The local connect type goes onto the server copy, which is the NVR saved by the
				// background save. The server's id, name, time, tag and addresses go onto the
				// local instance.
				nvr.setConnectType(localNvr.getConnectType());
				localNvr.setNVRId(nvr.getNVRId());
				localNvr.setDeviceName(nvr.getDeviceName());
				localNvr.setCreateTime(nvr.getCreateTime());
				localNvr.setHasusertag(nvr.getHasusertag());
				localNvr.setIp(nvr.getIp());
				localNvr.setIpPort(nvr.getIpPort());
				localNvr.setDdns(nvr.getDdns());
				localNvr.setDdnsPort(nvr.getDdnsPort());
			} else {
				AppConfig.nvrs.add(nvr);
				taskQueue.addTask(new Runnable() {
					@Override
					public void run() {
                        Logger.debug(TAG, "login:ip="+nvr.getIp()+":"+nvr.getIpPort()+",,ddns="+nvr.getDdns()+",,uid="+nvr.getUid()+",,mac="+nvr.getMacAddr());
						nvr.login();
					}
				});
			}
		}
		for (String macAddr : commonNvrs) {
			localNvrMap.remove(macAddr);
		}

		// The map now holds only NVRs missing from the server reply. Each is removed from
		// AppConfig.nvrs and released in a queued task.
		for (Iterator<Map.Entry<String, NVR>> iter = localNvrMap.entrySet().iterator(); iter.hasNext();) {
			final NVR nvr = iter.next().getValue();
			AppConfig.nvrs.remove(localNvrMap.get(nvr.getMacAddr().toLowerCase(Locale.US)));
			taskQueue.addTask(new Runnable() {
				@Override
				public void run() {
					nvr.release();
                    Logger.debug(TAG, "remove:ip="+nvr.getIp()+":"+nvr.getIpPort()+",,ddns="+nvr.getDdns()+",,uid="+nvr.getUid());
				}
			});
		}
        Logger.debug(TAG, "global data sync success----------------->>>>>>>>>>>>>>>>>>");
	}

	/**
	 * Merges the server base stations into AppConfig.baseStations by lowercase MAC, following the
	 * NVR pattern with uid, user and pwd as the relogin trigger. After removals it also saves the
	 * list and refreshes the device list.
	 */
	private void syncBaseStations(final ArrayList<BaseStation> baseStations) {
		if (baseStations.size() == 0) {
			if (AppConfig.baseStations.size() == 0) {
				return;
			}
		}

		Map<String, BaseStation> localBaseMap = new HashMap<String, BaseStation>();
		for (int i = 0; i < AppConfig.baseStations.size(); i++) {
			BaseStation baseStation = AppConfig.baseStations.get(i);
			localBaseMap.put(baseStation.getMacAddr().toLowerCase(Locale.US), baseStation);
		}

        Logger.debug(TAG, "云上刷下来的基站:");
		logBaseStations(baseStations);
        Logger.debug(TAG, "****************************************************");
        Logger.debug(TAG, "本地的基站:");
		logBaseStations(AppConfig.baseStations);

		// 相同的基站
		final ArrayList<String> commonBaseStations = new ArrayList<String>();

		final TaskQueue taskQueue = new TaskQueue();
		for (final BaseStation baseStation : baseStations) {
			// 如果有本地的基站和刷下来的基站mac地址相同
			if (localBaseMap.containsKey(baseStation.getMacAddr().toLowerCase(Locale.US))) {
				commonBaseStations.add(baseStation.getMacAddr().toLowerCase(Locale.US));
				final BaseStation localBase = localBaseMap.get(baseStation.getMacAddr().toLowerCase(Locale.US));
				if (localBase.getUid().toLowerCase(Locale.US).equals(baseStation.getUid().toLowerCase(Locale.US))
						 && localBase.getUser().equals(baseStation.getUser())
						&& localBase.getPwd().equals(baseStation.getPwd())) {
                    // All three values match, so the existing session is kept and only the
                    // descriptive fields below are refreshed.
                    Logger.debug(TAG, " no need to login in:ip="+localBase.getIp()+":"+localBase.getPort()+",,ddns="+localBase.getDdns()+",,uid="+localBase.getUid());
				} else {
					localBase.setUid(baseStation.getUid());
					localBase.setUser(baseStation.getUser());
					localBase.setPwd(baseStation.getPwd());
					taskQueue.addTask(new Runnable() {
						@Override
						public void run() {
							localBase.release();
							localBase.login();
							Logger.debug(TAG, "relogin:ip="+localBase.getIp()+":"+localBase.getPort()+",,ddns="+localBase.getDdns()+",,uid="+localBase.getUid());
						}
					});
				}
				// The server's descriptive fields overwrite the local ones. The local port, IP,
				// DDNS, push switch and store switch are not updated by this block.
				localBase.setStationId(baseStation.getStationId());
				localBase.setHasusertag(baseStation.getHasusertag());
				localBase.setSupportRichMedia(baseStation.getSupportRichMedia());
				localBase.setDeviceName(baseStation.getDeviceName());
				localBase.setProductName(baseStation.getProductName());
				localBase.setCreateTime(baseStation.getCreateTime());
				localBase.setAppVersion(baseStation.getAppVersion());
				localBase.setSysVersion(baseStation.getSysVersion());
				localBase.setChannelCount(baseStation.getChannelCount());
			} else {
				AppConfig.baseStations.add(baseStation);
				taskQueue.addTask(new Runnable() {
					@Override
					public void run() {
                        Logger.debug(TAG, "login:ip="+baseStation.getIp()+":"+baseStation.getPort()+",,ddns="+baseStation.getDdns()+",,uid="+baseStation.getUid()+",,mac="+baseStation.getMacAddr());
						baseStation.login();
					}
				});
			}
		}

		// 将相同的基站从本地map中移除，剩下的是云上已不存在的基站
		for (String macAddr : commonBaseStations) {
			localBaseMap.remove(macAddr);
		}

		// updateBpi turns true only when at least one local station is missing from the server
		// reply. Additions and field updates alone do not trigger the save below.
		boolean updateBpi = false;
		if (localBaseMap.values().size() > 0) {
			updateBpi = true;
		}

		for (Iterator<Map.Entry<String, BaseStation>> iter = localBaseMap.entrySet().iterator(); iter.hasNext();) {
			final BaseStation station = iter.next().getValue();
			AppConfig.baseStations.remove(localBaseMap.get(station.getMacAddr().toLowerCase(Locale.US)));
			taskQueue.addTask(new Runnable() {
				@Override
				public void run() {
					station.release();
                    Logger.debug(TAG, "remove:ip="+station.getIp()+":"+station.getPort()+",,ddns="+station.getDdns()+",,uid="+station.getUid());
				}
			});
		}

		if (updateBpi) {
			// Runs on the executor after the removals, so it saves AppConfig.baseStations as it
			// stands at that moment and then asks for a device list refresh.
			AppConfig.executor.submit(new Runnable() {
				@Override
				public void run() {
                    Logger.debug(TAG, "需要更新本地bpi信息");
					AppUtils.saveBaseStations(AppConfig.baseStations, Account.getInstance().getUserName());
					AppUtils.refreshDeviceList();
				}
			});
		}
        Logger.debug(TAG, "global data sync success----------------->>>>>>>>>>>>>>>>>>");
	}

	/**
	 * Sorts all base stations, cameras and NVRs together using Device's natural ordering and
	 * numbers them 0, 1, 2 and so on. For example, 2 stations, 3 cameras and 1 NVR get priorities
	 * 0 to 5. The numbers are then copied onto the server-parsed objects by exact, case-sensitive
	 * MAC, unlike the lowercase matching in the syncs.
	 */
	private void assignPriorities(ArrayList<Camera> cameras, ArrayList<BaseStation> baseStations, ArrayList<NVR> nvrs) {
		// 所有的设备，包括ipc，基站和NVR
		ArrayList<Device> devices = new ArrayList<Device>();
		devices.addAll(AppConfig.baseStations);
		devices.addAll(AppConfig.cameraList);
		devices.addAll(AppConfig.nvrs);
		// Collections.sort requires Device to be Comparable. The resulting order alone decides
		// each priority.
		Collections.sort(devices);

		int priority = 0;
		int i = 0;
		for (Device deviceBase : devices) {
			// Priority equals the device's index in the sorted list, so the values are consecutive
			// with no gaps.
			deviceBase.setPriority(priority);
            Logger.debug(TAG, "devices.get（" + i + ")=" + devices.get(i).getDeviceName() + ",,priority=" + devices.get(i).getPriority()+",,createTime="+devices.get(i).getCreateTime());
			i++;
			priority++;
		}
		// 更新各个集合内部的priority值
		for (Device deviceBase : devices) {
			// Copies the priority to the first server camera with the same MAC, since those
			// objects, not the global ones, are saved by parseDeviceList.
			for (Camera camera : cameras ) {
				if (camera.getMacAddr().equals(deviceBase.getMacAddr())) {
					camera.setPriority(deviceBase.getPriority());
					break;
				}
			}
			if (baseStations != null) {
				for (BaseStation baseStation : baseStations) {
					if (baseStation.getMacAddr().equals(deviceBase.getMacAddr())) {
						baseStation.setPriority(deviceBase.getPriority());
						break;
					}
				}
			}
			if (nvrs != null) {
				for (NVR nvr : nvrs) {
					if (nvr.getMacAddr().equals(deviceBase.getMacAddr())) {
						nvr.setPriority(deviceBase.getPriority());
						break;
					}
				}
			}
		}
	}

	/**
	 * Merges gateways by lowercase ivid with no login or release work. A matched local gateway
	 * receives the server's name, hostLan, arming status, online flag, sensor list and tag, new
	 * ones are appended, and ones that are gone are removed.
	 */
	private void syncGateways(ArrayList<Gateway> gateways) {
		if (gateways.size() == 0 && AppConfig.gateways.size() == 0) {
			return;
		}

		Map<String, Gateway> localMap = new HashMap<String, Gateway>();
		for (int i = 0; i < AppConfig.gateways.size(); i++) {
			IotDevice gateway = AppConfig.gateways.get(i);
			localMap.put(gateway.getIvid().toLowerCase(Locale.US), (Gateway) gateway);
		}

		final ArrayList<String> common = new ArrayList<String>();
		final TaskQueue taskQueue = new TaskQueue();
		for (final Gateway gateway : gateways) {
			if (localMap.containsKey(gateway.getIvid().toLowerCase(Locale.US))) {
				common.add(gateway.getIvid().toLowerCase(Locale.US));

				final Gateway localDevice = localMap.get(gateway.getIvid().toLowerCase(Locale.US));
				localDevice.setDeviceName(gateway.getDeviceName());
				localDevice.setHostLan(gateway.getHostLan());
				localDevice.setArmingStatus(gateway.getArmingStatus());
				localDevice.setOnline(gateway.isOnline());
				// The local gateway takes the server's sensor list as a whole, so sensors are
				// replaced rather than merged one by one.
				localDevice.setSensors(gateway.getSensors());
				localDevice.setHasusertag(gateway.getHasusertag());
			} else {
				AppConfig.gateways.add(gateway);
			}
		}

		for (String ivid : common) {
			localMap.remove(ivid);
		}

		// The entries left in localMap are the gateways the server no longer lists. Each is
		// removed from AppConfig.gateways by equality.
		for (Iterator<Gateway> iterator = localMap.values().iterator(); iterator.hasNext();) {
			Gateway gateway = iterator.next();
			AppConfig.gateways.remove(localMap.get(gateway.getIvid().toLowerCase(Locale.US)));
		}
	}

	/**
	 * Merges ringbells by lowercase MAC, so every ringbell on both sides needs a MAC. An ilksList
	 * ringbell gets one only from its macAddr property. Matched bells take the server's name,
	 * Wi-Fi bucket, online flag, credentials, property values and versions. New bells are appended
	 * and missing ones removed, without login tasks.
	 */
	private void syncRingbells(ArrayList<Ringbell> ringbells) {
		if (ringbells.size() == 0 && AppConfig.ringbells.size() == 0) {
			return;
		}

		Map<String, Ringbell> localMap = new HashMap<String, Ringbell>();
		for (int i = 0; i < AppConfig.ringbells.size(); i++) {
			Device baseDevice = AppConfig.ringbells.get(i);
			localMap.put(baseDevice.getMacAddr().toLowerCase(Locale.US), (Ringbell) baseDevice);
		}

		final ArrayList<String> common = new ArrayList<String>();
		for (final Ringbell ringbell : ringbells) {
			if (localMap.containsKey(ringbell.getMacAddr().toLowerCase(Locale.US))) {
				common.add(ringbell.getMacAddr().toLowerCase(Locale.US));

				final Ringbell localDevice = localMap.get(ringbell.getMacAddr().toLowerCase(Locale.US));
				localDevice.setDeviceName(ringbell.getDeviceName());
				localDevice.setWifiStatus(ringbell.getWifiStatus());
				localDevice.setOnline(ringbell.isOnline());
				localDevice.setUserName(ringbell.getUserName());
				localDevice.setPassword(ringbell.getPassword());
				localDevice.setMacAddr(ringbell.getMacAddr());
				// The property map from the ilksList branch replaces the local one as a whole. For
				// iotList bells this copies whatever the parsed bell holds.
				localDevice.setPropertyValues(ringbell.getPropertyValues());
				localDevice.setVersion_appVersion(ringbell.getVersion_appVersion());
				localDevice.setVersion_sysVersion(ringbell.getVersion_sysVersion());
			} else {
				AppConfig.ringbells.add(ringbell);
			}
		}

		for (String macAddr : common) {
			localMap.remove(macAddr);
		}

		for (Iterator<Ringbell> iterator = localMap.values().iterator(); iterator.hasNext();) {
			Ringbell ringbell = iterator.next();
			AppConfig.ringbells.remove(localMap.get(ringbell.getMacAddr().toLowerCase(Locale.US)));
		}
	}

	/**
	 * Merges smoke sensors by lowercase ivid. Matched sensors take the server's status, alarm
	 * flags and parent info, new sensors are appended, and sensors that are gone are removed. The
	 * list named macAddr below holds ivids.
	 */
	private void syncSmokeSensors(ArrayList<SmokeSensor> smokeSensors) {
		if (smokeSensors.size() == 0 && AppConfig.smokeSensors.size() == 0) {
			return;
		}

		Map<String, SmokeSensor> localMap = new HashMap<String, SmokeSensor>();
		for (int i = 0; i < AppConfig.smokeSensors.size(); i++) {
			IotDevice iotDevice = AppConfig.smokeSensors.get(i);
			localMap.put(iotDevice.getIvid().toLowerCase(Locale.US), (SmokeSensor) iotDevice);
		}

		final ArrayList<String> common = new ArrayList<String>();
		for (final SmokeSensor smokeSensor : smokeSensors) {
			if (localMap.containsKey(smokeSensor.getIvid().toLowerCase(Locale.US))) {
				common.add(smokeSensor.getIvid().toLowerCase(Locale.US));

				final SmokeSensor localDevice = localMap.get(smokeSensor.getIvid().toLowerCase(Locale.US));
				localDevice.setDeviceName(smokeSensor.getDeviceName());
				localDevice.setOnline(smokeSensor.isOnline());
				// The alarm flags come from the alarming codes parsed in parseDeviceList, so a
				// refresh without those codes clears a local alarm flag.
				localDevice.setSmokeAlarm(smokeSensor.isSmokeAlarm());
				localDevice.setLowBatteryAlarm(smokeSensor.isLowBatteryAlarm());
				localDevice.setInvalid(smokeSensor.getInvalid());
				localDevice.setLastMsgTime(smokeSensor.getLastMsgTime());
				localDevice.setUid(smokeSensor.getUid());
				localDevice.setLastMsgType(smokeSensor.getLastMsgType());
				localDevice.setParentDeviceName(smokeSensor.getParentDeviceName());
				localDevice.setParentDeviceMac(smokeSensor.getParentDeviceMac());
			} else {
				AppConfig.smokeSensors.add(smokeSensor);
			}
		}

		for (String macAddr : common) {
			localMap.remove(macAddr);
		}

		for (Iterator<SmokeSensor> iterator = localMap.values().iterator(); iterator.hasNext();) {
			SmokeSensor smokeSensor = iterator.next();
			AppConfig.smokeSensors.remove(localMap.get(smokeSensor.getIvid().toLowerCase(Locale.US)));
		}
	}

	/**
	 * Returns 0 when the request succeeded and parsing did not throw; otherwise returns null. JSON
	 * errors are logged inside parseDeviceList and rethrown, so they return null. Other runtime
	 * exceptions are logged here and return null, possibly after part of the sync has already run.
	 */
	@Override
	public Object parseResponse(JsonResult result) {
		// A reply that Request.isSuccess rejects is never parsed, and AppConfig stays unchanged.
		if (Request.isSuccess(result)) {
			try {
				parseDeviceList(result);
				// The Integer 0 is the success marker. Callers tell success from failure by
				// non-null against null.
				return 0;
			} catch (Exception e) {
                Logger.error(TAG, e.getMessage());
			}
		}
		return null;
	}

	@Override
	public String getCommandName() {
		return commandName;
	}

	@Override
	public Map<String, String> getHeaders() {
		return null;
	}

	@Override
	public String getApiPath() {
		// Fixed API path for this request, separate from the URL that getCommandName returns.
		return "user_ipc_setting_v3_0.get_all_devices";
	}

}
