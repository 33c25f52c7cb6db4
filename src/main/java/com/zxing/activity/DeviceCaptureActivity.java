/*
 * Scans device QR codes, either live from the camera preview or from an image picked in the
 * gallery, turns the decoded text into a device identifier and opens the matching add-device
 * screen. Gallery images are decoded on a worker thread by scanningImage, and the result is posted
 * to CaptureHandler, which calls handleDecode on the main thread just as a live decode would;
 * dealWithRealUID then normalises the text, and dealWithPageForword or one of the server-backed
 * paths for ivid, ringbell MAC and gateway sub-devices routes it. The camera opens only when a
 * surface exists and camera permission passes: doresume, surfaceCreated and
 * onRequestPermissionsResult each can reach initCamera, while doPause and surfaceDestroyed quit
 * the decode handler before closing the driver. The dealWith* flags block duplicate requests while
 * one is pending, and error tips appear only while the decode handler exists.
 */
package com.zxing.activity;

import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.common.userwidget.ToastUtils;
import com.zendevo.zendevo.entity.EAddCameraType;
import com.zendevo.zendevo.entity.ECaptureType;
import com.zendevo.zendevo.entity.EIotDeviceType;
import com.zendevo.zendevo.entity.Gateway;
import com.zendevo.zendevo.entity.GatewaySensor;
import com.zendevo.zendevo.entity.nvr.NVR;
import com.zendevo.zendevo.module.add.AddCameraChooseWay;
import com.zendevo.zendevo.module.add.AddCameraControl;
import com.zendevo.zendevo.module.add.AddCameraOtherWay;
import com.zendevo.zendevo.module.add.AddCameraWifiConfig;
import com.zendevo.zendevo.module.add.AddCameraWiredWayActivity;
import com.zendevo.zendevo.module.add.AddDeviceErrorTipActivity;
import com.zendevo.zendevo.module.add.AddDeviceGuideTip1Activity;
import com.zendevo.zendevo.module.add.AddFosNVRControl;
import com.zendevo.zendevo.module.add.AddGwSubDeviceActivity;
import com.zendevo.zendevo.module.add.AddIOTDeviceActivity2;
import com.zendevo.zendevo.module.add.AddIotCameraActivity;
import com.zendevo.zendevo.module.add.AddIotDeviceWifiConfig;
import com.zendevo.zendevo.module.add.AddNVRControl;
import com.zendevo.zendevo.module.add.AddOutdoorGuide1;
import com.zendevo.zendevo.module.add.AddRingBellTip2Activity;
import com.zendevo.zendevo.module.add.AddRingbellActivity;
import com.zendevo.zendevo.module.add.AddSelectDeviceTypeActivity;
import com.zendevo.zendevo.module.add.AddStationControl;
import com.zendevo.zendevo.module.iot.add.AddRingBellEndActivity;
import com.zendevo.zendevo.module.iot.add.AddRingBellStep1Activity;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestManager;
import com.zendevo.zendevo.net.request.ResponseListener;
import com.zendevo.zendevo.device.command.EllaRaCommandImpl;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.request.GatewaySubDeviceRequest;
import com.zendevo.zendevo.request.IotDeviceConfigRequest;
import com.zendevo.zendevo.request.IotProductByDeviceIdRequest;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.AnalyticsHelper;
import com.zendevo.zendevo.util.AppUtils;
import com.zendevo.zendevo.util.PermissionUtils;
import com.generalcomp.pixelshome.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ivyio.sdk.DiscoveryNode;
import com.zxing.camera.CameraManager;
import com.zxing.decoding.RGBLuminanceSource;
import com.zxing.view.ViewfinderView;

import json.core.JsonException;
import json.core.JsonResult;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This activity opens the camera and scans device QR codes. It draws a
 * viewfinder to help the user place the barcode correctly and opens the
 * matching add-device page for the decoded content.
 */
