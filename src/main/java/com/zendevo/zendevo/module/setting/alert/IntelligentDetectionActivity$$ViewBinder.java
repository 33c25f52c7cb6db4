/*
 * Connects the detection settings screen's views to its fields and click handler. bind builds an
 * ActivityViewBinding. Its constructor looks up each required view in source, stores it in the
 * matching field of the target activity, and registers a debouncing listener that forwards clicks
 * to target.onClick. The binding keeps its own reference to every clickable view. unbind uses
 * those references to clear the listeners after nulling the target's fields. It must run at most
 * once, because a second call throws.
 */
package com.zendevo.zendevo.module.setting.alert;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.generalcomp.pixelshome.R;

/**
 * Binder for the activity and any subclass. It holds no state; each bind call creates a fresh
 * binding object that owns the lookups and listeners.
 */
public class IntelligentDetectionActivity$$ViewBinder<T extends IntelligentDetectionActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The returned Unbinder is the caller's only handle for clearing these bindings later, so
        // it has to be kept until teardown.
        return new ActivityViewBinding<>(target, finder, source);
    }

    /**
     * Holds the target and the clickable views for one bind call, so unbind can detach exactly the
     * listeners it registered.
     */
    protected static class ActivityViewBinding<T extends IntelligentDetectionActivity>
            implements Unbinder {
        /**
         * Set on construction and nulled at the end of unbind. A null value marks the bindings as
         * already cleared.
         */
        protected T target;
        /**
         * Each of these view fields keeps a clickable view that the target may not store itself.
         * btn_navigate_left, item_sensitivity, item_triggered_interval and rl_schedule have no
         * target field, so only this binding can remove their listeners.
         */
        private View detectionToggleView;
        private View specifyAreaView;
        private View recordingDurationView;
        private View alarmLinkageToggleView;
        private View whiteLightToggleView;
        private View deviceFaceSensitivityView;
        private View faceSensitivityView;
        private View smartTrackingToggleView;
        private View navigateLeftView;
        private View sensitivityItemView;
        private View triggeredIntervalView;
        private View scheduleView;

        /**
         * Every lookup is required. If an id is missing from source, the constructor fails with
         * the quoted description text before later fields are assigned.
         */
        protected ActivityViewBinding(T target, Finder finder, Object source) {
            this.target = target;

            // Found as a plain View because it serves both as a field and as a click source, as
            // the description string says.
            View tbDetection = finder.findRequiredView(source, R.id.tb_detection, "field 'tb_detection' and method 'onClick'");
            // castView checks that the view has the expected type and gives a descriptive error if
            // it doesn't. Its result is discarded, and the plain cast on the next line does the
            // assignment.
            finder.castView(tbDetection, R.id.tb_detection, "field 'tb_detection'");
            // The same view object goes to the target and to the binding's own field, so unbind
            // can reach it even after the target field is nulled.
            target.tb_detection = (ToggleButton) tbDetection;
            detectionToggleView = tbDetection;
            // DebouncingOnClickListener drops rapid repeat clicks, so one tap reaches onClick only
            // once.
            tbDetection.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    // Every listener here calls the same target.onClick, which tells the sources
                    // apart by view id.
                    target.onClick(clicked);
                }
            });
            // Views that are only read or shown by the activity get a field assignment and no
            // listener.
            target.ll_alert_setting = finder.findRequiredView(source, R.id.ll_alert_setting, "field 'll_alert_setting'");
            // findRequiredViewAsType combines the lookup and the typed cast, using the given class
            // for the error text.
            target.tv_sensitivity = finder.findRequiredViewAsType(source, R.id.tv_sensitivity, "field 'tv_sensitivity'", TextView.class);
            target.tv_triggered_interval = finder.findRequiredViewAsType(source, R.id.tv_triggered_interval, "field 'tv_triggered_interval'", TextView.class);
            target.tv_schedule_time = finder.findRequiredViewAsType(source, R.id.tv_schedule_time, "field 'tv_schedule_time'", TextView.class);
            target.ly_motion_alarm_warning = finder.findRequiredView(source, R.id.ly_motion_alarm_warning, "field 'ly_motion_alarm_warning'");
            target.tv_detect_area = finder.findRequiredViewAsType(source, R.id.tv_detect_area, "field 'tv_detect_area'", TextView.class);
            // The radio group is bound without a listener here. The activity attaches its own
            // checked-change listener after binding.
            target.rg_motion_detection = finder.findRequiredViewAsType(source, R.id.rg_motion_detection, "field 'rg_motion_detection'", RadioGroup.class);
            target.rb_intelligent_human_detect = finder.findRequiredViewAsType(source, R.id.rb_intelligent_human_detect, "field 'rb_intelligent_human_detect'", RadioButton.class);
            target.rb_intelligent_face_detect = finder.findRequiredViewAsType(source, R.id.rb_intelligent_face_detect, "field 'rb_intelligent_face_detect'", RadioButton.class);
            target.rb_intelligent_motion_detect = finder.findRequiredViewAsType(source, R.id.rb_intelligent_motion_detect, "field 'rb_intelligent_motion_detect'", RadioButton.class);
            // A layout row used both as a field and as a click target. It needs no cast because
            // the target field is a plain View.
            View lySpecifyDetectArea = finder.findRequiredView(source, R.id.ly_specify_detect_area, "field 'ly_specify_detect_area' and method 'onClick'");
            target.ly_specify_detect_area = lySpecifyDetectArea;
            specifyAreaView = lySpecifyDetectArea;
            lySpecifyDetectArea.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    target.onClick(clicked);
                }
            });
            View itemAlarmRecordingDuration = finder.findRequiredView(source, R.id.item_alarm_recording_duration, "field 'item_alarm_recording_duration' and method 'onClick'");
            target.item_alarm_recording_duration = itemAlarmRecordingDuration;
            recordingDurationView = itemAlarmRecordingDuration;
            itemAlarmRecordingDuration.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    target.onClick(clicked);
                }
            });
            // The divider is only shown or hidden, together with the mode radio group.
            target.line = finder.findRequiredView(source, R.id.line, "field 'line'");
            target.tv_recording_duration = finder.findRequiredViewAsType(source, R.id.tv_recording_duration, "field 'tv_recording_duration'", TextView.class);
            target.ly_alarm_linkage = finder.findRequiredView(source, R.id.ly_alarm_linkage, "field 'ly_alarm_linkage'");
            // Toggle handling matches tb_detection: a type check, a cast, a stored reference and a
            // forwarding listener.
            View tbAlarmLinkage = finder.findRequiredView(source, R.id.tb_alarm_linkage, "field 'tb_alarm_linkage' and method 'onClick'");
            finder.castView(tbAlarmLinkage, R.id.tb_alarm_linkage, "field 'tb_alarm_linkage'");
            target.tb_alarm_linkage = (ToggleButton) tbAlarmLinkage;
            alarmLinkageToggleView = tbAlarmLinkage;
            tbAlarmLinkage.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    target.onClick(clicked);
                }
            });
            target.ly_white_light_linkage = finder.findRequiredView(source, R.id.ly_white_light_linkage, "field 'ly_white_light_linkage'");
            target.tv_white_light_linkage = finder.findRequiredViewAsType(source, R.id.tv_white_light_linkage, "field 'tv_white_light_linkage'", TextView.class);
            View tbWhiteLightLinkage = finder.findRequiredView(source, R.id.tb_white_light_linkage, "field 'tb_white_light_linkage' and method 'onClick'");
            finder.castView(tbWhiteLightLinkage, R.id.tb_white_light_linkage, "field 'tb_white_light_linkage'");
            target.tb_white_light_linkage = (ToggleButton) tbWhiteLightLinkage;
            whiteLightToggleView = tbWhiteLightLinkage;
            tbWhiteLightLinkage.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    target.onClick(clicked);
                }
            });
            View itemDeviceFaceSensitivity = finder.findRequiredView(source, R.id.item_device_face_sensitivity, "field 'item_device_face_sensitivity' and method 'onClick'");
            target.item_device_face_sensitivity = itemDeviceFaceSensitivity;
            deviceFaceSensitivityView = itemDeviceFaceSensitivity;
            itemDeviceFaceSensitivity.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    target.onClick(clicked);
                }
            });
            target.tv_device_face_sensitivity = finder.findRequiredViewAsType(source, R.id.tv_device_face_sensitivity, "field 'tv_device_face_sensitivity'", TextView.class);
            View itemFaceSensitivity = finder.findRequiredView(source, R.id.item_face_sensitivity, "field 'item_face_sensitivity' and method 'onClick'");
            target.item_face_sensitivity = itemFaceSensitivity;
            faceSensitivityView = itemFaceSensitivity;
            itemFaceSensitivity.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    target.onClick(clicked);
                }
            });
            target.tv_face_sensitivity = finder.findRequiredViewAsType(source, R.id.tv_face_sensitivity, "field 'tv_face_sensitivity'", TextView.class);
            target.tv_sensitivity_desc = finder.findRequiredViewAsType(source, R.id.tv_sensitivity_desc, "field 'tv_sensitivity_desc'", TextView.class);
            target.ly_smart_tracking = finder.findRequiredView(source, R.id.ly_smart_tracking, "field 'ly_smart_tracking'");
            View tbSmartTracking = finder.findRequiredView(source, R.id.tb_smart_tracking, "field 'tb_smart_tracking' and method 'onClick'");
            finder.castView(tbSmartTracking, R.id.tb_smart_tracking, "field 'tb_smart_tracking'");
            target.tb_smart_tracking = (ToggleButton) tbSmartTracking;
            smartTrackingToggleView = tbSmartTracking;
            tbSmartTracking.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    target.onClick(clicked);
                }
            });
            // The description mentions only the method, so this view has no target field and is
            // kept solely in navigateLeftView.
            View btnNavigateLeft = finder.findRequiredView(source, R.id.btn_navigate_left, "method 'onClick'");
            navigateLeftView = btnNavigateLeft;
            btnNavigateLeft.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    target.onClick(clicked);
                }
            });
            // Click-only row. Its listener can be removed only through sensitivityItemView.
            View itemSensitivity = finder.findRequiredView(source, R.id.item_sensitivity, "method 'onClick'");
            sensitivityItemView = itemSensitivity;
            itemSensitivity.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    target.onClick(clicked);
                }
            });
            View itemTriggeredInterval = finder.findRequiredView(source, R.id.item_triggered_interval, "method 'onClick'");
            triggeredIntervalView = itemTriggeredInterval;
            itemTriggeredInterval.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    target.onClick(clicked);
                }
            });
            // Click-only schedule row. It is the last lookup, so a missing id here fails after all
            // earlier fields were assigned.
            View rlSchedule = finder.findRequiredView(source, R.id.rl_schedule, "method 'onClick'");
            scheduleView = rlSchedule;
            rlSchedule.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    target.onClick(clicked);
                }
            });
        }

        /**
         * Clears field references first and listeners second. The listener step uses the binding's
         * own view fields, so order does not depend on the target's fields.
         */
        @Override
        public void unbind() {
            T target = this.target;
            // Guards against a second unbind, since this.target is nulled at the end of the first.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            // Nulls every target field the constructor set, so the activity no longer holds views
            // after teardown.
            target.tb_detection = null;
            target.ll_alert_setting = null;
            target.tv_sensitivity = null;
            target.tv_triggered_interval = null;
            target.tv_schedule_time = null;
            target.ly_motion_alarm_warning = null;
            target.tv_detect_area = null;
            target.rg_motion_detection = null;
            target.rb_intelligent_human_detect = null;
            target.rb_intelligent_face_detect = null;
            target.rb_intelligent_motion_detect = null;
            target.ly_specify_detect_area = null;
            target.item_alarm_recording_duration = null;
            target.line = null;
            target.tv_recording_duration = null;
            target.ly_alarm_linkage = null;
            target.tb_alarm_linkage = null;
            target.ly_white_light_linkage = null;
            target.tv_white_light_linkage = null;
            target.tb_white_light_linkage = null;
            target.item_device_face_sensitivity = null;
            target.tv_device_face_sensitivity = null;
            target.item_face_sensitivity = null;
            target.tv_face_sensitivity = null;
            target.tv_sensitivity_desc = null;
            target.ly_smart_tracking = null;
            target.tb_smart_tracking = null;

            // Removing each listener stops clicks on these views from reaching target.onClick
            // after unbind.
            detectionToggleView.setOnClickListener(null);
            detectionToggleView = null;
            specifyAreaView.setOnClickListener(null);
            specifyAreaView = null;
            recordingDurationView.setOnClickListener(null);
            recordingDurationView = null;
            alarmLinkageToggleView.setOnClickListener(null);
            alarmLinkageToggleView = null;
            whiteLightToggleView.setOnClickListener(null);
            whiteLightToggleView = null;
            deviceFaceSensitivityView.setOnClickListener(null);
            deviceFaceSensitivityView = null;
            faceSensitivityView.setOnClickListener(null);
            faceSensitivityView = null;
            smartTrackingToggleView.setOnClickListener(null);
            smartTrackingToggleView = null;
            navigateLeftView.setOnClickListener(null);
            navigateLeftView = null;
            sensitivityItemView.setOnClickListener(null);
            sensitivityItemView = null;
            triggeredIntervalView.setOnClickListener(null);
            triggeredIntervalView = null;
            scheduleView.setOnClickListener(null);
            scheduleView = null;

            // Nulling target last lets the null check above detect a repeated unbind.
            this.target = null;
        }
    }
}
