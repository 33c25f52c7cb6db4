/*
 * Binds the views of the camera settings screen to CameraSettingActivity. bind creates a
 * ViewBindings, which looks up each required view by resource id and stores it in the matching
 * activity field. Clickable views also get a debouncing listener that forwards to the activity's
 * single onClick. ViewBindings keeps its own reference to every view it gave a listener. unbind
 * later uses those references to null the activity fields, detach the listeners and clear the
 * target. unbind can run only once per bind, because a second call throws.
 */
package com.zendevo.zendevo.module.setting;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.generalcomp.pixelshome.R;

/**
 * 摄像机设置
 */
public class CameraSettingActivity$$ViewBinder<T extends CameraSettingActivity> implements ViewBinder<T> {
	/**
	 * Each call returns a new Unbinder and fills the activity's fields during the call. It must
	 * therefore run after the activity's content view is set, or the required-view lookups throw
	 * for the missing views.
	 */
	@Override public Unbinder bind(Finder finder, final T target, Object source) {
		return new ViewBindings<>(target, finder, source);
	}

	/**
	 * Holds the target plus a private reference to each view that received a click listener. These
	 * references exist so unbind can remove the listeners. Several of those views (navigation,
	 * camera info, reboot, delete, power frequency, record duration, Alexa wake-up) have no
	 * activity field to reach them through.
	 */
	protected static class ViewBindings<T extends CameraSettingActivity> implements Unbinder {
		/**
		 * Cleared by unbind. A null target marks the bindings as already released.
		 */
		protected T target;

		/**
		 * Each field in this group is assigned once in the constructor, right before its listener
		 * is attached. Each is read only by unbind.
		 */
		private View tvMyplan;
		private View lyMyplan;
		private View lyNetwork;
		private View tvSdPlayback;
		private View tvAlarm;
		private View lySyncTime;
		private View lyFirmwareUpgrade;
		private View lyShareCamera;
		private View lyFaceSetting;
		private View lyAdvancedSetting;
		private View rlCameraSleepMode;
		private View tbSleepSwitch;
		private View lySensors;
		private View lyRingbell;
		private View lyPrivacyMask;
		private View lyMotionZoneForLight;
		private View lyLeaveMessage;
		private View lyIntelligentRecognition;
		private View btnNavigateLeft;
		private View lyCameraInfo;
		private View lyRebootCamera;
		private View lyDeleteCamera;
		private View lyCameraPowerFrequency;
		private View lyRecordDurationSetting;
		private View btnAlexaWakeUp;

