/*
 * Binds the camera advanced-settings screen's layout views into the activity's fields and sends
 * their clicks to the activity's single onClick method, using ButterKnife's generated-binder
 * pattern. bind creates an ActivityBinder. Its constructor looks up every required view by
 * resource id, type-checks those declared with a narrower type, stores them on the target, and
 * attaches a debouncing click listener wherever the activity handles clicks. The binder keeps its
 * own reference to each clickable view so that unbind can detach the listeners after the target's
 * fields have been nulled. unbind may run only once; a second call throws because target has
 * already been cleared.
 */
package com.zendevo.zendevo.module.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zendevo.zendevo.module.setting.view.SeekbarTextView;
import com.generalcomp.pixelshome.R;

/**
 * Generic over the activity type, so a subclass of CameraAdvancedSettingActivity can be bound the
 * same way; its only job is to hand out ActivityBinder instances.
 */
public class CameraAdvancedSettingActivity$$ViewBinder<T extends CameraAdvancedSettingActivity> implements ViewBinder<T> {
    /**
     * All lookup work happens eagerly inside the ActivityBinder constructor, so a view missing
     * from the layout fails here at bind time rather than on first use. The returned Unbinder is
     * the only handle for releasing the bindings.
     */
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        return new ActivityBinder<T>(target, finder, source);
    }

    /**
     * Holds the target plus one View per clickable control. These per-view fields exist so that
     * unbind can clear listeners, including on btn_navigate_left and ly_indicator_light, which
     * have no field on the activity.
     */
    protected static class ActivityBinder<T extends CameraAdvancedSettingActivity> implements Unbinder {
        /**
         * Non-null from construction until unbind, which uses the null value as its "already
         * cleared" marker.
         */
        protected T target;
        /**
         * Each of these views gets a DebouncingOnClickListener in the constructor and has it
         * removed in unbind. Adding a new clickable view needs three changes: a field here, a
         * listener in the constructor, and a matching clear in unbind.
         */
        private View viewPowerFrequency;
        private View viewShowTime;
        private View viewShowCameraName;
        private View viewShowHumiture;
        private View viewNetworkAutoadapt;
        private View viewSyncTime;
        private View viewIrLedSchedule;
        private View viewLed;
        private View viewTipVoice;
        private View viewNightLamp;
        private View viewSwitchAlexa;
        private View viewLightSettings;
        private View viewPreMusic;
        private View viewMusicStatus;
        private View viewNextMusic;
        private View viewSecuritySetting;
        private View viewWdr;
        private View viewHdr;
        private View viewVerticalFlip;
        private View viewHorizontalFlip;
        private View viewRotationFlip;
        private View viewRingtone;
        private View viewWifiDetection;
        private View viewPowerStatus;
        private View viewDropbox;
        private View viewRebootDevice;
        private View viewResetDevice;
        private View viewNvrAssociation;
        private View viewResetPtz;
        private View viewCameraOnvif;
        private View viewSilentUpgrade;
        /**
         * Only the binder references these two views, so their listeners can be released only
         * through these fields.
         */
        private View viewNavigateLeft;
        private View viewIndicatorLight;

        /**
         * Every lookup goes through the Finder with the same source. findRequiredView throws an
         * exception quoting the description string when an id is absent, so the layout must
         * contain every id used below.
         */
        protected ActivityBinder(final T target, Finder finder, Object source) {
            this.target = target;

            // Reused for each clickable view in turn: look it up, optionally type-check it, store
            // it on the target and in the binder's own field, then attach the listener.
            View view;
            // The description names both the field and onClick because this view serves both.
            // castView checks that the view really is a LinearLayout before the cast on the next
            // line.
            view = finder.findRequiredView(source, R.id.ly_camera_power_frequency, "field 'ly_camera_power_frequency' and method 'onClick'");
            finder.castView(view, R.id.ly_camera_power_frequency, "field 'ly_camera_power_frequency'");
            target.ly_camera_power_frequency = (LinearLayout) view;
            viewPowerFrequency = view;
            // The debouncing wrapper filters rapid repeat clicks before forwarding to
            // target.onClick. Without it, a quick double tap could open
            // CameraPowerFrequencyActivity twice.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            // Views that are only displayed, or only have their visibility changed, get no
            // listener. findRequiredViewAsType does the lookup and the type check in one call.
            target.tv_camera_volume = finder.findRequiredViewAsType(source, R.id.tv_camera_volume, "field 'tv_camera_volume'", TextView.class);
            target.ly_volume_of_camera_detail = finder.findRequiredView(source, R.id.ly_volume_of_camera_detail, "field 'ly_volume_of_camera_detail'");
            target.sb_volume = finder.findRequiredViewAsType(source, R.id.sb_volume, "field 'sb_volume'", SeekBar.class);
            // The activity calls setText(progress, text) on this label while the volume bar is
            // dragged, and hides it again when the drag ends.
            target.tvlayout_seekbar_value = finder.findRequiredViewAsType(source, R.id.tvlayout_seekbar_value, "field 'tvlayout_seekbar_value'", SeekbarTextView.class);
            target.ly_show_time = finder.findRequiredView(source, R.id.ly_show_time, "field 'ly_show_time'");
            // Toggles are bound as ToggleButton so onClick can read isChecked. A CompoundButton
            // flips its checked state before its click listener runs, so onClick sees the new
            // value.
            view = finder.findRequiredView(source, R.id.tb_show_time, "field 'tb_show_time' and method 'onClick'");
            finder.castView(view, R.id.tb_show_time, "field 'tb_show_time'");
            target.tb_show_time = (ToggleButton) view;
            viewShowTime = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            target.ly_show_camera_name = finder.findRequiredView(source, R.id.ly_show_camera_name, "field 'ly_show_camera_name'");
            // The camera-name, time and humiture toggles each make the activity build an
            // OSDSetting from all three toggles' current states. All three must therefore be bound
            // before any one of them is clicked.
            view = finder.findRequiredView(source, R.id.tb_show_camera_name, "field 'tb_show_camera_name' and method 'onClick'");
            finder.castView(view, R.id.tb_show_camera_name, "field 'tb_show_camera_name'");
            target.tb_show_camera_name = (ToggleButton) view;
            viewShowCameraName = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            target.ly_show_humiture = finder.findRequiredView(source, R.id.ly_show_humiture, "field 'ly_show_humiture'");
            view = finder.findRequiredView(source, R.id.tb_show_humiture, "field 'tb_show_humiture' and method 'onClick'");
            finder.castView(view, R.id.tb_show_humiture, "field 'tb_show_humiture'");
            target.tb_show_humiture = (ToggleButton) view;
            viewShowHumiture = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            // The row and its toggle are bound separately: hideNetworkAutoadapt and
            // setNetworkAutoadapt change the row's visibility, while the toggle carries the value.
            target.ly_show_network_auto = finder.findRequiredView(source, R.id.ly_show_network_auto, "field 'ly_show_network_auto'");
            view = finder.findRequiredView(source, R.id.tb_show_network_autoadapt, "field 'tb_show_network_autoadapt' and method 'onClick'");
            finder.castView(view, R.id.tb_show_network_autoadapt, "field 'tb_show_network_autoadapt'");
            target.tb_show_network_autoadapt = (ToggleButton) view;
            viewNetworkAutoadapt = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            // Navigation rows are stored as plain View, so no cast check is needed. In onClick
            // this row opens SyncTimeActivity once the device passes the readiness check.
            view = finder.findRequiredView(source, R.id.ly_sync_time, "field 'ly_sync_time' and method 'onClick'");
            target.ly_sync_time = view;
            viewSyncTime = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            // Clicking this row passes the activity's nightVisionMode, which is a radio-button id,
            // to NightVisionScheduleActivity.
            view = finder.findRequiredView(source, R.id.ly_ir_led_schedule, "field 'ly_ir_led_schedule' and method 'onClick'");
            target.ly_ir_led_schedule = view;
            viewIrLedSchedule = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            // refreshViewVisibility shows or hides these three containers according to the
            // camera's indicator LED, tip-voice and night-lamp support.
            target.ly_indicator_light_detail = finder.findRequiredView(source, R.id.ly_indicator_light_detail, "field 'ly_indicator_light_detail'");
            target.ly_indicator_light_led = finder.findRequiredView(source, R.id.ly_indicator_light_led, "field 'ly_indicator_light_led'");
            target.ly_indicator_light_tip_voice = finder.findRequiredView(source, R.id.ly_indicator_light_tip_voice, "field 'ly_indicator_light_tip_voice'");
            // onClick disables the LED, tip-voice and night-lamp toggles while a request is
            // pending, and the presenter callbacks re-enable them. The same instances must stay
            // bound for the whole round trip.
            view = finder.findRequiredView(source, R.id.tb_led, "field 'tb_led' and method 'onClick'");
            finder.castView(view, R.id.tb_led, "field 'tb_led'");
            target.tb_led = (ToggleButton) view;
            viewLed = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.tb_tip_voice, "field 'tb_tip_voice' and method 'onClick'");
            finder.castView(view, R.id.tb_tip_voice, "field 'tb_tip_voice'");
            target.tb_tip_voice = (ToggleButton) view;
            viewTipVoice = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            target.ly_indicator_light_night = finder.findRequiredView(source, R.id.ly_indicator_light_night, "field 'ly_indicator_light_night'");
            view = finder.findRequiredView(source, R.id.tb_night_lamp, "field 'tb_night_lamp' and method 'onClick'");
            finder.castView(view, R.id.tb_night_lamp, "field 'tb_night_lamp'");
            target.tb_night_lamp = (ToggleButton) view;
            viewNightLamp = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            // refreshViewVisibility decides whether this row appears; a click opens
            // AlexaControlActivity.
            view = finder.findRequiredView(source, R.id.rl_switch_alexa, "field 'rl_switch_alexa' and method 'onClick'");
            target.rl_switch_alexa = view;
            viewSwitchAlexa = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            // When the camera supports both the IR LED schedule and light settings, this row is
            // shown in place of the schedule row.
            view = finder.findRequiredView(source, R.id.ly_light_settings, "field 'ly_light_settings' and method 'onClick'");
            target.ly_light_settings = view;
            viewLightSettings = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            // Filled by the activity's setSystemTime with text from the presenter.
            target.tv_sys_time = finder.findRequiredViewAsType(source, R.id.tv_sys_time, "field 'tv_sys_time'", TextView.class);
            target.tv_camera_music = finder.findRequiredView(source, R.id.tv_camera_music, "field 'tv_camera_music'");
            target.ly_music_detail = finder.findRequiredView(source, R.id.ly_music_detail, "field 'ly_music_detail'");
            // The three music controls are ImageViews. onClick uses iv_music_status's enabled flag
            // to block overlapping play and pause requests.
            view = finder.findRequiredView(source, R.id.iv_pre_music, "field 'iv_pre_music' and method 'onClick'");
            finder.castView(view, R.id.iv_pre_music, "field 'iv_pre_music'");
            target.iv_pre_music = (ImageView) view;
            viewPreMusic = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.iv_music_status, "field 'iv_music_status' and method 'onClick'");
            finder.castView(view, R.id.iv_music_status, "field 'iv_music_status'");
            target.iv_music_status = (ImageView) view;
            viewMusicStatus = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.iv_next_music, "field 'iv_next_music' and method 'onClick'");
            finder.castView(view, R.id.iv_next_music, "field 'iv_next_music'");
            target.iv_next_music = (ImageView) view;
            viewNextMusic = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            target.tv_music_name = finder.findRequiredViewAsType(source, R.id.tv_music_name, "field 'tv_music_name'", TextView.class);
            // Bound as LinearLayout. refreshViewVisibility hides it for UIDs of length 24 whose
            // character at index 22 is C, D, E or F.
            view = finder.findRequiredView(source, R.id.ly_secutity_setting, "field 'ly_secutity_setting' and method 'onClick'");
            finder.castView(view, R.id.ly_secutity_setting, "field 'ly_secutity_setting'");
            target.ly_secutity_setting = (LinearLayout) view;
            viewSecuritySetting = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            // The WDR and HDR rows are plain Views whose visibility follows camera capability. The
            // toggles next to them send their new checked state to the presenter.
            target.rl_wdr = finder.findRequiredView(source, R.id.rl_wdr, "field 'rl_wdr'");
            view = finder.findRequiredView(source, R.id.tb_wdr, "field 'tb_wdr' and method 'onClick'");
            finder.castView(view, R.id.tb_wdr, "field 'tb_wdr'");
            target.tb_wdr = (ToggleButton) view;
            viewWdr = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            target.rl_hdr = finder.findRequiredView(source, R.id.rl_hdr, "field 'rl_hdr'");
            view = finder.findRequiredView(source, R.id.tb_hdr, "field 'tb_hdr' and method 'onClick'");
            finder.castView(view, R.id.tb_hdr, "field 'tb_hdr'");
            target.tb_hdr = (ToggleButton) view;
            viewHdr = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            // The three flip rows are RelativeLayouts. refreshViewVisibility shows either the
            // single rotation row or the separate vertical and horizontal rows, never both sets at
            // once.
            target.rl_vertical_flip = finder.findRequiredViewAsType(source, R.id.rl_vertical_flip, "field 'rl_vertical_flip'", RelativeLayout.class);
            view = finder.findRequiredView(source, R.id.tb_vertical_flip, "field 'tb_vertical_flip' and method 'onClick'");
            finder.castView(view, R.id.tb_vertical_flip, "field 'tb_vertical_flip'");
            target.tb_vertical_flip = (ToggleButton) view;
            viewVerticalFlip = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            target.rl_horizontal_flip = finder.findRequiredViewAsType(source, R.id.rl_horizontal_flip, "field 'rl_horizontal_flip'", RelativeLayout.class);
            view = finder.findRequiredView(source, R.id.tb_horizontal_flip, "field 'tb_horizontal_flip' and method 'onClick'");
            finder.castView(view, R.id.tb_horizontal_flip, "field 'tb_horizontal_flip'");
            target.tb_horizontal_flip = (ToggleButton) view;
            viewHorizontalFlip = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            target.rl_rotation_flip = finder.findRequiredViewAsType(source, R.id.rl_rotation_flip, "field 'rl_rotation_flip'", RelativeLayout.class);
            view = finder.findRequiredView(source, R.id.tb_rotation_flip, "field 'tb_rotation_flip' and method 'onClick'");
            finder.castView(view, R.id.tb_rotation_flip, "field 'tb_rotation_flip'");
            target.tb_rotation_flip = (ToggleButton) view;
            viewRotationFlip = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            // The rows from here down to ly_reset_ptz are navigation or action rows. In onClick,
            // all of them except ly_dropbox check the camera for null and check device readiness
            // before acting.
            view = finder.findRequiredView(source, R.id.ly_ringtone, "field 'ly_ringtone' and method 'onClick'");
            target.ly_ringtone = view;
            viewRingtone = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.ly_wifi_detection, "field 'ly_wifi_detection' and method 'onClick'");
            target.ly_wifi_detection = view;
            viewWifiDetection = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            // For this row and the Wi-Fi detection row, onClick navigates without storing the
            // camera globally first.
            view = finder.findRequiredView(source, R.id.ly_camera_power_status, "field 'ly_camera_power_status' and method 'onClick'");
            target.ly_camera_power_status = view;
            viewPowerStatus = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            // onClick opens DropboxSetting only if the camera reports an SD card; otherwise it
            // shows a toast.
            view = finder.findRequiredView(source, R.id.ly_dropbox, "field 'ly_dropbox' and method 'onClick'");
            target.ly_dropbox = view;
            viewDropbox = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.ly_reboot_device, "field 'ly_reboot_device' and method 'onClick'");
            target.ly_reboot_device = view;
            viewRebootDevice = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.ly_reset_device, "field 'ly_reset_device' and method 'onClick'");
            target.ly_reset_device = view;
            viewResetDevice = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.ly_nvr_association, "field 'ly_nvr_association' and method 'onClick'");
            target.ly_nvr_association = view;
            viewNvrAssociation = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            // Clicking this row sends a PTZ reset through the presenter directly, rather than
            // opening another screen.
            view = finder.findRequiredView(source, R.id.ly_reset_ptz, "field 'ly_reset_ptz' and method 'onClick'");
            target.ly_reset_ptz = view;
            viewResetPtz = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            // The speaker-volume views mirror the volume group above: a label, a container, a seek
            // bar and a floating value label.
            target.tv_camera_speak_volume = finder.findRequiredViewAsType(source, R.id.tv_camera_speak_volume, "field 'tv_camera_speak_volume'", TextView.class);
            target.ly_speak_volume_of_camera_detail = finder.findRequiredView(source, R.id.ly_speak_volume_of_camera_detail, "field 'ly_speak_volume_of_camera_detail'");
            target.sb_speak_volume = finder.findRequiredViewAsType(source, R.id.sb_speak_volume, "field 'sb_speak_volume'", SeekBar.class);
            target.tvlayout_seekbar_speak_value = finder.findRequiredViewAsType(source, R.id.tvlayout_seekbar_speak_value, "field 'tvlayout_seekbar_speak_value'", SeekbarTextView.class);
            target.ly_camera_onvif = finder.findRequiredView(source, R.id.ly_camera_onvif, "field 'ly_camera_onvif'");
            // Toggling this sends the new ONVIF state after a progress indicator is shown;
            // setOnvif hides the indicator again.
            view = finder.findRequiredView(source, R.id.tb_camera_onvif, "field 'tb_camera_onvif' and method 'onClick'");
            finder.castView(view, R.id.tb_camera_onvif, "field 'tb_camera_onvif'");
            target.tb_camera_onvif = (ToggleButton) view;
            viewCameraOnvif = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            // onClick opens IOTSilentUpgradeInfoActivity for this row without checking the camera.
            view = finder.findRequiredView(source, R.id.ly_silent_upgrade, "field 'ly_silent_upgrade' and method 'onClick'");
            target.ly_silent_upgrade = view;
            viewSilentUpgrade = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            // The description mentions only the method because no field is bound to this view.
            // onClick finishes the activity with a slide-right transition.
            view = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
            viewNavigateLeft = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            // No field is bound to this view either; only its click is routed to onClick.
            view = finder.findRequiredView(source, R.id.ly_indicator_light, "method 'onClick'");
            viewIndicatorLight = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
        }

        /**
         * Reads target into a local so the whole method works on one reference. A null value means
         * unbind has already run, and the IllegalStateException reports that double release.
         */
        @Override
        public void unbind() {
            T target = this.target;
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            // Nulls every activity field set in the constructor so the activity stops holding
            // views. Activity code that can run after this sees null, which is why many of its
            // callbacks check their view before using it.
            target.ly_camera_power_frequency = null;
            target.tv_camera_volume = null;
            target.ly_volume_of_camera_detail = null;
            target.sb_volume = null;
            target.tvlayout_seekbar_value = null;
            target.ly_show_time = null;
            target.tb_show_time = null;
            target.ly_show_camera_name = null;
            target.tb_show_camera_name = null;
            target.ly_show_humiture = null;
            target.tb_show_humiture = null;
            target.ly_show_network_auto = null;
            target.tb_show_network_autoadapt = null;
            target.ly_sync_time = null;
            target.ly_ir_led_schedule = null;
            target.ly_indicator_light_detail = null;
            target.ly_indicator_light_led = null;
            target.ly_indicator_light_tip_voice = null;
            target.tb_led = null;
            target.tb_tip_voice = null;
            target.ly_indicator_light_night = null;
            target.tb_night_lamp = null;
            target.rl_switch_alexa = null;
            target.ly_light_settings = null;
            target.tv_sys_time = null;
            target.tv_camera_music = null;
            target.ly_music_detail = null;
            target.iv_pre_music = null;
            target.iv_music_status = null;
            target.iv_next_music = null;
            target.tv_music_name = null;
            target.ly_secutity_setting = null;
            target.rl_wdr = null;
            target.tb_wdr = null;
            target.rl_hdr = null;
            target.tb_hdr = null;
            target.rl_vertical_flip = null;
            target.tb_vertical_flip = null;
            target.rl_horizontal_flip = null;
            target.tb_horizontal_flip = null;
            target.rl_rotation_flip = null;
            target.tb_rotation_flip = null;
            target.ly_ringtone = null;
            target.ly_wifi_detection = null;
            target.ly_camera_power_status = null;
            target.ly_dropbox = null;
            target.ly_reboot_device = null;
            target.ly_reset_device = null;
            target.ly_nvr_association = null;
            target.ly_reset_ptz = null;
            target.tv_camera_speak_volume = null;
            target.ly_speak_volume_of_camera_detail = null;
            target.sb_speak_volume = null;
            target.tvlayout_seekbar_speak_value = null;
            target.ly_camera_onvif = null;
            target.tb_camera_onvif = null;
            target.ly_silent_upgrade = null;

            // Listeners are removed through the binder's own references. The target's fields are
            // already null by this point, and two of these views were never stored on the target
            // at all.
            viewPowerFrequency.setOnClickListener(null);
            viewPowerFrequency = null;
            viewShowTime.setOnClickListener(null);
            viewShowTime = null;
            viewShowCameraName.setOnClickListener(null);
            viewShowCameraName = null;
            viewShowHumiture.setOnClickListener(null);
            viewShowHumiture = null;
            viewNetworkAutoadapt.setOnClickListener(null);
            viewNetworkAutoadapt = null;
            viewSyncTime.setOnClickListener(null);
            viewSyncTime = null;
            viewIrLedSchedule.setOnClickListener(null);
            viewIrLedSchedule = null;
            viewLed.setOnClickListener(null);
            viewLed = null;
            viewTipVoice.setOnClickListener(null);
            viewTipVoice = null;
            viewNightLamp.setOnClickListener(null);
            viewNightLamp = null;
            viewSwitchAlexa.setOnClickListener(null);
            viewSwitchAlexa = null;
            viewLightSettings.setOnClickListener(null);
            viewLightSettings = null;
            viewPreMusic.setOnClickListener(null);
            viewPreMusic = null;
            viewMusicStatus.setOnClickListener(null);
            viewMusicStatus = null;
            viewNextMusic.setOnClickListener(null);
            viewNextMusic = null;
            viewSecuritySetting.setOnClickListener(null);
            viewSecuritySetting = null;
            viewWdr.setOnClickListener(null);
            viewWdr = null;
            viewHdr.setOnClickListener(null);
            viewHdr = null;
            viewVerticalFlip.setOnClickListener(null);
            viewVerticalFlip = null;
            viewHorizontalFlip.setOnClickListener(null);
            viewHorizontalFlip = null;
            viewRotationFlip.setOnClickListener(null);
            viewRotationFlip = null;
            viewRingtone.setOnClickListener(null);
            viewRingtone = null;
            viewWifiDetection.setOnClickListener(null);
            viewWifiDetection = null;
            viewPowerStatus.setOnClickListener(null);
            viewPowerStatus = null;
            viewDropbox.setOnClickListener(null);
            viewDropbox = null;
            viewRebootDevice.setOnClickListener(null);
            viewRebootDevice = null;
            viewResetDevice.setOnClickListener(null);
            viewResetDevice = null;
            viewNvrAssociation.setOnClickListener(null);
            viewNvrAssociation = null;
            viewResetPtz.setOnClickListener(null);
            viewResetPtz = null;
            viewCameraOnvif.setOnClickListener(null);
            viewCameraOnvif = null;
            viewSilentUpgrade.setOnClickListener(null);
            viewSilentUpgrade = null;
            viewNavigateLeft.setOnClickListener(null);
            viewNavigateLeft = null;
            viewIndicatorLight.setOnClickListener(null);
            viewIndicatorLight = null;

            // Clearing target last marks this binder as spent for the null check at the top.
            this.target = null;
        }
    }
}
