/*
 * Runs a camera's detection settings screen. It reads the current camera from the application's
 * global store and loads motion, human, face and device-face settings through
 * AlertSettingPresenter. It then renders them as a master toggle, a mode radio group, and rows for
 * sensitivity, interval, schedule, area and linkage. Presenter callbacks store each result in a
 * field and call refreshDetectionView, which rebuilds the screen from all stored configs at once,
 * so the results can arrive in any order. User actions either call the presenter, flip linkage
 * bits on the camera's motion config and pass it to presenter.getNtpConfig, or put the camera back
 * in the global store and open a sub-screen.
 */
package com.zendevo.zendevo.module.setting.alert;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.device.command.CameraOperations;
import com.zendevo.zendevo.device.command.EllaRaCommandImpl;
import com.zendevo.zendevo.device.command.OperationCallback;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.CloudRecordService;
import com.zendevo.zendevo.entity.CurrentCloudServcer;
import com.zendevo.zendevo.entity.DeviceFaceSetting;
import com.zendevo.zendevo.entity.ECloudServiceStatus;
import com.zendevo.zendevo.module.about.GeneralActivity;
import com.zendevo.zendevo.module.about.ReportDisturbTimeActivity;
import com.zendevo.zendevo.module.setting.AlarmAreaSettingActivity;
import com.zendevo.zendevo.module.setting.AlarmTwoAreaSettingActivity;
import com.zendevo.zendevo.module.setting.DoorbellAlarmAreaSettingActivity;
import com.zendevo.zendevo.module.setting.presenter.AlertSettingPresenter;
import com.zendevo.zendevo.module.setting.view.DetectionSettingView;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.AppUtils;
import com.zendevo.zendevo.util.DensityUtil;
import com.ellara.sdk.ipc.FaceDetectConfig;
import com.ellara.sdk.ipc.MotionDetectConfig;
import com.ellara.sdk.ipc.PedestrianDetectConfig;
import com.ellara.sdk.ipc.ProductAllInfo;
import com.generalcomp.pixelshome.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class IntelligentDetectionActivity extends BaseActivity implements DetectionSettingView, View.OnClickListener {
    @BindView(R.id.tb_detection)
    ToggleButton tb_detection;
    @BindView(R.id.ll_alert_setting)
    View ll_alert_setting;
    // region 灵敏度
    @BindView(R.id.tv_sensitivity)
    TextView tv_sensitivity;
    // endregion

    @BindView(R.id.tv_triggered_interval)
    TextView tv_triggered_interval;
    @BindView(R.id.tv_schedule_time)
    TextView tv_schedule_time;
    @BindView(R.id.ly_motion_alarm_warning)
    View ly_motion_alarm_warning;
    @BindView(R.id.tv_detect_area)
    TextView tv_detect_area;

    @BindView(R.id.rg_motion_detection)
    RadioGroup rg_motion_detection;
    @BindView(R.id.rb_intelligent_human_detect)
    RadioButton rb_intelligent_human_detect;
    @BindView(R.id.rb_intelligent_face_detect)
    RadioButton rb_intelligent_face_detect;
    @BindView(R.id.rb_intelligent_motion_detect)
    RadioButton rb_intelligent_motion_detect;
    @BindView(R.id.ly_specify_detect_area)
    View ly_specify_detect_area;
    @BindView(R.id.item_alarm_recording_duration)
    View item_alarm_recording_duration;

    @BindView(R.id.line)
    View line;

    @BindView(R.id.tv_recording_duration)
    TextView tv_recording_duration;

    @BindView(R.id.ly_alarm_linkage)
    View ly_alarm_linkage;
    @BindView(R.id.tb_alarm_linkage)
    ToggleButton tb_alarm_linkage;
    @BindView(R.id.ly_white_light_linkage)
    View ly_white_light_linkage;
    @BindView(R.id.tv_white_light_linkage)
    TextView tv_white_light_linkage;
    @BindView(R.id.tb_white_light_linkage)
    ToggleButton tb_white_light_linkage;

    @BindView(R.id.item_device_face_sensitivity)
    View item_device_face_sensitivity;
    @BindView(R.id.tv_device_face_sensitivity)
    TextView tv_device_face_sensitivity;
    @BindView(R.id.item_face_sensitivity)
    View item_face_sensitivity;
    @BindView(R.id.tv_face_sensitivity)
    TextView tv_face_sensitivity;
    @BindView(R.id.tv_sensitivity_desc)
    TextView tv_sensitivity_desc;

    @BindView(R.id.ly_smart_tracking)
    View ly_smart_tracking;
    @BindView(R.id.tb_smart_tracking)
    ToggleButton tb_smart_tracking;

    /**
     * Read from the global store in create. Click handlers guard against null in some branches
     * before using it.
     */
    private Camera camera;
    private AlertSettingPresenter alertSettingPresenter;
    /**
     * Command object used for getNtpConfig calls that carry the edited motion config.
     */
    CameraOperations presenter;
    private MotionDetectConfig motionConfig;
    /**
     * Copied from camera.isIntelligentCloudService when the face setting loads. When true,
     * choosing human or face mode asks for confirmation first.
     */
    private boolean intelligentCloudEnabled = false;
    /**
     * Stays -1 until onHumanDetectConfigLoaded. Only status 3 lets human mode be enabled directly;
     * any other value opens the intro screen instead.
     */
    private int humanDetectStatus = -1;

    /**
     * Sent as direct_event to the human-detect intro screen.
     */
    private int humanDirectEvent = 2;
    /**
     * Only this event value, together with a non-null currentCloudServer, adds the
     * active_cloud_service extra in openHumanDetectIntro.
     */
    private int cloudServiceEvent = 3;
    /**
     * Compared with NO_SERVER in refreshDetectionView. Any other value, null included, counts as
     * subscribed.
     */
    private ECloudServiceStatus cloudServiceStatus;
    /**
     * Set once in initControl from the camera's capabilities. Each flag hides its radio button and
     * skips its config load.
     */
    private boolean humanDetectSupported = false;
    private boolean faceDetectSupported = false;
    /**
     * Id of the mode the screen treats as active. applyCheckedMode reads it to switch off the
     * previous mode, so it must be updated only after that call.
     */
    private int checkedRadioId = 0;
    private CurrentCloudServcer currentCloudServer;
    private PedestrianDetectConfig pedestrianConfig;
    private FaceDetectConfig faceConfig;
    private DeviceFaceSetting deviceFaceSetting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Reloading on every resume lets changes made in sub-screens appear on return. The progress
     * shown here stays until a config callback dismisses it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        showProgress();
        alertSettingPresenter.loadMotionDetectConfig(camera);
        alertSettingPresenter.loadDeviceFaceSetting(camera);
    }

    /**
     * Stores the setting needed to open the face-sensitivity screen, then relabels the motion
     * radio button. It shows smart-detection text when the intelligent cloud service is on, PIR
     * wording when isEnablePIRDetect is 1, and plain motion wording otherwise.
     */
    @Override
    public void onFaceSettingLoaded(DeviceFaceSetting deviceFaceSetting) {
        this.deviceFaceSetting = deviceFaceSetting;
        intelligentCloudEnabled = camera.isIntelligentCloudService();
        if (camera.isIntelligentCloudService()) {
            // setText runs before setDescriptionText because that method appends. Without the
            // reset, each load would add another description line.
            rb_intelligent_motion_detect.setText(R.string.enable_smart_detection);
            setDescriptionText(rb_intelligent_motion_detect, R.string.setting_smart_detection_option_des);
        } else {
            if (camera != null) {
                ProductAllInfo allInfo = camera.getProductAllInfo();
                if (allInfo != null) {
                    // 判断是否是人体报警模式
                    int enablePIRDetect = allInfo.isEnablePIRDetect;
                    if (enablePIRDetect == 1) {
                        rb_intelligent_motion_detect.setText(R.string.alarm_setting_activity_detection);
                        setDescriptionText(rb_intelligent_motion_detect, R.string.alarm_when_a_living_body_is_detected);
                    } else {
                        rb_intelligent_motion_detect.setText(R.string.enable_motion_detection);
                        setDescriptionText(rb_intelligent_motion_detect, R.string.setting_motion_detection_option_des);
                    }
                } else {
                    rb_intelligent_motion_detect.setText(R.string.enable_motion_detection);
                    setDescriptionText(rb_intelligent_motion_detect, R.string.setting_motion_detection_option_des);
                }
            } else {
                rb_intelligent_motion_detect.setText(R.string.enable_motion_detection);
                setDescriptionText(rb_intelligent_motion_detect, R.string.setting_motion_detection_option_des);
            }
        }
    }

    /**
     * popwindow and ly_include are inherited fields. Without a popwindow, the failure only hides
     * progress.
     */
    @Override
    public void onDeviceInfoFailed() {
        dismissProgress();
        if (popwindow != null) {
            popwindow.showMessage(ly_include, R.string.failed_get_device_info);
        }
    }

    /**
     * Handled the same way as a device info failure, with the same message.
     */
    @Override
    public void onCloudInfoFailed() {
        dismissProgress();
        if (popwindow != null) {
            popwindow.showMessage(ly_include, R.string.failed_get_device_info);
        }
    }

    @Override
    public void onConfigSaved() {
        dismissProgress();
        refreshDetectionView();
    }

    /**
     * Stores the config first so refreshDetectionView can read it, and requests the human and face
     * configs only for modes the camera supports.
     */
    @Override
    public void onMotionConfigLoaded(MotionDetectConfig config) {
        motionConfig = config;
        dismissProgress();
        if (humanDetectSupported) {
            // 加载人体报警配置
            alertSettingPresenter.loadHumanDetectConfig(camera);
        }
        if (faceDetectSupported) { // 加载人脸识别配置
            alertSettingPresenter.loadFaceDetectConfig(camera);
        }
        refreshDetectionView();

        // 报警计划为关闭时，执行关闭操作
        String scheduleText = AppUtils.getScheduleText(IntelligentDetectionActivity.this, config.schedule);
        // The schedule is judged by its display text. When it matches the schedule_close string,
        // motion detection is switched off on the device.
        boolean isClose = scheduleText.equals(getResources().getString(R.string.schedule_close));
        if (isClose) {
            alertSettingPresenter.setMotionDetectEnable(camera, false);
        }
    }

    @Override
    public void onPedestrianConfigUpdated(PedestrianDetectConfig config) {
        // Replaces the stored pedestrian config, so the next refresh decides the human mode from
        // this value.
        pedestrianConfig = config;
        refreshDetectionView();
        dismissProgress();
    }

    @Override
    public void onMotionConfigUpdated(MotionDetectConfig config) {
        motionConfig = config;
        refreshDetectionView();
        dismissProgress();
    }

    @Override
    public void onFaceConfigSaved(FaceDetectConfig config) {
        // When the saved face config is enabled, a request to switch motion detection off follows.
        // The refresh then selects face mode, because face is the last stage there.
        faceConfig = config;
        if (1 == config.isEnable) {
            alertSettingPresenter.setMotionDetectEnable(camera, false);
        }
        dismissProgress();
        refreshDetectionView();
    }

    @Override
    public void onFaceConfigLoaded(FaceDetectConfig config) {
        faceConfig = config;
        dismissProgress();
        refreshDetectionView();
    }

    @Override
    public void onSettingFailed() {
        // Same as dismissProgress, followed by the failure message.
        hideProgress("");
        if (popwindow != null) {
            popwindow.showMessage(ly_include, R.string.set_fail);
        }
    }

    @Override
    public void onEmptyEvent() {

    }

    @Override
    public void onRecordingDurationText(String text) {
        // Null or empty text leaves the previous duration label in place.
        if (!TextUtils.isEmpty(text)) {
            tv_recording_duration.setText(text);
        }
    }

    @Override
    public void onDetectAreaTextSet(int res) {
        this.tv_detect_area.setText(res);
    }

    /**
     * Stores the pedestrian config and status, relabels the human option, and then refreshes.
     */
    @Override
    public void onHumanDetectConfigLoaded(int config, PedestrianDetectConfig pedestrianDetectConfig) {
        pedestrianConfig = pedestrianDetectConfig;
        humanDetectStatus = config;
        if (rb_intelligent_human_detect != null) {
            String humanDetect = getString(R.string.intelligent_human_detection);
            // Any status other than 3 marks human detection as not active. The label gets a
            // coloured suffix, and a pedestrian config that is still enabled is switched off on
            // the device.
            if (3 != humanDetectStatus) {
                String notOpen = getString(R.string.setting_human_detection_not_active);
                String text = humanDetect + notOpen;
                SpannableString ss = new SpannableString(text);
                // The span covers only the suffix. It starts at text.length() - notOpen.length(),
                // which equals humanDetect.length(). For example, a 5-char label plus a 9-char
                // suffix colours chars 5 to 14.
                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#ff3732")), text.length() - notOpen.length(), ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                rb_intelligent_human_detect.setText(ss);
                setDescriptionText(rb_intelligent_human_detect, R.string.intelligent_human_detection_desc);

                if (pedestrianDetectConfig.isEnable == 1) {    // 强制关闭
                    alertSettingPresenter.setHumanDetectEnable(camera, false);
                }
            } else {
                rb_intelligent_human_detect.setText(R.string.intelligent_human_detection);
                setDescriptionText(rb_intelligent_human_detect, R.string.intelligent_human_detection_desc);
            }
        }
        refreshDetectionView();
    }

    @Override
    public void onRequestDone() {
        dismissProgress();
    }

    @Override
    public void onDetectionToggleFailed() {
        // The toggle already flipped when it was clicked, so a failed request flips it back to the
        // device's state.
        tb_detection.setChecked(!tb_detection.isChecked());
        dismissProgress();
    }

    /**
     * Setup order matters: the camera must be read before initControl uses it, and
     * ButterKnife.bind needs the content view in place.
     */
    @Override
    public void create() {
        // 拿到全局单例的Camera
        this.camera = (Camera) ZendevoApplication.getInstance().getGlobalObject("global_current_camera", false);

        setContentView(R.layout.intelligent_detection_view);

        // Must follow setContentView so the bound views exist, and must precede initControl, which
        // uses them.
        ButterKnife.bind(this);

        initControl();
    }


    @Override
    protected void onRelease() {
        // Pairs with attachView in initControl.
        alertSettingPresenter.detachView();
    }

    @Override
    @OnClick({R.id.btn_navigate_left, R.id.item_sensitivity, R.id.item_triggered_interval,
            R.id.rl_schedule, R.id.tb_detection, R.id.ly_specify_detect_area,
            R.id.item_device_face_sensitivity, R.id.item_face_sensitivity, R.id.tb_smart_tracking,
            R.id.tb_alarm_linkage, R.id.tb_white_light_linkage, R.id.item_alarm_recording_duration})
    public void onClick(View v) {
        // Every bound click source arrives here and is told apart by view id.
        switch (v.getId()) {
            case R.id.btn_navigate_left:
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
            case R.id.tb_alarm_linkage:
                // The bit edit needs the motion config. When any part of the chain is null, the
                // click changes nothing.
                if (camera != null && camera.getProductAllInfo() != null && camera.getDetectConfig() != null && camera.getDetectConfig().getMotionDetectConfig() != null) {
                    int mask = 0x01;
                    // getBit reads bit 0, and adding or subtracting 0x01 flips only that bit. For
                    // example, linkage 0x101 becomes 0x100, and 0x100 becomes 0x101.
                    int mask1 = AppUtils.getBit(camera.getDetectConfig().getMotionDetectConfig().linkage, 0);
                    if (mask1 == 1) {  // 然后根据当前状态进行修改
                        camera.getDetectConfig().getMotionDetectConfig().linkage -= mask;
                    } else {
                        camera.getDetectConfig().getMotionDetectConfig().linkage += mask;
                    }
                    // The flipped value lives on the camera's shared config before
                    // saveAlarmLinkage sends it.
                    saveAlarmLinkage();
                }
                break;
            case R.id.tb_white_light_linkage:
                if (camera != null && camera.getProductAllInfo() != null && camera.getDetectConfig() != null && camera.getDetectConfig().getMotionDetectConfig() != null) {
                    int mask = 0x100;
                    // Same flip on bit 8 (mask 0x100). For example, 0x101 becomes 0x001, and 0x001
                    // becomes 0x101.
                    int mask1 = AppUtils.getBit(camera.getDetectConfig().getMotionDetectConfig().linkage, 8);
                    if (mask1 == 1) {  // 然后根据当前状态进行修改
                        camera.getDetectConfig().getMotionDetectConfig().linkage -= mask;
                    } else {
                        camera.getDetectConfig().getMotionDetectConfig().linkage += mask;
                    }
                    saveWhiteLightLinkage();
                }
                break;
            case R.id.item_alarm_recording_duration:
                // Sub-screens read the camera from the global store, so it is put back before each
                // one starts.
                ZendevoApplication.getInstance().putGlobal("global_current_camera", camera);
                startActivity(new Intent(IntelligentDetectionActivity.this, AlarmRecordingDurationActivity.class));
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

                break;
            case R.id.item_device_face_sensitivity:
                ZendevoApplication.getInstance().putGlobal("global_current_camera", camera);
                Intent faceSensitivityIntent = new Intent(this, AlertSensitivityActivity.class);
                faceSensitivityIntent.putExtra("alertType", AlertType.FACE);
                // faceConfig may still be null here if the face config has not loaded yet.
                faceSensitivityIntent.putExtra("faceDetectConfig", faceConfig);
                startActivity(faceSensitivityIntent);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case R.id.item_face_sensitivity:
                // Opens only after the device face setting has loaded, because the setting is
                // passed as an extra.
                if (deviceFaceSetting != null) {
                    ZendevoApplication.getInstance().putGlobal("global_current_camera", camera);
                    Intent faceSensitivityDeviceIntent = new Intent(IntelligentDetectionActivity.this, IntelligentFaceSensitivityActivity.class);
                    faceSensitivityDeviceIntent.putExtra("deviceFaceSetting", deviceFaceSetting);
                    startActivity(faceSensitivityDeviceIntent);
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }
                break;
            case R.id.tb_detection:
                // 如果已经订阅云录像服务，则关闭检测时弹出提示框
                boolean isSubscribed = false;
                // Detection counts as subscribed when any cloud record service has a non-empty
                // belongServer. The scan stops at the first one found.
                Iterator<CloudRecordService> iterator = camera.getActiveGrant().getCloudRecordServiceList().iterator();
                while (iterator.hasNext()) {
                    CloudRecordService cloudRecordService = iterator.next();
                    if (!TextUtils.isEmpty(cloudRecordService.getBelongServer())) {
                        isSubscribed = true;
                        break;
                    }
                }
                // isChecked already holds the new state, so false means the user is turning
                // detection off.
                if (isSubscribed && !tb_detection.isChecked()) {   // 打开去关闭，跳出提示框
                    showMotionTipDialog();
                } else if (faceDetectSupported && faceConfig != null && 1 == faceConfig.isEnable) {
                    alertSettingPresenter.setFaceDetectEnable(camera, false, false);
                } else {
                    alertSettingPresenter.setMotionDetectEnable(camera, tb_detection.isChecked());
                }
                break;
            case R.id.tb_smart_tracking:
                alertSettingPresenter.setSmartTrackingEnable(camera, tb_smart_tracking.isChecked());
                break;
            case R.id.item_sensitivity:
                ZendevoApplication.getInstance().putGlobal("global_current_camera", camera);
                Intent intent = new Intent(this, AlertSensitivityActivity.class);
                // Every sub-screen below gets the camera through the global store and the mode
                // through the alertType extra.
                intent.putExtra("alertType", AlertType.MOTION);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case R.id.item_triggered_interval:
                ZendevoApplication.getInstance().putGlobal("global_current_camera", camera);
                Intent tIntent = new Intent(this, TriggerIntervalActivity.class);
                tIntent.putExtra("alertType", AlertType.MOTION);
                startActivity(tIntent);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case R.id.rl_schedule:
                ZendevoApplication.getInstance().putGlobal("global_current_camera", camera);
                Intent cIntent = new Intent(this, AlertCycleActivity2.class);
                cIntent.putExtra("alertType", AlertType.MOTION);
                startActivity(cIntent);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case R.id.ly_specify_detect_area:
                if (camera != null && camera.getProductAllInfo() != null && camera.getDetectConfig() != null && camera.getDetectConfig().getMotionDetectConfig() != null) {
                    ZendevoApplication.getInstance().putGlobal("global_current_camera", camera);
                    // Doorbells get their own area screen. Otherwise, the two-area screen opens
                    // only when multi-area is supported and more than one area object exists.
                    if (AppUtils.isDoorbell(camera)) {
                        ActivityNavigator.navigate(IntelligentDetectionActivity.this, DoorbellAlarmAreaSettingActivity.class, false);
                    } else {
                        if (AppUtils.isMultiAreaSupported(camera) && camera.getDetectConfig().getMotionDetectConfig().area_object != null && camera.getDetectConfig().getMotionDetectConfig().area_object.length > 1) {
                            ActivityNavigator.navigate(IntelligentDetectionActivity.this, AlarmTwoAreaSettingActivity.class, false);
                        } else {
                            ActivityNavigator.navigate(IntelligentDetectionActivity.this, AlarmAreaSettingActivity.class, false);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Only presses reach the switch. The check() calls from refreshDetectionView and the dialog
     * cancel handlers are not presses, so redraws never send commands.
     */
    private void onRadioChecked(RadioGroup group, int checkedId) {
        // 只处理用户点击引起的切换
        if (checkedId != 0 && ((RadioButton) findViewById(checkedId)).isPressed()) {
            switch (checkedId) {
                case R.id.rb_intelligent_human_detect: // 人体侦测
                    // With the intelligent cloud service on, switching modes waits for the
                    // confirmation dialog.
                    if (intelligentCloudEnabled) {
                        showHumanConfirmDialog(checkedId);
                    } else if (3 == humanDetectStatus) {
                        alertSettingPresenter.setHumanDetectEnable(camera, true);
                        // applyCheckedMode switches off the mode still stored in checkedRadioId,
                        // so it must run before checkedRadioId takes the new id. For example,
                        // moving from face to human sends setFaceDetectEnable(false, true) and
                        // then records human.
                        applyCheckedMode();
                        checkedRadioId = checkedId;
                    } else {
                        openHumanDetectIntro(humanDirectEvent);
                    }
                    break;
                case R.id.rb_intelligent_face_detect: // 人脸侦测
                    if (intelligentCloudEnabled) {
                        showFaceConfirmDialog(checkedId);
                    } else {
                        alertSettingPresenter.setFaceDetectEnable(camera, true, false);
                        // In face mode the general alert rows are hidden, matching what
                        // refreshDetectionView shows for an enabled face config.
                        ll_alert_setting.setVisibility(View.GONE);
                        applyCheckedMode();
                        checkedRadioId = checkedId;
                    }
                    break;
                case R.id.rb_intelligent_motion_detect:
                    // Choosing motion only switches off the previous mode. No motion command is
                    // sent from here.
                    applyCheckedMode();
                    checkedRadioId = checkedId;
                    break;
            }
        }
    }

    /***************************************  以下为私有方法   ***************************************/

    private void initControl() {
        //初始化命令类
        presenter = new EllaRaCommandImpl();
        // The presenter must be attached before onResume issues its first load, because results
        // come back through this view.
        alertSettingPresenter = new AlertSettingPresenter();
        alertSettingPresenter.attachView(this);

        ((TextView) findViewById(R.id.navigate_title))
                .setText(getResources().getString(R.string.enable_motion_detection));

        // The titles and motion label depend on isEnablePIRDetect. Without product info, the
        // layout's defaults remain.
        if (camera != null && camera.getProductAllInfo() != null) {
            ProductAllInfo allInfo = camera.getProductAllInfo();
            if (allInfo != null) {
                // 判断是否是人体报警模式
                int enablePIRDetect = allInfo.isEnablePIRDetect;
                if (enablePIRDetect == 1) {
                    ((TextView) findViewById(R.id.navigate_title)).setText(R.string.live_video_detect_activity);
                    ((TextView) findViewById(R.id.tv_detection)).setText(R.string.live_video_detect_activity);

                    rb_intelligent_motion_detect.setText(R.string.alarm_setting_activity_detection);
                    setDescriptionText(rb_intelligent_motion_detect, R.string.live_video_detect_activity);
                } else {
                    ((TextView) findViewById(R.id.navigate_title)).setText(R.string.live_video_detect_motion);
                    ((TextView) findViewById(R.id.tv_detection)).setText(R.string.live_video_detect_motion);

                    rb_intelligent_motion_detect.setText(R.string.enable_motion_detection);
                    setDescriptionText(rb_intelligent_motion_detect, R.string.setting_motion_detection_option_des);
                }

                // The recording duration and detection area rows depend on the camera's
                // capabilities, not on any loaded config.
                item_alarm_recording_duration.setVisibility(AppUtils.supportsRecordingDuration(camera) ? View.VISIBLE : View.GONE);

                ly_specify_detect_area.setVisibility(AppUtils.isDetectAreaUnsupported(camera) ? View.GONE : View.VISIBLE);
            }
        }

        // Appends to the layout's own labels, so these descriptions show before any config loads.
        setDescriptionText(rb_intelligent_human_detect, R.string.intelligent_human_detection_desc);
        setDescriptionText(rb_intelligent_face_detect, R.string.intelligent_face_detection_desc);

        // Both flags are set once here and gate the config loads and radio buttons for the whole
        // screen.
        humanDetectSupported = AppUtils.isHumanDetectSupported(camera);
        faceDetectSupported = AppUtils.isFaceDetectSupported(camera);

        rb_intelligent_face_detect.setVisibility(faceDetectSupported ? View.VISIBLE : View.GONE);
        rb_intelligent_human_detect.setVisibility(humanDetectSupported ? View.VISIBLE : View.GONE);

        // Attached after the labels are set up, so those changes do not pass through
        // onRadioChecked.
        setupModeListener();

    }


    /**
     * Rebuilds the screen from the stored configs. checkedRadioId is chosen in stages: motion when
     * motion detection is on, then human when pedestrian detection is on and cloudServiceStatus is
     * not NO_SERVER, then face when face detection is on. A later stage overrides an earlier one.
     */
    private void refreshDetectionView() {

        if (motionConfig != null) {
            // Once a motion config is stored, this requires the camera and its product info to be
            // non-null.
            int deviceCanPIRDetect = camera.getProductAllInfo().isEnablePIRDetect;
            // getEnable receives whether the device does PIR detection, so the enabled state is
            // read accordingly.
            boolean enable = motionConfig.getEnable(deviceCanPIRDetect == 1);

            if (enable) {
                tb_detection.setChecked(true);
                ll_alert_setting.setVisibility(View.VISIBLE);
                updateMotionOptionsVisibility();
                // 加载移动报警配置
                applyMotionConfig(motionConfig, deviceCanPIRDetect == 1);
                checkedRadioId = R.id.rb_intelligent_motion_detect;
            } else {
                tb_detection.setChecked(false);
                // With detection off, the mode group and the alert settings are hidden together.
                rg_motion_detection.setVisibility(View.GONE);
                ll_alert_setting.setVisibility(View.GONE);
            }
        }

        // 选择侦测模式
        if (humanDetectSupported && pedestrianConfig != null) {
            // Human mode is considered only while motion detection is on. Otherwise the mode group
            // is hidden.
            if (motionConfig != null && motionConfig.getEnable(camera.getProductAllInfo().isEnablePIRDetect == 1)) {
                updateMotionOptionsVisibility();
                boolean isSubscribed = cloudServiceStatus != ECloudServiceStatus.NO_SERVER;
                if (1 == pedestrianConfig.isEnable && isSubscribed) {
                    checkedRadioId = R.id.rb_intelligent_human_detect;
                    // 开启人体检测, 隐藏报警设置
                    ly_motion_alarm_warning.setVisibility(View.GONE);
                    tb_smart_tracking.setChecked(1 == pedestrianConfig.isTrackEnable);
                } else {
                    // 移动侦测
                    checkedRadioId = R.id.rb_intelligent_motion_detect;
                }
            } else {
                rg_motion_detection.setVisibility(View.GONE);
            }
        }
        // The device-face row is hidden first and shown again only when face detection is enabled.
        item_device_face_sensitivity.setVisibility(View.GONE);
        if (faceDetectSupported && faceConfig != null) {
            if (1 == faceConfig.isEnable) {
                // Face mode forces the master toggle on and hides the general alert rows.
                updateMotionOptionsVisibility();
                tb_detection.setChecked(true);
                ll_alert_setting.setVisibility(View.GONE);
                item_device_face_sensitivity.setVisibility(View.VISIBLE);
                updateFaceSensitivityText(faceConfig);
                checkedRadioId = R.id.rb_intelligent_face_detect;
            } else {
                item_face_sensitivity.setVisibility(View.GONE);
            }
        }

        // check() is not a press, so onRadioChecked ignores it and no command is sent.
        rg_motion_detection.check(checkedRadioId);
        if (checkedRadioId == R.id.rb_intelligent_human_detect) {
            // The smart tracking row appears only in human mode and only when the camera supports
            // it.
            ly_smart_tracking.setVisibility(AppUtils.supportsSmartTracking(camera) ? View.VISIBLE : View.GONE);
        } else {
            ly_smart_tracking.setVisibility(View.GONE);
        }

        // 敏感度描述
        tv_sensitivity_desc.setText(R.string.detection_sensitivity);
        // item_face_sensitivity ends up hidden after every refresh, whichever branch ran above.
        item_face_sensitivity.setVisibility(View.GONE);

        updateLinkageVisibility(true);
    }

    /**
     * Fills the motion rows from one config. It can also write the config back to the camera when
     * pirEnabled is true.
     */
    private void applyMotionConfig(MotionDetectConfig config, boolean pirEnabled) {
        if (config == null) {
            return;
        }
        // region 移动报警的联动设置
        // 报警联动开关
        tb_alarm_linkage.setChecked(AppUtils.getBit(config.linkage, 0) == 1);
        // 白光灯联动开关
        tb_white_light_linkage.setChecked(AppUtils.getBit(config.linkage, 8) == 1);
        // endregion

        // region 灵敏度
        updateSensitivityText(config);
        // endregion

        // region 触发间隔
        // 判断触发间隔的值是否超出可选值，如果超出则值为10
        int trigger = Math.max(config.triggerInterval, 0);
        // Values outside 0, 5, 10, 25 and 55 become 10, and the label shows the value plus 5. For
        // example, 7 becomes 10 and shows 15, 25 shows 30, and a negative value becomes 0 and
        // shows 5.
        trigger = trigger != 0 && trigger != 5 && trigger != 10 && trigger != 25 && trigger != 55 ? 10 : trigger;
        tv_triggered_interval.setText((trigger + 5) + getResources().getString(R.string.second));
        // endregion

        // region 报警计划
        String scheduleText = AppUtils.getScheduleText(IntelligentDetectionActivity.this, config.schedule);
        tv_schedule_time.setText(scheduleText);
        // endregion

        // region 侦测区域
        if (!AppUtils.isDoorbell(camera)) {     // 值为true，表示是门铃
            // area_object takes precedence over area_array when both are present.
            if (config.area_object != null) {
                if (AppUtils.isMultiAreaSupported(camera) && config.area_object.length > 1) {
                    // 是全屏
                    tv_detect_area.setText(AppUtils.isTwoAreaFullScreen(config) ? getResources().getString(R.string.detect_area_fullscreen) : getResources().getString(R.string.detect_area_somescreen));
                } else {
                    // 是全屏
                    tv_detect_area.setText(AppUtils.isAreaFullScreen(config) ? getResources().getString(R.string.detect_area_fullscreen) : getResources().getString(R.string.detect_area_somescreen));
                }
            } else if (config.area_array != null) {
                // The grid defaults to 10x10. Multi-area cameras use the config's own size, or
                // 18x22 when either dimension is 0. For example, a 0x12 size becomes 18x22.
                int rowNumber = 10;
                int colNumber = 10;
                if (AppUtils.isMultiAreaSupported(camera)) {
                    rowNumber = config.rowNumber;
                    colNumber = config.colNumber;
                    // 行数或列数未设置时使用默认的18x22
                    if (rowNumber == 0 || colNumber == 0) {
                        rowNumber = 18;
                        colNumber = 22;
                    }
                }
                tv_detect_area.setText(AppUtils.isAreaArrayFullScreen(config.area_array, rowNumber, colNumber) ? getResources().getString(R.string.detect_area_fullscreen) : getResources().getString(R.string.detect_area_somescreen));
            }
        }
        // endregion

        if (pirEnabled) {
            // 移动报警与人体报警只开了一个时，同时打开两者
            if ((config.moveAlarmEnable ^ config.pirAlarmEnable) == 1) {
                config.moveAlarmEnable = 1;
                config.pirAlarmEnable = 1;
                // The adjusted config is written back to the camera before presenter.getNtpConfig
                // is called with no callback.
                camera.getDetectConfig().setMotionDetectConfig(config);
                // 发送命令
                presenter.getNtpConfig(camera, null);
            }
        }

        // 再次设置关闭提示
        updateMotionWarningVisibility(scheduleText);
    }

    private void updateMotionWarningVisibility(String text) {
        // Shows the warning row only when the schedule text equals the schedule_close string.
        boolean isClose = text.equals(getResources().getString(R.string.schedule_close));
        if (isClose) {
            ly_motion_alarm_warning.setVisibility(View.VISIBLE);
        } else {
            ly_motion_alarm_warning.setVisibility(View.GONE);
        }
    }

    /**
     * Appends a newline and a smaller, tinted description, so callers must reset the text first or
     * the description repeats.
     */
    private void setDescriptionText(RadioButton radioButton, int resId) {
        radioButton.append("\n");
        String optionDes = getString(resId);
        SpannableString optionDesSpan = new SpannableString(optionDes);
        // The colour is one of two translucent values, chosen by
        // AppConfig.ThemeSettings.themeStyle.
        optionDesSpan.setSpan(new ForegroundColorSpan(Color.parseColor(AppConfig.ThemeSettings.themeStyle == 0 ? "#66000000" : "#66FFFFFF")), 0, optionDesSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The size is converted from 12dp to pixels, because AbsoluteSizeSpan here takes pixels.
        optionDesSpan.setSpan(new AbsoluteSizeSpan(DensityUtil.dpToPx(this, 12.0F)), 0, optionDesSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        radioButton.append(optionDesSpan);
    }


    private void updateMotionOptionsVisibility() {
        // The mode group and its divider show only when at least one of face or human detection is
        // supported.
        if (!faceDetectSupported && !humanDetectSupported) {
            rg_motion_detection.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        } else {
            line.setVisibility(View.VISIBLE);
            rg_motion_detection.setVisibility(View.VISIBLE);
        }
    }

    private void setupModeListener() {
        // Every checked change on the group is routed through onRadioChecked, which filters out
        // non-press changes.
        rg_motion_detection.setOnCheckedChangeListener((RadioGroup radioGroup, int checkedId) -> onRadioChecked(radioGroup, checkedId));
    }

    /**
     * Switches off the mode still recorded in checkedRadioId. Only face and human have an off
     * step, so leaving motion mode sends nothing from here.
     */
    private void applyCheckedMode() {
        switch (checkedRadioId) {
            case R.id.rb_intelligent_face_detect:
                alertSettingPresenter.setFaceDetectEnable(camera, false, true);
                break;
            case R.id.rb_intelligent_human_detect:
                alertSettingPresenter.setHumanDetectEnable(camera, false);
                break;
        }
    }

    private void openHumanDetectIntro(int fromEvent) {
        ZendevoApplication.getInstance().putGlobal("global_current_camera", camera);
        Map<String, Serializable> extraParams = new HashMap<>();
        extraParams.put("direct_event", fromEvent);
        // The active_cloud_service flag is added only for cloudServiceEvent and only when
        // currentCloudServer is set.
        if (currentCloudServer != null && cloudServiceEvent == fromEvent) {
            extraParams.put("active_cloud_service", "active_cloud_service");
        }
        PedestrianDetectConfig pedestrianDetectConfig = this.pedestrianConfig;
        // The pedestrian config is passed along only when it has already loaded.
        if (pedestrianDetectConfig != null) {
            extraParams.put("human_detect_config", pedestrianDetectConfig);
        }
        ActivityNavigator.navigateWithExtras(this, HumanDetectIntroduceActivity.class, false, extraParams);
    }

    private void dismissProgress() {
        hideProgress("");
    }

    /**
     * The dialog opens before the views are looked up, because findViewById on a Dialog finds
     * views only after its content exists.
     */
    private void showFaceConfirmDialog(int checkedId) {
        Dialog dialog = new Dialog(this, R.style.myDialog);
        dialog.setContentView(R.layout.common_confirm_dialog);
        dialog.show();
        TextView cancel = dialog.findViewById(R.id.delete_cancel);
        TextView confirm = dialog.findViewById(R.id.delete_ok);
        TextView title = dialog.findViewById(R.id.tv_delete_title);
        confirm.setText(R.string.schedule_confirm);
        cancel.setText(R.string.s_give_up);
        title.setText(R.string.intelligent_recognition_open_face_detect);
        // The new id is captured so confirmation records it and cancelling leaves checkedRadioId
        // unchanged.
        confirm.setOnClickListener(v -> confirmFaceEnable(dialog, checkedId, v));
        cancel.setOnClickListener(v -> cancelFaceChoice(dialog, v));
    }

    /**
     * Same steps as the direct face branch in onRadioChecked: enable face, hide the alert rows,
     * switch off the old mode, then record the new id.
     */
    private void confirmFaceEnable(Dialog dialog, int checkedId, View v) {
        dialog.dismiss();
        alertSettingPresenter.setFaceDetectEnable(camera, true, false);
        ll_alert_setting.setVisibility(View.GONE);
        applyCheckedMode();
        checkedRadioId = checkedId;
    }

    private void cancelFaceChoice(Dialog dialog, View v) {
        dialog.dismiss();
        // Re-checks the previous id to undo the user's selection. This is not a press, so no
        // command follows.
        rg_motion_detection.check(checkedRadioId);
    }

    private void showHumanConfirmDialog(int checkedId) {
        Dialog dialog = new Dialog(this, R.style.myDialog);
        dialog.setContentView(R.layout.common_confirm_dialog);
        dialog.show();
        TextView cancel = dialog.findViewById(R.id.delete_cancel);
        TextView confirm = dialog.findViewById(R.id.delete_ok);
        TextView title = dialog.findViewById(R.id.tv_delete_title);
        confirm.setText(R.string.schedule_confirm);
        cancel.setText(R.string.s_give_up);
        // Uses the shared confirm layout, with the title changed for human detection.
        title.setText(R.string.intelligent_recognition_open_human_detect);
        confirm.setOnClickListener(v -> confirmHumanEnable(dialog, checkedId, v));
        cancel.setOnClickListener(v -> cancelHumanChoice(dialog, v));
    }

    private void confirmHumanEnable(Dialog dialog, int checkedId, View v) {
        dialog.dismiss();
        // Confirmation still depends on the status: 3 enables human mode, and any other value
        // opens the intro screen without changing the selection.
        if (3 == humanDetectStatus) {
            alertSettingPresenter.setHumanDetectEnable(camera, true);
            applyCheckedMode();
            checkedRadioId = checkedId;
        } else {
            openHumanDetectIntro(humanDirectEvent);
        }
    }

    private void cancelHumanChoice(Dialog dialog, View v) {
        dialog.dismiss();
        // Restores the previous radio selection without triggering onRadioChecked.
        rg_motion_detection.check(checkedRadioId);
    }

    private void updateFaceSensitivityText(FaceDetectConfig config) {
        if (tv_device_face_sensitivity != null) {
            // The values 60, 65 and 70 map to low, medium and high. Any other value leaves the
            // label unchanged.
            switch (config.sensitivity) {
                case 60:
                    tv_device_face_sensitivity.setText(R.string.low);
                    break;
                case 65:
                    tv_device_face_sensitivity.setText(R.string.medium);
                    break;
                case 70:
                    tv_device_face_sensitivity.setText(R.string.high);
                    break;
            }
        }

    }

    private void showMotionTipDialog() {
        Dialog dialog = new Dialog(this, R.style.myDialog);
        dialog.setContentView(R.layout.motion_detection_tip_dialog);
        dialog.show();
        // Not cancelable, so the dialog closes only through its four buttons.
        dialog.setCancelable(false);
        TextView btnCloseAnyway = dialog.findViewById(R.id.close_anyway);
        TextView btnNotDisturb = dialog.findViewById(R.id.not_disturb);
        TextView btnPushMessage = dialog.findViewById(R.id.push_message);
        TextView btnCancel = dialog.findViewById(R.id.cancel);
        // Only closeAnyway sends a command. Cancel flips the toggle back, and the other two
        // buttons open settings screens.
        btnCloseAnyway.setOnClickListener(v -> confirmMotionTipClose(dialog, v));
        btnNotDisturb.setOnClickListener(v -> openNotDisturbSettings(dialog, v));
        btnPushMessage.setOnClickListener(v -> openGeneralSettings(dialog, v));
        btnCancel.setOnClickListener(v -> revertDetectionToggle(dialog, v));
    }

    private void confirmMotionTipClose(Dialog dialog, View v) {
        dialog.dismiss();
        // Same choice as the direct tb_detection branch once the user confirms turning detection
        // off.
        if (faceDetectSupported && faceConfig != null && 1 == faceConfig.isEnable) {
            alertSettingPresenter.setFaceDetectEnable(camera, false, false);
        } else {
            alertSettingPresenter.setMotionDetectEnable(camera, tb_detection.isChecked());
        }
    }

    private void openNotDisturbSettings(Dialog dialog, View v) {
        dialog.dismiss();
        ActivityNavigator.navigate(IntelligentDetectionActivity.this, ReportDisturbTimeActivity.class, false);
    }

    private void openGeneralSettings(Dialog dialog, View v) {
        dialog.dismiss();
        ActivityNavigator.navigate(IntelligentDetectionActivity.this, GeneralActivity.class, false);
    }

    private void revertDetectionToggle(Dialog dialog, View v) {
        dialog.dismiss();
        // Undoes the flip the toggle made on click, because no command was sent.
        tb_detection.setChecked(!tb_detection.isChecked());
    }

    private void updateLinkageVisibility(boolean motionOptionSelected) {
        if (camera != null && ly_white_light_linkage != null) {
            if (motionOptionSelected) {
                // Each linkage row shows when the camera supports that linkage or its IPC UID
                // matches either linkage model check.
                ly_white_light_linkage.setVisibility(AppUtils.supportsWhiteLightLinkage(camera) || AppUtils.isLinkageModelUid(camera.getIpcUid()) || AppUtils.isLightLinkageModelUid(camera.getIpcUid()) ? View.VISIBLE : View.GONE);
                ly_alarm_linkage.setVisibility(AppUtils.supportsAlarmLinkage(camera) || AppUtils.isLinkageModelUid(camera.getIpcUid()) || AppUtils.isLightLinkageModelUid(camera.getIpcUid()) ? View.VISIBLE : View.GONE);
            } else {
                ly_white_light_linkage.setVisibility(View.GONE);
                ly_alarm_linkage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sets the motion sensitivity label from area_array's single value or from an area object's
     * value. Both use the same 0 to 4 mapping.
     */
    private void updateSensitivityText(MotionDetectConfig config) {
        if (tv_sensitivity != null) {
            // 灵敏度
            if (config.area_array != null) {
                // A value of -1 is rewritten to 0 inside the config itself, so the shown label and
                // the stored value stay the same.
                if (config.sensitivity == -1) {
                    // 如果设备的灵敏度值为-1,则把灵敏度默认值设为低灵敏度
                    config.sensitivity = 0;
                }
                // 0 to 4 map to low, medium, high, lower and lowest. Other values leave the label
                // unchanged.
                switch (config.sensitivity) {
                    case 0:
                        tv_sensitivity.setText(R.string.low);
                        break;
                    case 1:
                        tv_sensitivity.setText(R.string.medium);
                        break;
                    case 2:
                        tv_sensitivity.setText(R.string.high);
                        break;
                    case 3:
                        tv_sensitivity.setText(R.string.lower);
                        break;
                    case 4:
                        tv_sensitivity.setText(R.string.lowest);
                        break;
                }
            } else if (config.area_object != null) {
                MotionDetectConfig.AreaInfo[] object = config.area_object;
                MotionDetectConfig.AreaInfo areaInfo;
                if (object != null) {
                    // 取出object数组里第一个enable为1的下标，没有则取0
                    int index = 0;
                    // Uses the first enabled area, or index 0 when none is enabled. For example,
                    // with enable flags 0, 1, 1 the index is 1.
                    for (int i = 0; i < object.length; i++) {
                        if (object[i].enable == 1) {
                            index = i;
                            break;
                        }
                    }
                    areaInfo = object[index];
                    if (areaInfo.sensitivity == -1) {
                        // 如果设备的灵敏度值为-1,则把灵敏度默认值设为低灵敏度
                        areaInfo.sensitivity = 0;
                    }
                    switch (areaInfo.sensitivity) {
                        case 0:
                            tv_sensitivity.setText(R.string.low);
                            break;
                        case 1:
                            tv_sensitivity.setText(R.string.medium);
                            break;
                        case 2:
                            tv_sensitivity.setText(R.string.high);
                            break;
                        case 3:
                            tv_sensitivity.setText(R.string.lower);
                            break;
                        case 4:
                            tv_sensitivity.setText(R.string.lowest);
                            break;
                    }
                } else {
                    // 默认值
                    tv_sensitivity.setText(R.string.low);
                }
            }
        }
    }

    /**
     * Saves the white light bit already flipped by onClick. Progress shows only when product info
     * exists, and it is dismissed by the callbacks below.
     */
    private void saveWhiteLightLinkage() {
        if (camera != null && camera.getProductAllInfo() != null) {
            showProgress();
            if (camera.getDetectConfig() != null && camera.getDetectConfig().getMotionDetectConfig() != null) {
                // 先做处理
                camera.getDetectConfig().getMotionDetectConfig().linkage = AppUtils.formatLinkage(camera.getDetectConfig().getMotionDetectConfig().linkage);
                presenter.getNtpConfig(camera, new OperationCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        // On success only progress is hidden, so the flipped bit and the toggle
                        // state stay as they are.
                        dismissProgress();
                    }

                    @Override
                    public void onComplete() {
                        // XOR with 0x100 flips bit 8 back. For example, 0x001 returns to 0x101,
                        // and the toggle flips back to match.
                        camera.getDetectConfig().getMotionDetectConfig().linkage ^= 0x100;
                        tb_white_light_linkage.setChecked(!tb_white_light_linkage.isChecked());
                        dismissProgress();
                    }

                    @Override
                    public void onProgress(Object oldT, int errorCode) {
                        // onProgress undoes the change in the same way as onComplete.
                        camera.getDetectConfig().getMotionDetectConfig().linkage ^= 0x100;
                        tb_white_light_linkage.setChecked(!tb_white_light_linkage.isChecked());
                        dismissProgress();
                    }
                });
            }
        }
    }

    /**
     * Saves the alarm linkage bit flipped by onClick, using the same callback pattern as
     * saveWhiteLightLinkage.
     */
    private void saveAlarmLinkage() {
        if (camera != null && camera.getProductAllInfo() != null) {
            showProgress();
            if (camera.getDetectConfig() != null && camera.getDetectConfig().getMotionDetectConfig() != null) {
                // 先做处理
                camera.getDetectConfig().getMotionDetectConfig().linkage = AppUtils.formatLinkage(camera.getDetectConfig().getMotionDetectConfig().linkage);
                presenter.getNtpConfig(camera, new OperationCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        dismissProgress();
                    }

                    @Override
                    public void onComplete() {
                        // XOR with 0x01 flips bit 0 back. For example, 0x100 returns to 0x101, and
                        // the toggle flips back to match.
                        camera.getDetectConfig().getMotionDetectConfig().linkage ^= 0x01;
                        tb_alarm_linkage.setChecked(!tb_alarm_linkage.isChecked());
                        dismissProgress();
                    }

                    @Override
                    public void onProgress(Object oldT, int errorCode) {
                        // onProgress also undoes bit 0 and the toggle before hiding progress.
                        camera.getDetectConfig().getMotionDetectConfig().linkage ^= 0x01;
                        tb_alarm_linkage.setChecked(!tb_alarm_linkage.isChecked());
                        dismissProgress();
                    }
                });
            }
        }
    }
}