@SuppressWarnings("deprecation")
public class DeviceCaptureActivity extends CaptureActivity implements
		SurfaceHolder.Callback, View.OnClickListener {

	/**
	 * Vibration length in milliseconds passed to Vibrator.vibrate by playBeepSoundAndVibrate.
	 */
	private static final long VIBRATE_DURATION = 200L;
	final String TAG = "BaseStationCaptureActivity";
	/**
	 * Decode-loop handler built by initHandler once the driver opens and set back to null by
	 * doPause and surfaceDestroyed; setScanErrorTip schedules its clear-up on it, so tips are
	 * dropped while it is null.
	 */
	private CaptureActivityHandler handler;
	private ViewfinderView mViewfinderView2;
	/**
	 * True once a preview surface exists and the camera permission check passed; doresume uses it
	 * to open the camera at once instead of waiting for surfaceCreated.
	 */
	private boolean hasSurface;
	/**
	 * Reset to null on each resume together with characterSet and passed with decodeHints into
	 * CaptureActivityHandler.
	 */
	private Vector<BarcodeFormat> decodeFormats;
	private Map<DecodeHintType, ?> decodeHints;
	private String characterSet;
	private CameraManager cameraManager;
	/**
	 * Main-thread handler for gallery decode results, created lazily by parseBitmap or
	 * initHandler.
	 */
	private CaptureHandler mHandler;
	/**
	 * Shown while a gallery image decodes; CaptureHandler dismisses it before handling any
	 * message.
	 */
	private ProgressDialog mProgress;
	/**
	 * Set when a permission grant opened the camera, so the resume that follows the permission
	 * dialog returns early instead of building a second CameraManager; doresume clears it again.
	 */
	private boolean isTriggerPermission = false;

	private CheckBox mCbOpenlamp2;
	/**
	 * Panel below the viewfinder whose height is set to the space ViewfinderView reports as
	 * remaining.
	 */
	private LinearLayout ll_qrcode_operate_2;		
	/**
	 * Line animated down the framing rectangle; hidden while camera permission is missing and
	 * shown again by initCamera.
	 */
	private ImageView iv_scan_line;					

	private SurfaceHolder mSurfaceHolder;
	/**
	 * Message codes sent from the gallery decode thread to CaptureHandler.
	 */
	private static final int PARSE_QRCODE_SUCC = 200;		
	private static final int PARSE_QRCODE_FAIL = 300; 		
	/**
	 * Request code of the album chooser, matched in onActivityResult.
	 */
	private static final int PARSE_QRCODE_REQUEST_CODE = 100; 	

	/**
	 * Milliseconds for one sweep of the scan line; the animator repeats it without end.
	 */
	private static final int SCAN_LINE_ANIM_TIME = 3000; 	

	/**
	 * Gateway ivid from the "extra_gateway_ivid" extra, sent with each sub-device request.
	 */
	protected String mIvid;

	/**
	 * Guards the album and no-code buttons against repeated clicks.
	 */
	boolean enableCancel = true;

	/**
	 * Requests the device config for a scanned ivid over the MQTT interface
	 * and opens the matching IoT camera add page.
	 */
	private void dealWithIvidForward(final String ivid) {

		// Later scans of the same code are ignored while a request is pending; both callbacks
		// clear the flag.
		if (dealWithIvid) {
			return;
		}

		dealWithIvid = true;

		IotDeviceConfigRequest request = new IotDeviceConfigRequest(ivid,
				"mqtt");
		ResponseListener listener = new ResponseListener() {
			@Override
			public void onResponseFailed(Request request, int rspCode,
					String errMsg) {

				dealWithIvid = false;
				// 摄像头执行 重新注册
				setScanErrorTip(R.string.s_err_uid_reg_err);
			}

			@Override
			public void onResponseSucceed(Request request, Object rspObj) {
				dealWithIvid = false;
				try {
					JsonResult jresult = (JsonResult) rspObj;

					// A uid, a host and a non-zero port must all be present, or the scan is
					// reported as a registration error.
					String uid = null;
					if (!jresult.isNull("uid"))
						uid = jresult.getString("uid");

					String ip = null;
					int port = 0;

					if (!jresult.isNull("devServerInfo")) {

						JsonResult devJsonR = jresult.getObject("devServerInfo");

						if (!devJsonR.isNull("ipOrHost")) {
							ip = devJsonR.getString("ipOrHost");
						}

						if (!devJsonR.isNull("port")) {
							port = devJsonR.getInt("port");
						}
					}

					if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(ip)
							&& port != 0) {
						playBeepSoundAndVibrate();

						Map<String, Serializable> map = new HashMap<>();
						map.put("iot_device_uid", uid);
						// reg by mqtt ivid
						map.put("iot_device_ivid", ivid);
						map.put("iot_device_ip", ip);
						map.put("iot_device_port", port);

						// When the uid is found by LAN discovery the camera is added with method 3
						// on AddIotCameraActivity; otherwise method 2 goes through the Wi-Fi
						// config page.
						EllaRaCommandImpl cmd = new EllaRaCommandImpl();

						DiscoveryNode node = cmd.findDiscoveryNode(uid);

						// 摄像头
						map.put("iot_device_type",
								EIotDeviceType.TYPE_CAMERA.ordinal());

						if (node != null) {
							// 使用UDP添加
							map.put("iot_device_add_method", 3);
							ActivityNavigator.navigateWithExtras(
									DeviceCaptureActivity.this,
									AddIotCameraActivity.class, false, map);

						} else {
							// 使用ap添加
							map.put("iot_device_add_method", 2);
							ActivityNavigator.navigateWithExtras(
									DeviceCaptureActivity.this,
									AddIotDeviceWifiConfig.class, false, map);
						}
					} else {
						setScanErrorTip(R.string.s_err_uid_reg_err);
					}

				} catch (JsonException e) {
					e.printStackTrace();
				}
			}
		};
		RequestManager.getInstance().execute(RequestManager.createRequest(listener, request).build());
	}

	/**
	 * In-flight guard for the ringbell MAC path: set in dealWithRingbellForward and cleared when
	 * the new-platform lookup succeeds with a name, or by either callback of selectOldIOTRingBell.
	 */
	boolean dealWithMac = false;
	// Gateway sub device
	boolean dealWithGwSubDevice = false;
	/**
	 * Loaded in initControl only in gateway-accessory mode, which is also the only mode in which
	 * dealWithRealUID reaches the sub-device path.
	 */
	private Gateway mGateway;

	/**
	 * Takes the 22-character code that dealWithRealUID matched: the first 20 characters are sent
	 * as the IMEI, characters 20 and 21 as the type; for example "ABCDEFGHIJKLMNOPQRST0A" gives
	 * IMEI "ABCDEFGHIJKLMNOPQRST" and type "0A".
	 */
	private void dealWithGwSubDeviceForward(String uid) {

		if (dealWithGwSubDevice) {
			return;
		}

		dealWithGwSubDevice = true;

		String gwSubDeviceImei = uid.substring(0, 20);
		String gwSubDeviceType = uid.substring(20, 22);

		GatewaySubDeviceRequest request = new GatewaySubDeviceRequest(
				gwSubDeviceImei, 1, mIvid, gwSubDeviceType);
		ResponseListener listener = new ResponseListener() {
			@Override
			public void onResponseFailed(Request request, int rspCode,
					String errMsg) {

				dealWithGwSubDevice = false;

				// For response code 20040 the server's own message is shown; any other failure
				// shows the generic sub-device failure tip.
				if (rspCode == 20040)
					setScanErrorTip(errMsg);
				else
					setScanErrorTip(R.string.gateway_add_sub_device_fail_tip);

			}

			@Override
			public void onResponseSucceed(Request request, Object rspObj) {
				dealWithGwSubDevice = false;

				if (rspObj != null) {
					JsonResult jresult = (JsonResult) rspObj;

					try {

						GatewaySensor subDev = new GatewaySensor();
						if (!jresult.isNull("deviceName"))
							subDev.setDeviceName(jresult
									.getString("deviceName"));
						// The type arrives as hexadecimal text, so "0A" is stored as 10.
						if (!jresult.isNull("subDeviceType"))
							subDev.setDeviceType(Integer.parseInt(jresult
									.getString("subDeviceType"),
									16));
						if (!jresult.isNull("ivid"))
							subDev.setIvid(jresult
									.getString("ivid"));
						if (!jresult.isNull("imei"))
							subDev.setImei(jresult
									.getString("imei"));

						mGateway.addSubDevice(subDev);

						// The new sensor reaches the next screen through the application global
						// "extra_gateway_sensor", not through intent extras; this activity then
						// finishes with a slide transition.
						ZendevoApplication.getInstance().putGlobal(
								"extra_gateway_sensor", subDev);
						Intent intent = new Intent(DeviceCaptureActivity.this,
								AddGwSubDeviceActivity.class);
						startActivity(intent);
						finish();
						overridePendingTransition(R.anim.in_from_left,
								R.anim.out_to_right);
					} catch (JsonException e) {
						e.printStackTrace();
					}

				}
			}
		};
		RequestManager.getInstance().execute(RequestManager.createRequest(listener, request).build());
	}

	/**
	 * In-flight guard for the ivid path, set and cleared in dealWithIvidForward.
	 */
	boolean dealWithIvid = false;

	/**
	 * Checks run in order and the first match wins: ivid and ringbell forms go to server lookups,
	 * which beep only after a confirmed reply, while every other form beeps at once and is reduced
	 * to a bare identifier before the length check.
	 */
	private void dealWithRealUID(String content) {

		Logger.info("BaseStationCaptureActivity", "realUID----------------->>>>>>>" + content);

		// Example: "ivid=ABCDEFGHIJ" passes with exactly 10 alphanumerics, and everything after
		// "ivid=" is sent on.
		if (content.matches("ivid=[a-zA-Z0-9]{10,}")) {
			dealWithIvidForward(content.substring(content.indexOf("ivid=") + 5));
			return;
		}

		// Example: "m=AABBCCDDEEFF;t=abcdef" matches, and getRealMac extracts "AABBCCDDEEFF".
		if (content.matches("m=[a-zA-Z0-9]{12};t=[a-zA-Z]{6}")) {
			dealWithRingbellForward(getRealMac(content));
			return;
		}

		// Sounds and vibrates before the identifier is validated, so an unsupported code still
		// gives feedback.
		playBeepSoundAndVibrate();

		// gw sub device
		if (capture_type == ECaptureType.CAPTURE_GATEWAY_ACCESSORIES_IMEI
				.ordinal() && content.matches("[a-zA-Z0-9]{22}")) {
			// A 22-character code is treated as a sub-device only in gateway-accessory mode; in
			// any other mode it fails the final length check.
			dealWithGwSubDeviceForward(content);
			return;
		} else if (content.matches("[a-zA-Z0-9]{20}")                // 20位有效的UID
				|| content.matches("[a-zA-Z0-9]{24}")                // 24位有效的UID
				) {
		} else if (content.matches("UID:[a-zA-Z0-9]{20,}")) {
			// Example: "UID:ABCDEFGHIJKLMNOPQRST" becomes "ABCDEFGHIJKLMNOPQRST".
			content = content.substring(content.indexOf("UID:") + 4);
		} else if (content.matches("u=[a-zA-Z0-9]+;e=[a-zA-Z0-9]+")) {
			// Joins the u and e values: "u=ABCDEFGHIJKLMNOPQRST;e=1234" becomes the 24-character
			// "ABCDEFGHIJKLMNOPQRST1234".
			String contents[] = content.split(";");
			String uid = contents[0].substring(contents[0].indexOf("u=") + 2);
			String extra = contents[1].substring(contents[1].indexOf("e=") + 2);
			content = uid + extra;
		} else if (content.matches("u=[a-zA-Z0-9]{20,}")) {
			content = content.substring(content.indexOf("u=") + 2);
		} else {
			try {
				// Fallback that takes the first "[uid=...]" anywhere in the text:
				// "x[uid=ABCDEFGHIJKLMNOPQRST]y" gives the value between "uid=" and "]"; with no
				// match the content is left unchanged and fails the check below.
				String regex = "\\[uid=[a-zA-Z0-9]+\\]+?";
				Pattern p = Pattern.compile(regex);
				Matcher m = p.matcher(content);
				if (m.find()) {
					String result = m.group(0);
					content = result.substring(result.indexOf("uid=") + 4,
							result.indexOf("]"));
				}
			} catch (Exception e) {
				setScanErrorTip(R.string.s_err_uid_reg_err);
			}
		}

		// Only identifiers of exactly 20 or 24 alphanumerics reach the page routing.
		if (!content.matches("[a-zA-Z0-9]{20}") && !content.matches("[a-zA-Z0-9]{24}")) {
			setScanErrorTip(R.string.s_err_uid_reg_err);
		} else {
			dealWithPageForword(content);
		}
	}

	/**
	 * A MAC that already belongs to a known device goes straight to the error page without a
	 * request; otherwise a non-empty product name from the server marks a new-platform ringbell,
	 * and an empty name or a failed request falls back to selectOldIOTRingBell.
	 */
	private void dealWithRingbellForward(final String mac) {

		if (dealWithMac) {
			return;
		}

		if (AppUtils.findDeviceByUid(mac) != null) {
			Map<String, Serializable> map = new HashMap<>();
			map.put("uid_result", mac);
			ActivityNavigator.navigateWithExtras(DeviceCaptureActivity.this,
					AddDeviceErrorTipActivity.class, false, map);

			return;
		}

		dealWithMac = true;

		IotProductByDeviceIdRequest request = new IotProductByDeviceIdRequest(
				mac);
		ResponseListener listener = new ResponseListener() {
			@Override
			public void onResponseFailed(Request request, int rspCode,
					String errMsg) {

				selectOldIOTRingBell(mac);
			}

			@Override
			public void onResponseSucceed(Request request, Object rspObj) {

				String productName = (String) rspObj;

				// 新的 iot 平台 ringbell
				if (!TextUtils.isEmpty(productName)) {
					dealWithMac = false;

					Map<String, Serializable> map = new HashMap<>();

					map.put("iot_device_ivid", mac);

					EllaRaCommandImpl cmd = new EllaRaCommandImpl();

					// A ringbell found by LAN discovery skips to the end page; otherwise setup
					// starts at step one.
					DiscoveryNode node = cmd.findDiscoveryNode(mac);

					if (node != null) {
						ActivityNavigator.navigateWithExtras(DeviceCaptureActivity.this,
								AddRingBellEndActivity.class, false, map);
					} else {
						ActivityNavigator.navigateWithExtras(DeviceCaptureActivity.this,
								AddRingBellStep1Activity.class, false, map);
					}
				} else { // 老的方式
					selectOldIOTRingBell(mac);
				}
			}
		};
		RequestManager.getInstance().execute(RequestManager.createRequest(listener, request).build());
	}

	/**
	 * Does not test or set dealWithMac itself; it relies on dealWithRingbellForward having set the
	 * flag and clears it in both callbacks. It needs an ivid, host and non-zero port in the reply,
	 * as the ivid path needs a uid.
	 */
	private void selectOldIOTRingBell(final String mac) {
		IotDeviceConfigRequest request = new IotDeviceConfigRequest(mac,
				"mqtt");
		ResponseListener listener = new ResponseListener() {
			@Override
			public void onResponseFailed(Request request, int rspCode,
					String errMsg) {

				dealWithMac = false;

				// 摄像头执行 重新注册
				setScanErrorTip(R.string.s_err_uid_reg_err);
			}

			@Override
			public void onResponseSucceed(Request request, Object rspObj) {
				dealWithMac = false;
				try {
					JsonResult jresult = (JsonResult) rspObj;

					String ivid = null;
					if (!jresult.isNull("ivid"))
						ivid = jresult.getString("ivid");

					String ip = null;
					int port = 0;

					if (!jresult.isNull("devServerInfo")) {

						JsonResult devJsonR = jresult.getObject("devServerInfo");

						if (!devJsonR.isNull("ipOrHost")) {
							ip = devJsonR.getString("ipOrHost");
						}

						if (!devJsonR.isNull("port")) {
							port = devJsonR.getInt("port");
						}
					}

					if (!TextUtils.isEmpty(ivid) && !TextUtils.isEmpty(ip)
							&& port != 0) {
						playBeepSoundAndVibrate();

						Map<String, Serializable> map = new HashMap<>();
						map.put("iot_device_ivid", ivid);
						map.put("iot_device_ip", ip);
						map.put("iot_device_port", port);
						map.put("iot_device_mac", mac);

						EllaRaCommandImpl cmd = new EllaRaCommandImpl();

						DiscoveryNode node = cmd.findDiscoveryNode(mac);

						map.put("iot_device_type",
								EIotDeviceType.TYPE_RINGBELL.ordinal());

						// A discovered ringbell gets add method 3; the undiscovered path opens the
						// tip page without putting any add method.
						if (node != null) {
							// 使用UDP添加
							map.put("iot_device_add_method", 3);
							ActivityNavigator.navigateWithExtras(
									DeviceCaptureActivity.this,
									AddRingbellActivity.class, false, map);

						} else {
							// 使用ap添加
							ActivityNavigator.navigateWithExtras(
									DeviceCaptureActivity.this,
									AddRingBellTip2Activity.class, false, map);
						}
					} else {
						setScanErrorTip(R.string.s_err_uid_reg_err);
					}

				} catch (JsonException e) {
					setScanErrorTip(R.string.s_err_uid_reg_err);
					e.printStackTrace();
				}
			}
		};
		RequestManager.getInstance().execute(RequestManager.createRequest(listener, request).build());
	}

	/**
	 * Returns the first run of 12 word characters (letters, digits or underscore), or the input
	 * unchanged when there is none; in "m=AABBCCDDEEFF;t=abcdef" the '=' breaks the run, so the
	 * MAC is found first.
	 */
	private String getRealMac(String content) {
		Pattern p = Pattern.compile("\\w{12}");
		Matcher m = p.matcher(content);

		if (m.find()) {
			content = m.group(0);
		}

		return content;
	}

	/**
	 * Branches are tested in order and the first match decides the page; the already-added check
	 * runs first, but only for identifiers that AppUtils.isValidUid accepts. The listeners below
	 * read uid, so it must stay effectively final.
	 */
	@Override
	protected void dealWithPageForword(String uid) {
		if (TextUtils.isEmpty(uid)) {
			Logger.error(TAG, "uid is empty.");
			return;
		}

		if (AppUtils.isValidUid(uid)) {

			// 如果设备已经存在了, 不需要再走去添加设备了
			if (AppUtils.findDeviceByUid(uid) != null) {
				Map<String, Serializable> map = new HashMap<>();
				map.put("uid_result", uid);
				ActivityNavigator.navigateWithExtras(DeviceCaptureActivity.this,
						AddDeviceErrorTipActivity.class, false, map);

				return;
			}
		}

		// Compares the character at index 20 with code 56; a valid match opens station control
		// with addStationType 3.
		if (uid.length() > 20 && uid.charAt(20) == 56) {
			if (AppUtils.isValidUid(uid)) {
				Map<String, Serializable> map = new HashMap<>();
				map.put("uid_result", uid);
				map.put("addStationType", 3);
				ActivityNavigator.navigateWithExtras(DeviceCaptureActivity.this,
						AddStationControl.class, false, map);
			} else {
				setScanErrorTip(R.string.s_qr_code_not_support);
			}
		} else if (AppUtils.isIotDeviceUid(uid)) {

			if (AppUtils.isValidUid(uid)) {

				// A successful reply with a product name opens AddIOTDeviceActivity2 when the
				// device is on the LAN, or flags is_new_iot_platform on the AP guide; an empty
				// name or a failed request is handled as a legacy doorbell.
				IotProductByDeviceIdRequest req = new IotProductByDeviceIdRequest(
						uid);
				ResponseListener listener = new ResponseListener() {
					@Override
					public void onResponseFailed(Request request, int rspCode,
												 String errMsg) {
						Map<String, Serializable> map = new HashMap<>();
						map.put("add_device_uid", uid);
						EllaRaCommandImpl cmd = new EllaRaCommandImpl();
						DiscoveryNode node = cmd.findDiscoveryNode(uid);
						map.put("add_camera_type", EAddCameraType.TYPE_DOORBELL.ordinal());

						// add_device_type 3 means the LAN-discovered device is added by IP, and 2
						// means it goes through the AP guide; the spotlight and floodlight
						// branches below follow the same rule.
						if (node != null) {
							map.put("add_device_type", 3);
							// 使用IP添加
							ActivityNavigator.navigateWithExtras(DeviceCaptureActivity.this,
									AddCameraControl.class, false, map);
						} else {
							// 使用ap添加
							map.put("add_device_type", 2);
							ActivityNavigator.navigateWithExtras(DeviceCaptureActivity.this,
									AddDeviceGuideTip1Activity.class, false, map);
						}

					}

					@Override
					public void onResponseSucceed(Request request, Object rspObj) {
						String productName = (String) rspObj;

						Map<String, Serializable> map = new HashMap<>();
						map.put("add_device_uid", uid);
						EllaRaCommandImpl cmd = new EllaRaCommandImpl();
						DiscoveryNode node = cmd.findDiscoveryNode(uid);
						map.put("add_camera_type", EAddCameraType.TYPE_DOORBELL.ordinal());

						if (node != null) {
							map.put("add_device_type", 3);
							// 使用IP添加
							if (!TextUtils.isEmpty(productName)) {
								ActivityNavigator.navigateWithExtras(DeviceCaptureActivity.this,
										AddIOTDeviceActivity2.class, false, map);
							} else {
								ActivityNavigator.navigateWithExtras(DeviceCaptureActivity.this,
										AddCameraControl.class, false, map);
							}
						} else {
							// 使用ap添加
							if (!TextUtils.isEmpty(productName)) {
								map.put("is_new_iot_platform", true);
							}

							map.put("add_device_type", 2);
							ActivityNavigator.navigateWithExtras(DeviceCaptureActivity.this,
									AddDeviceGuideTip1Activity.class, false, map);
						}
					}
				};
				RequestManager.getInstance().execute(RequestManager.createRequest(listener, req).build());

			} else {
				setScanErrorTip(R.string.s_qr_code_not_support);
			}
		} else if (AppUtils.isSpotlightUid(uid)) {
			// SpotLight 壁灯摄像头
			if (AppUtils.isValidUid(uid)) {
				Map<String, Serializable> map = new HashMap<>();
				map.put("add_device_uid", uid);
				EllaRaCommandImpl cmd = new EllaRaCommandImpl();
				DiscoveryNode node = cmd.findDiscoveryNode(uid);
				map.put("add_camera_type", EAddCameraType.TYPE_SPOTLIGHT.ordinal());

				if (node != null) {
					map.put("add_device_type", 3);
					// 使用IP添加
					ActivityNavigator.navigateWithExtras(DeviceCaptureActivity.this,
							AddCameraControl.class, false, map);
				} else {
					// 使用ap添加
					map.put("add_device_type", 2);
					ActivityNavigator.navigateWithExtras(DeviceCaptureActivity.this,
							AddDeviceGuideTip1Activity.class, false, map);
				}
			} else {
				setScanErrorTip(R.string.s_qr_code_not_support);
			}
		} else if (AppUtils.isFloodlightUid(uid)) {
			// FloodLight 泛光灯摄像头
			if (AppUtils.isValidUid(uid)) {
				Map<String, Serializable> map = new HashMap<>();
				map.put("add_device_uid", uid);
				EllaRaCommandImpl cmd = new EllaRaCommandImpl();
				DiscoveryNode node = cmd.findDiscoveryNode(uid);
				map.put("add_camera_type", EAddCameraType.TYPE_FLOODLIGHT.ordinal());

				if (node != null) {
					map.put("add_device_type", 3);
					// 使用IP添加
					ActivityNavigator.navigateWithExtras(DeviceCaptureActivity.this,
							AddCameraControl.class, false, map);
				} else {
					// 使用ap添加
					map.put("add_device_type", 2);
					ActivityNavigator.navigateWithExtras(DeviceCaptureActivity.this,
							AddDeviceGuideTip1Activity.class, false, map);
				}
			} else {
				setScanErrorTip(R.string.s_qr_code_not_support);
			}
		} else if (AppUtils.isIpcUid(uid)) {
			// IPC
			Map<String, Serializable> map = new HashMap<>();
			map.put("add_device_uid", uid);
			map.put("add_camera_type", EAddCameraType.TYPE_IPC.ordinal());
			map.put("add_device_type", 3);

			ActivityNavigator.navigateWithExtras(DeviceCaptureActivity.this,
					AddCameraControl.class, false, map);

		} else if (uid.length() == 24 && "42".equals(uid.toUpperCase().substring(20, 22))) {// ADD NVR
			// Reached for 24-character identifiers whose characters 20 and 21, upper-cased, equal
			// "42"; the NVR entry goes through the "add_nvr_type_method_info" global, which is
			// removed and then set again.
			if (AppUtils.isValidUid(uid)) {
				NVR entry = new NVR();
				entry.setUid(uid);
				entry.setAddNvrType(3);

				ZendevoApplication.getInstance().removeGlobalData(
						"add_nvr_type_method_info");
				ZendevoApplication.getInstance().putGlobal(
						"add_nvr_type_method_info", entry);

				ActivityNavigator.navigate(DeviceCaptureActivity.this,
						AddNVRControl.class, false);
			} else {
				setScanErrorTip(R.string.s_qr_code_not_support);
			}
		} else if (uid.length() == 24 && uid.charAt(20) == 52) {
			// The character code at index 20 is compared with 52 for 24-character identifiers that
			// did not match the "42" branch above; a match opens the Fos NVR page.
			if (AppUtils.isValidUid(uid)) {
				NVR entry = new NVR();
				entry.setUid(uid);
				entry.setAddNvrType(3);

				ZendevoApplication.getInstance().removeGlobalData(
						"add_nvr_type_method_info");
				ZendevoApplication.getInstance().putGlobal(
						"add_nvr_type_method_info", entry);

				ActivityNavigator.navigate(DeviceCaptureActivity.this,
						AddFosNVRControl.class, false);
			} else {
				setScanErrorTip(R.string.s_qr_code_not_support);
			}
		} else if (uid.length() == 20) {
			// 20位的条形码
			Map<String, Serializable> map = new HashMap<>();
			// Any other 20-character identifier lets the user pick the device type.
			map.put("add_device_uid", uid);
			ActivityNavigator.navigateWithExtras(DeviceCaptureActivity.this,
					AddSelectDeviceTypeActivity.class, false, map);
		} else if (AppUtils.isValidUid(uid)) {
			// 纯UID
			Map<String, Serializable> map = new HashMap<>();
			// Bare valid UID: a LAN-discovered device is added by IP, otherwise the character at
			// index 20 picks the setup path.
			map.put("add_device_uid", uid);
			map.put("add_camera_type", EAddCameraType.TYPE_IPC.ordinal());

			// 查找局域网中发现的设备
			EllaRaCommandImpl cmd = new EllaRaCommandImpl();
			DiscoveryNode node = cmd.findDiscoveryNode(uid);

			if (node != null) {
				// 使用IP添加
				map.put("add_device_type", 3);
				ActivityNavigator.navigateWithExtras(DeviceCaptureActivity.this,
						AddCameraControl.class, false, map);
			} else if (uid.length() == 20
					|| (uid.length() > 20 && uid
					.matches("^[0-9A-Za-z]{20}[Aa23][0-9A-Za-z]+$"))) {
				// Index 20 in [Aa23] gives type 4; when index 22 is also in [468AaCcEe] the
				// outdoor guide opens, otherwise the wired page opens and logs an analytics event.
				// Example: "ABCDEFGHIJKLMNOPQRSTA04X" has 'A' at index 20 and '4' at index 22, so
				// it opens the outdoor guide.
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				if (!TextUtils.isEmpty(uid)) {
					bundle.putString("add_device_uid", uid);
				}
				bundle.putInt("add_device_type",
						4);
				intent.putExtras(bundle);

				// 户外摄像头
				if (uid.matches("^[0-9A-Za-z]{20}[Aa23][0-9A-Za-z]+$")
						&& uid.matches("^[0-9A-Za-z]{22}[468AaCcEe][0-9A-Za-z]+$")) {
					intent.setClass(DeviceCaptureActivity.this,
							AddOutdoorGuide1.class);
				} else {
					intent.setClass(DeviceCaptureActivity.this,
							AddCameraWiredWayActivity.class);
					AnalyticsHelper.getInstance().logCameraEvent("ScanQRCode_scan", null, null);
				}
				startActivity(intent);
			} else if (uid.length() > 20
					&& uid.matches("^[0-9A-Za-z]{20}[59PpSs][0-9A-Za-z]+$")) {
				// 使用ap添加
				map.put("add_device_type", 2);
				// Index 20 in [59PpSs] goes to Wi-Fi config with type 2.
				ActivityNavigator.navigateWithExtras(DeviceCaptureActivity.this,
						AddCameraWifiConfig.class, false, map);

			} else if (uid.length() > 20
					&& uid.matches("^[0-9A-Za-z]{20}[CcDdEeFfGgHhIiJjOoKkRrSsTt][0-9A-Za-z]+$")) {
				// 使用ap添加
				map.put("add_device_type", 2);
				// Index 20 in this letter set opens the choose-way page with type 2.
				ActivityNavigator.navigateWithExtras(DeviceCaptureActivity.this,
						AddCameraChooseWay.class, false, map);

			} else if (uid.length() > 20
					&& (uid.charAt(20) == '4' || uid.charAt(20) == '8')) {
				//盒子
				setScanErrorTip(R.string.s_qr_code_not_support);
			} else {
				// Any other valid UID opens the choose-way page with type 1.
				map.put("add_device_type", 1);
				ActivityNavigator.navigateWithExtras(DeviceCaptureActivity.this,
						AddCameraChooseWay.class, false, map);
			}

		} else {

			setScanErrorTip(R.string.s_qr_code_not_support);
		}

	}

	@Override
	protected void doDestroy() {
		// The callback is added in doresume only while no surface exists, so it is removed under
		// that same condition; the timer and beep player are released here.
		if (!hasSurface) {
			SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view_2);
			surfaceView.getHolder().removeCallback(this);
		}
		if (inactivityTimer != null) {
			inactivityTimer.shutdown();
		}
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	protected void doPause() {
		// The decode loop is quit before the driver closes so it no longer uses the camera, and
		// the nulled handler makes initHandler build a new one on the next open.
		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}
		if (inactivityTimer != null) {
			inactivityTimer.onPause();
		}
		if (cameraManager != null) {
			cameraManager.closeDriver();
		}
	}

	@Override
	public void handleDecode(String text, Bitmap bitmap) {

		// Resets the inactivity timer on each decode, whether it came from live preview or from
		// CaptureHandler with a null bitmap.
		inactivityTimer.onActivity();

		dealWithRealUID(text);
	}

	@Override
	protected void initControl() {

		setContentView(R.layout.activity_capcure_device);
		ll_qrcode_operate_2 = (LinearLayout) findViewById(R.id.ll_qrcode_operate_2);
		iv_scan_line = (ImageView) findViewById(R.id.iv_scan_line_2);
		TextView title = (TextView) findViewById(R.id.navigate_title);

		mViewfinderView2 = (ViewfinderView) findViewById(R.id.viewfinder_view_2);// 设置扫描区域框
		// Each time the viewfinder reports its remaining height, the operation panel is resized to
		// fill it.
		mViewfinderView2
				.setRemainingHeightListeners(new ViewfinderView.RemainingHeightListeners() {
					@Override
					public void getRemainingHeight(int height) {
						RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ll_qrcode_operate_2
								.getLayoutParams();
						params.width = ll_qrcode_operate_2.getWidth();
						params.height = height;
						ll_qrcode_operate_2.setLayoutParams(params);
					}
				});
		mCbOpenlamp2 = (CheckBox) findViewById(R.id.cb_openlamp_2);

		this.mCbOpenlamp2.setOnClickListener(this);

		// 返回键
		findViewById(R.id.btn_navigate_left).setOnClickListener(this);
		// 打开相册
		findViewById(R.id.btn_openalbum_2).setOnClickListener(this);
		// 无二维码
		findViewById(R.id.btn_nocode_2).setOnClickListener(this);

		hasSurface = false;

		inactivityTimer = new InactivityTimer(this);
		// The capture type defaults to CAPTURE_UID; gateway-accessory mode swaps the illustration
		// and loads the gateway from the application globals.
		capture_type = getIntent().getIntExtra("capture_type", ECaptureType.CAPTURE_UID.ordinal());
		mIvid = getIntent().getStringExtra("extra_gateway_ivid");
		title.setText(R.string.add_camera_sacnqr_title);
		mViewfinderView2.setMaskColor(this, true);
		if (capture_type == ECaptureType.CAPTURE_GATEWAY_ACCESSORIES_IMEI
				.ordinal()) {
			ImageView iv_pic_add_scan = ((ImageView) findViewById(R.id.iv_pic_add_scan));
			iv_pic_add_scan
					.setImageResource(R.drawable.pic_add_scan_control);
			mGateway = (Gateway) ZendevoApplication
					.getInstance().getGlobalObject(
							"extra_gateway_entity",
							false);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only an album pick that returned RESULT_OK is decoded; other results are ignored.
		if ((resultCode == RESULT_OK) && (requestCode == PARSE_QRCODE_REQUEST_CODE)) {
			parseBitmap(data);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回键
			case R.id.btn_navigate_left:
				finish();
				break;
			case R.id.btn_openalbum_2:
				// The first tap clears enableCancel and opens the chooser; each tap also starts a
				// thread that sets the flag back after one second, so taps within that second are
				// ignored.
				if (enableCancel) {
					enableCancel = false;
					Intent intent = new Intent("android.intent.action.GET_CONTENT");
					intent.setType("image/*");
					startActivityForResult(Intent.createChooser(intent, null),
							PARSE_QRCODE_REQUEST_CODE);
				}
				Thread thread = new Thread(new Runnable() {
					@Override
					public void run() {
						SystemClock.sleep(1000);
						enableCancel = true;
					}
				});
				thread.start();
				break;
			case R.id.btn_nocode_2:
				if (enableCancel) {
					enableCancel = false;
					Map<String, Serializable> map = new HashMap<String, Serializable>();
					map.put("from", "DeviceCaptureActivity");

					ActivityNavigator.navigateWithExtras(
							DeviceCaptureActivity.this,
							AddCameraOtherWay.class, false, map, false);
				}
				Thread thread2 = new Thread(new Runnable() {
					@Override
					public void run() {
						SystemClock.sleep(1000);
						enableCancel = true;
					}
				});
				thread2.start();
				break;

			case R.id.cb_openlamp_2 :

				// The torch follows the checkbox state; this case runs on into default, which only
				// breaks.
				if (mCbOpenlamp2.isChecked()) {
					cameraManager.setTorch(true);// 打开闪光灯
				} else {
					cameraManager.setTorch(false);// 关闭闪光灯
				}
			default:

				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity before the default key handling runs.
		if(KeyEvent.KEYCODE_BACK==keyCode){
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		Logger.info(TAG, "onRequestPermissionsResult-----requestCode="+requestCode + "grantResults.len="+grantResults.length+",, grantResults[0]="+(grantResults.length > 0 ? String.valueOf(grantResults[0]) : "none"));
		if (requestCode == PERMISSIONS_CODE_CAMERA){
			// Needs exactly one result, and it must be a grant; the camera then opens on the
			// holder stored earlier by surfaceCreated or doresume, and isTriggerPermission makes
			// the resume that follows skip setup.
			if ((grantResults.length == 1) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
				if (!hasSurface) {
					hasSurface = true;
				}

				isTriggerPermission = true;

				initCamera(mSurfaceHolder);
			}else {
				//摄像机权限被禁止，不能够画面预览
				ToastUtils.show(R.string.add_camera_open_preview_fail);

			}

		}else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * Request code passed to PermissionUtils.checkPermissions and matched in
	 * onRequestPermissionsResult.
	 */
	private static final int PERMISSIONS_CODE_CAMERA =1;

	@Override
	protected void onStop() {

		super.onStop();
	}

	@Override
	protected void doresume() {

		if (isTriggerPermission){
			//已提交权限申请
			isTriggerPermission = false;
			return;
		}

		// A new CameraManager is built on every resume and handed to the viewfinder so that both
		// use the same framing rectangle.
		cameraManager = new CameraManager(getApplication());
		mViewfinderView2.setCameraManager(cameraManager);

		inactivityTimer.onResume();
		decodeHints = DecodeHintManager.parseDecodeHints(getIntent());

		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view_2);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		if (hasSurface) {
			// The activity was paused but not stopped, so the surface still
			// exists.
			// Therefore
			// surfaceCreated() won't be called, so init the camera here.
			mSurfaceHolder = surfaceHolder;

			Logger.info(TAG, "doresumE-------chkPermission------------------->>>>>>>>>>");
			// When checkPermissions returns false the camera stays closed and the scan line is
			// hidden until onRequestPermissionsResult opens it.
			if (PermissionUtils.checkPermissions(this,
					new String[]{"android.permission.CAMERA"},
					PERMISSIONS_CODE_CAMERA)){

				initCamera(mSurfaceHolder);
			}else {
				iv_scan_line.setVisibility(View.GONE);
			}

		} else {

			surfaceHolder.addCallback(this);
		}
		decodeFormats = null;
		characterSet = null;

		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		// The beep is enabled only in normal ringer mode; vibration is always on.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeepSound();
		vibrate = true;

		mViewfinderView2.setScanFindViewListener(new ViewfinderView.ScanFindViewListener() {
			@Override
			public void onStartSucc() {
				// Sweeps the line from the frame top to its bottom less the line height: a frame
				// from 100 to 600 with a 10-pixel line moves it by 0 to 490.
				Rect frame = cameraManager.getFramingRect();
				if (null != frame) {
					setLayout(iv_scan_line, frame.left, frame.top);
					ObjectAnimator animator = ObjectAnimator.ofFloat(iv_scan_line,
							"translationY", 0.0f, frame.bottom - frame.top - iv_scan_line.getMeasuredHeight());
					animator.setDuration(SCAN_LINE_ANIM_TIME);
					animator.setRepeatCount(ObjectAnimator.INFINITE);
					animator.start();
				}
			}
		});
	}

	/**
	 * Places the view at left and top through margins in a new RelativeLayout params object; the
	 * right and bottom margins add the existing params' width and height to left and top.
	 */
	public static void setLayout(View v, int left,int top){
		ViewGroup.MarginLayoutParams margin=new ViewGroup.MarginLayoutParams(v.getLayoutParams());
		margin.setMargins(left, top, left+margin.width, top+margin.height);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(margin);
		v.setLayoutParams(layoutParams);
	}

	private void initCamera(SurfaceHolder surfaceHolder) {
		// With a null holder nothing happens; an already open camera only has its scan line shown
		// again.
		if (surfaceHolder == null) {
			return;
		}

		iv_scan_line.setVisibility(View.VISIBLE);

		if (cameraManager.isOpen()) {
			return;
		}

		try {
			// Any exception from opening the driver or starting the handler only shows a toast, so
			// the activity stays open without preview.
			cameraManager.openDriver(surfaceHolder);
			// Creating the handler starts the preview, which can also throw a
			// RuntimeException.
			initHandler();
		} catch (Exception ioe) {
			ToastUtils.show(R.string.add_camera_open_preview_fail);
		}
	}

	@Override
	public Handler getHandler() {
		// Null while the camera is closed.
		return handler;

	}

	@Override
	public CameraManager getCameraManager() {
		return cameraManager;
	}

	private void initHandler() {
		// A failure building the decode handler shows a toast and finishes the activity.
		if (mHandler == null) {
			mHandler = new CaptureHandler(this);
		}
		if (handler == null) {
			try {
				handler = new CaptureActivityHandler(DeviceCaptureActivity.this,
						decodeFormats, decodeHints, characterSet, cameraManager);
			} catch (Exception e) {
				e.printStackTrace();
				// 打开摄像头失败，取消拍摄功能
				ToastUtils.show(R.string.add_camera_open_preview_fail);
				finish();
			}
		}
	}

	@Override
	public void drawViewfinder() {
		mViewfinderView2.drawViewfinder();
	}

	/**
	 * Holds the activity only weakly, so messages that arrive after it is gone are dropped; every
	 * message first dismisses the progress dialog.
	 */
	private static class CaptureHandler extends Handler {

		private WeakReference<DeviceCaptureActivity> weak_capture;

		CaptureHandler(DeviceCaptureActivity activity) {
			weak_capture = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			DeviceCaptureActivity captureActivity = weak_capture.get();
			if (captureActivity == null) {
				return;
			}

			if (captureActivity.mProgress != null) {
				captureActivity.mProgress.dismiss();
			}

			switch (msg.what) {
				case PARSE_QRCODE_SUCC: // 解析二维码成功
					Result result = (Result)msg.obj;
					if ((result == null) || TextUtils.isEmpty(result.getText())){
						// 解析不成功时
						captureActivity.setScanErrorTip(R.string.add_camera_scan_fail);
					}else {

						// Line breaks are removed because dealWithRealUID matches whole strings,
						// so "u=ABC\n" would otherwise match no pattern.
						captureActivity.handleDecode(result.getText().replaceAll("\n", ""), null);
					}

					break;

				case PARSE_QRCODE_FAIL: // 解析二维码失败
					captureActivity.setScanErrorTip(R.string.add_camera_scan_fail);
					break;

				default:
					break;
			}
		}
	}

	@Override
	public void parseBitmap(final Intent intent) {
		// The handler is created on the calling thread so the worker's messages come back there
		// for UI work; the dialog cannot be cancelled, so it stays until CaptureHandler dismisses
		// it.
		if (mHandler == null) {
			mHandler = new CaptureHandler(this);
		}
		mProgress = new ProgressDialog(this);
		mProgress.setMessage("正在扫描...");
		mProgress.setCancelable(false);
		mProgress.show();
		new Thread(new Runnable() {
			@Override
			public void run() {

				Logger.debug(TAG, "scanning");
				Result result = scanningImage(intent);
				Logger.debug(TAG, "result = " + result);
				if (result != null) {
					Logger.debug(TAG, "result test= " + result.getText());
					Message msg = mHandler.obtainMessage();
					msg.what = PARSE_QRCODE_SUCC;
					msg.obj = result;
					mHandler.sendMessage(msg);
				} else {
					mHandler.sendEmptyMessage(PARSE_QRCODE_FAIL);
				}
			}
		}).start();
	}

	@Override
	public Result scanningImage(Intent intent) {
		// Reads the image twice: the first pass gets only its size, the second decodes it scaled
		// down, and any null stream, null bitmap or decode exception yields null.
		if (intent == null) {
			return null;
		}

		Result result = null;
		try {
			Hashtable<DecodeHintType, String> hints = new Hashtable<>();
			hints.put(DecodeHintType.CHARACTER_SET, "UTF8"); // 设置二维码内容的编码
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			InputStream boundsStream = getContentResolver().openInputStream(intent.getData());
			if (boundsStream == null) {
				return null;
			}
			BitmapFactory.decodeStream(boundsStream, null, options);
			boundsStream.close();
			options.inJustDecodeBounds = false;

			// Scales so the height ends near 400 pixels, truncating: 1200 tall gives 3, and 300
			// tall gives 0, which becomes 1.
			int sampleSize = (int) (options.outHeight / (float) 400);
			if (sampleSize <= 0) {
				sampleSize = 1;
			}
			options.inSampleSize = sampleSize;
			InputStream imageStream = getContentResolver().openInputStream(intent.getData());
			Bitmap bitmap = BitmapFactory.decodeStream(
					imageStream, null,
					options);
			if (imageStream != null) {
				imageStream.close();
			}
			if (bitmap == null) {
				return null;
			}
			RGBLuminanceSource source = new RGBLuminanceSource(bitmap);
			BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(
					source));
			QRCodeReader reader = new QRCodeReader();
			// Only the QR reader is used, with UTF8 as the character-set hint.
			result = reader.decode(binaryBitmap, hints);
		} catch (NotFoundException | ChecksumException | FormatException | IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public void setScanErrorTip(int resId) {
		// Shows the tip on the viewfinder and clears it after 2000 ms via the decode handler; with
		// no handler the call does nothing.
		if (handler == null) {
			return;
		}
		mViewfinderView2.setError(true, getString(resId));
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mViewfinderView2.setError(false, "");
			}
		}, 2000);
	}

	/**
	 * Same as the resource overload, but takes literal text such as a server error message.
	 */
	public void setScanErrorTip(String tip) {
		if (handler == null) {
			return;
		}
		mViewfinderView2.setError(true, tip);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mViewfinderView2.setError(false, "");
			}
		}, 2000);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (holder == null) {
			Logger.error(TAG,"*** WARNING *** surfaceCreated() gave us a null surface!");
		}
		// The holder is stored even when permission is missing, so onRequestPermissionsResult can
		// open the camera on it later.
		mSurfaceHolder = holder;

		if (PermissionUtils.checkPermissions(this, new String[]{"android.permission.CAMERA"}, PERMISSIONS_CODE_CAMERA)) {
			if (!hasSurface) {
				hasSurface = true;
			}

			initCamera(mSurfaceHolder);
		}else {
			iv_scan_line.setVisibility(View.GONE);

		}

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

		// Stops the timer and the decode loop before closing the driver; the next surfaceCreated
		// opens the camera again.
		hasSurface = false;

		inactivityTimer.shutdown();

		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}

		cameraManager.closeDriver();

		hasSurface = false;

	}

	/**
	 * Volume applied to both channels of the beep player.
	 */
	private static final float BEEP_VOLUME = 0.10f;

	/**
	 * When the beep has finished playing, rewind to queue up another one.
	 */
	private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
		public void onCompletion(MediaPlayer mediaPlayer) {
			mediaPlayer.seekTo(0);
		}
	};

	/**
	 * The player is built only when beeping is allowed and none exists yet; an IOException leaves
	 * it null, so only the vibration plays.
	 */
	private void initBeepSound() {
		if (playBeep && mediaPlayer == null) {
			// Play the beep on the music stream.
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);

			AssetFileDescriptor file = getResources().openRawResourceFd(
					R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				file.close();
				mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
				mediaPlayer.prepare();
			} catch (IOException e) {
				mediaPlayer = null;
			}
		}
	}

	private boolean playBeep;
	private boolean vibrate;
	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;

	/**
	 * Beeps only when the player was prepared and the ringer was normal at resume; the vibration
	 * runs either way.
	 */
	private void playBeepSoundAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}
}