		/**
		 * Runs all lookups in one fixed order. The description string passed to each lookup names
		 * the field and/or method, so a missing or wrongly typed view fails with an error naming
		 * it. Views bound only as a field get no listener. Views bound only for "method 'onClick'"
		 * are kept locally but never stored on the activity.
		 */
		protected ViewBindings(final T target, Finder finder, Object source) {
			this.target = target;

			View view;
			// Pattern for every clickable field: find the view, store it on the activity, keep a
			// local copy for unbind, then attach the listener.
			view = finder.findRequiredView(source, R.id.tv_myplan, "field 'tv_myplan' and method 'onClick'");
			target.tv_myplan = view;
			tvMyplan = view;
			// ButterKnife's DebouncingOnClickListener suppresses further clicks until the first
			// one has been handled, so a quick double tap reaches onClick once. Every listener
			// here calls the same onClick, which branches on the view id.
			view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
				@Override
				public void doClick(View v) {
					target.onClick(v);
				}
			});
			view = finder.findRequiredView(source, R.id.ly_myplan, "field 'ly_myplan' and method 'onClick'");
			target.ly_myplan = view;
			lyMyplan = view;
			view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
				@Override
				public void doClick(View v) {
					target.onClick(v);
				}
			});
			// Bound as a field only, with no listener. The activity shows or hides this block, but
			// taps on it are not routed to onClick.
			target.ll_sleep_mode = finder.findRequiredView(source, R.id.ll_sleep_mode, "field 'll_sleep_mode'");
			view = finder.findRequiredView(source, R.id.ly_network, "field 'ly_network' and method 'onClick'");
			target.ly_network = view;
			lyNetwork = view;
			view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
				@Override
				public void doClick(View v) {
					target.onClick(v);
				}
			});
			// findRequiredViewAsType finds and casts in one step. It throws with the field name if
			// the view has a different class.
			target.tv_wifi_ssid = finder.findRequiredViewAsType(source,
					R.id.tv_wifi_ssid, "field 'tv_wifi_ssid'", TextView.class);
			target.imgv_firmware_new = finder.findRequiredViewAsType(source,
					R.id.imgv_firmware_new, "field 'imgv_firmware_new'", ImageView.class);
			target.imgv_wlan = finder.findRequiredViewAsType(source,
					R.id.imgv_wlan, "field 'imgv_wlan'", ImageView.class);
			view = finder.findRequiredView(source, R.id.tv_sd_playback, "field 'tv_sd_playback' and method 'onClick'");
			target.tv_sd_playback = view;
			tvSdPlayback = view;
			view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
				@Override
				public void doClick(View v) {
					target.onClick(v);
				}
			});
			view = finder.findRequiredView(source, R.id.tv_alarm, "field 'tv_alarm' and method 'onClick'");
			target.tv_alarm = view;
			tvAlarm = view;
			view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
				@Override
				public void doClick(View v) {
					target.onClick(v);
				}
			});
			view = finder.findRequiredView(source, R.id.ly_sync_time, "field 'ly_sync_time' and method 'onClick'");
			target.ly_sync_time = view;
			lySyncTime = view;
			view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
				@Override
				public void doClick(View v) {
					target.onClick(v);
				}
			});
			view = finder.findRequiredView(source, R.id.ly_firmwareUpgrade, "field 'ly_firmwareUpgrade' and method 'onClick'");
			target.ly_firmwareUpgrade = view;
			lyFirmwareUpgrade = view;
			view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
				@Override
				public void doClick(View v) {
					target.onClick(v);
				}
			});
			view = finder.findRequiredView(source, R.id.ly_shareCamera, "field 'ly_shareCamera' and method 'onClick'");
			target.ly_shareCamera = view;
			lyShareCamera = view;
			view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
				@Override
				public void doClick(View v) {
					target.onClick(v);
				}
			});
			view = finder.findRequiredView(source, R.id.ly_face_setting, "field 'ly_face_setting' and method 'onClick'");
			target.ly_face_setting = view;
			lyFaceSetting = view;
			view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
				@Override
				public void doClick(View v) {
					target.onClick(v);
				}
			});
			view = finder.findRequiredView(source, R.id.ly_advanced_setting, "field 'ly_advanced_setting' and method 'onClick'");
			target.ly_advanced_setting = view;
			lyAdvancedSetting = view;
			view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
				@Override
				public void doClick(View v) {
					target.onClick(v);
				}
			});
			target.ll_favor_setting = finder.findRequiredView(source, R.id.ll_favor_setting, "field 'll_favor_setting'");
			view = finder.findRequiredView(source, R.id.rl_camera_sleep_mode, "field 'rl_camera_sleep_mode' and method 'onClick'");
			target.rl_camera_sleep_mode = view;
			rlCameraSleepMode = view;
			view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
				@Override
				public void doClick(View v) {
					target.onClick(v);
				}
			});
			view = finder.findRequiredView(source, R.id.tb_sleep_switch, "field 'tb_sleep_switch' and method 'onClick'");
			// castView checks that the view really is a ToggleButton before the plain cast on the
			// next line. A layout mismatch then reports the field name instead of a bare
			// ClassCastException.
			finder.castView(view, R.id.tb_sleep_switch, "field 'tb_sleep_switch'");
			target.tb_sleep_switch = (ToggleButton) view;
			tbSleepSwitch = view;
			view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
				@Override
				public void doClick(View v) {
					target.onClick(v);
				}
			});
			target.iv_sleep_right_arrow = finder.findRequiredViewAsType(source,
					R.id.iv_sleep_right_arrow, "field 'iv_sleep_right_arrow'", ImageView.class);
			target.tv_share_status = finder.findRequiredViewAsType(source,
					R.id.tv_share_status, "field 'tv_share_status'", TextView.class);
			target.tv_face_status = finder.findRequiredViewAsType(source,
					R.id.tv_face_status, "field 'tv_face_status'", TextView.class);
			// The resource id is ly_sensors, but the activity field is named sensor. The
			// description string uses the field name.
			view = finder.findRequiredView(source, R.id.ly_sensors, "field 'sensor' and method 'onClick'");
			finder.castView(view, R.id.ly_sensors, "field 'sensor'");
			target.sensor = (LinearLayout) view;
			lySensors = view;
			view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
				@Override
				public void doClick(View v) {
					target.onClick(v);
				}
			});
			target.ly_secutity_setting = finder.findRequiredViewAsType(source,
					R.id.ly_secutity_setting, "field 'ly_secutity_setting'", LinearLayout.class);
			view = finder.findRequiredView(source, R.id.ly_ringbell, "field 'ly_ringbell' and method 'onClick'");
			finder.castView(view, R.id.ly_ringbell, "field 'ly_ringbell'");
			target.ly_ringbell = (LinearLayout) view;
			lyRingbell = view;
			view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
				@Override
				public void doClick(View v) {
					target.onClick(v);
				}
			});
			view = finder.findRequiredView(source, R.id.ly_privacy_mask, "field 'ly_privacy_mask' and method 'onClick'");
			finder.castView(view, R.id.ly_privacy_mask, "field 'ly_privacy_mask'");
			target.ly_privacy_mask = (LinearLayout) view;
			lyPrivacyMask = view;
			view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
				@Override
				public void doClick(View v) {
					target.onClick(v);
				}
			});
			target.tv_privacy_mask = finder.findRequiredViewAsType(source,
					R.id.tv_privacy_mask, "field 'tv_privacy_mask'", TextView.class);
			view = finder.findRequiredView(source, R.id.ly_motion_zone_for_light, "field 'ly_motion_zone_for_light' and method 'onClick'");
			finder.castView(view, R.id.ly_motion_zone_for_light, "field 'ly_motion_zone_for_light'");
			target.ly_motion_zone_for_light = (LinearLayout) view;
			lyMotionZoneForLight = view;
			view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
				@Override
				public void doClick(View v) {
					target.onClick(v);
				}
			});
			view = finder.findRequiredView(source, R.id.ly_leave_message, "field 'ly_leave_message' and method 'onClick'");
			target.ly_leave_message = view;
			lyLeaveMessage = view;
			view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
				@Override
				public void doClick(View v) {
					target.onClick(v);
				}
			});
			target.tv_leave_message_status = finder.findRequiredViewAsType(source,
					R.id.tv_leave_message_status, "field 'tv_leave_message_status'", TextView.class);
			view = finder.findRequiredView(source, R.id.ly_intelligent_recognition, "field 'ly_intelligent_recognition' and method 'onClick'");
			target.ly_intelligent_recognition = view;
			lyIntelligentRecognition = view;
			view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
				@Override
				public void doClick(View v) {
					target.onClick(v);
				}
			});
			// The grid is bound without a click listener. The activity wires its item clicks
			// itself in initControl.
			target.gridView_smart_switch = finder.findRequiredViewAsType(source,
					R.id.gridView_smart_switch, "field 'gridView_smart_switch'", GridView.class);
			// From here on, views are bound for the click handler only. The activity has no fields
			// for them, so this object's references are the only way unbind can reach them.
			view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
			btnNavigateLeft = view;
			view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
				@Override
				public void doClick(View v) {
					target.onClick(v);
				}
			});
			view = finder.findRequiredView(source, R.id.ly_cameraInfo, "method 'onClick'");
			lyCameraInfo = view;
			view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
				@Override
				public void doClick(View v) {
					target.onClick(v);
				}
			});
			view = finder.findRequiredView(source, R.id.ly_reboot_camera, "method 'onClick'");
			lyRebootCamera = view;
			view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
				@Override
				public void doClick(View v) {
					target.onClick(v);
				}
			});
			view = finder.findRequiredView(source, R.id.ly_delete_camera, "method 'onClick'");
			lyDeleteCamera = view;
			view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
				@Override
				public void doClick(View v) {
					target.onClick(v);
				}
			});
			view = finder.findRequiredView(source, R.id.ly_camera_power_frequency, "method 'onClick'");
			lyCameraPowerFrequency = view;
			view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
				@Override
				public void doClick(View v) {
					target.onClick(v);
				}
			});
			view = finder.findRequiredView(source, R.id.ly_record_duration_setting, "method 'onClick'");
			lyRecordDurationSetting = view;
			view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
				@Override
				public void doClick(View v) {
					target.onClick(v);
				}
			});
			view = finder.findRequiredView(source, R.id.btn_alexa_wake_up, "method 'onClick'");
			btnAlexaWakeUp = view;
			view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
				@Override
				public void doClick(View v) {
					target.onClick(v);
				}
			});
		}

		/**
		 * Reverses the constructor in three steps: null every activity field it assigned, detach
		 * each stored listener and drop the local reference, then clear target.
		 */
		@Override public void unbind() {
			T target = this.target;
			// Stops a second unbind. After the first call the view references are null too, so
			// going on would fail at the first setOnClickListener.
			if (target == null) throw new IllegalStateException("Bindings already cleared.");

			target.tv_myplan = null;
			target.ly_myplan = null;
			target.ll_sleep_mode = null;
			target.ly_network = null;
			target.tv_wifi_ssid = null;
			target.imgv_firmware_new = null;
			target.imgv_wlan = null;
			target.tv_sd_playback = null;
			target.tv_alarm = null;
			target.ly_sync_time = null;
			target.ly_firmwareUpgrade = null;
			target.ly_shareCamera = null;
			target.ly_face_setting = null;
			target.ly_advanced_setting = null;
			target.ll_favor_setting = null;
			target.rl_camera_sleep_mode = null;
			target.tb_sleep_switch = null;
			target.iv_sleep_right_arrow = null;
			target.tv_share_status = null;
			target.tv_face_status = null;
			target.sensor = null;
			target.ly_secutity_setting = null;
			target.ly_ringbell = null;
			target.ly_privacy_mask = null;
			target.tv_privacy_mask = null;
			target.ly_motion_zone_for_light = null;
			target.ly_leave_message = null;
			target.tv_leave_message_status = null;
			target.ly_intelligent_recognition = null;
			target.gridView_smart_switch = null;

			// Setting the listener to null releases the anonymous listener, which still holds the
			// activity through the captured target.
			tvMyplan.setOnClickListener(null);
			tvMyplan = null;
			lyMyplan.setOnClickListener(null);
			lyMyplan = null;
			lyNetwork.setOnClickListener(null);
			lyNetwork = null;
			tvSdPlayback.setOnClickListener(null);
			tvSdPlayback = null;
			tvAlarm.setOnClickListener(null);
			tvAlarm = null;
			lySyncTime.setOnClickListener(null);
			lySyncTime = null;
			lyFirmwareUpgrade.setOnClickListener(null);
			lyFirmwareUpgrade = null;
			lyShareCamera.setOnClickListener(null);
			lyShareCamera = null;
			lyFaceSetting.setOnClickListener(null);
			lyFaceSetting = null;
			lyAdvancedSetting.setOnClickListener(null);
			lyAdvancedSetting = null;
			rlCameraSleepMode.setOnClickListener(null);
			rlCameraSleepMode = null;
			tbSleepSwitch.setOnClickListener(null);
			tbSleepSwitch = null;
			lySensors.setOnClickListener(null);
			lySensors = null;
			lyRingbell.setOnClickListener(null);
			lyRingbell = null;
			lyPrivacyMask.setOnClickListener(null);
			lyPrivacyMask = null;
			lyMotionZoneForLight.setOnClickListener(null);
			lyMotionZoneForLight = null;
			lyLeaveMessage.setOnClickListener(null);
			lyLeaveMessage = null;
			lyIntelligentRecognition.setOnClickListener(null);
			lyIntelligentRecognition = null;
			btnNavigateLeft.setOnClickListener(null);
			btnNavigateLeft = null;
			lyCameraInfo.setOnClickListener(null);
			lyCameraInfo = null;
			lyRebootCamera.setOnClickListener(null);
			lyRebootCamera = null;
			lyDeleteCamera.setOnClickListener(null);
			lyDeleteCamera = null;
			lyCameraPowerFrequency.setOnClickListener(null);
			lyCameraPowerFrequency = null;
			lyRecordDurationSetting.setOnClickListener(null);
			lyRecordDurationSetting = null;
			btnAlexaWakeUp.setOnClickListener(null);
			btnAlexaWakeUp = null;

			// Cleared last, so the null check at the top is the marker of a completed unbind.
			this.target = null;
		}
	}
}
