/*
 * Shows recording settings for the current camera, which create takes from the application's
 * global object store. The user can toggle audio for scheduled and alarm recording, and can open
 * the SD card info and recording schedule screens. initControl creates the CameraOperations
 * object, then shows or hides each row by the camera's capabilities and loads the matching current
 * values. Device calls answer through OperationCallback's onSuccess, onProgress and onComplete,
 * which update the toggles and the progress indicator. A result code 2 from the SD card info
 * screen sets settingsChanged, which is passed back to this screen's caller on leaving.
 */
package com.zendevo.zendevo.module.setting;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.userwidget.VariableToggleButton;
import com.zendevo.zendevo.device.command.CameraOperations;
import com.zendevo.zendevo.device.command.EllaRaCommandImpl;
import com.zendevo.zendevo.device.command.OperationCallback;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.AppUtils;
import com.ellara.sdk.ipc.ScheduleRecordConfig;
import com.generalcomp.pixelshome.R;

import json.core.JsonException;
import json.core.JsonResult;

/**
 * file_name：SDCardSettingsActivity
 * 录像设置
 */

public class SDCardSettingsActivity extends BaseActivity {

    /**
     * Both toggles are filled during ButterKnife.bind in create, so they are null before that
     * call.
     */
    @BindView(R.id.tb_voice_recording_schedule)
    VariableToggleButton tb_voice_recording_schedule;
    @BindView(R.id.tb_voice_recording_alarm)
    VariableToggleButton tb_voice_recording_alarm;
    /**
     * Created in initControl, so every device call made here needs create to have run first.
     */
    CameraOperations cameraConfig;
    private Camera camera;
    /**
     * Becomes true only when the SD card info screen returns result code 2, and then stays true
     * while this activity lives.
     */
    private boolean settingsChanged = false;

    @Override
    public void create() {
        // The load methods and the alarm update method return early when this is null.
        camera = (Camera) ZendevoApplication.getInstance().getGlobalObject("global_current_camera", false);
        setContentView(R.layout.activity_sdcard_settings);
        // Binding must follow setContentView so the views exist, and must come before initControl,
        // whose load callbacks use the toggle fields.
        ButterKnife.bind(this);
        // The activity is added to AppConfig.activityList here and removed in onRelease(), so the
        // two calls must stay paired.
        AppConfig.activityList.add(this);
        initControl();
    }

    @Override
    protected void onRelease() {
        AppConfig.activityList.remove(this);
    }

    @OnClick({R.id.btn_navigate_left,R.id.tb_voice_recording_schedule,R.id.tb_voice_recording_alarm,R.id.ly_sd_card_info,R.id.ly_recording_schedule})
    public void onViewClicked(View v) {
        // Only ids listed in @OnClick reach this method; any other id falls to default and does
        // nothing.
        switch (v.getId()) {
            case R.id.btn_navigate_left:
                // With settingsChanged true, result 2 tells the caller that settings changed;
                // onBackPressed sets the same result again before finishing.
                if (settingsChanged) {
                    setResult(2, new Intent());
                    overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                }
                onBackPressed();
                break;
            case R.id.tb_voice_recording_schedule:  // 计划录像录音
                // The toggle's checked state at the moment of the click is sent as the requested
                // value.
                updateScheduleRecordAudio(tb_voice_recording_schedule.isChecked());
                break;
            case R.id.tb_voice_recording_alarm:
                updateAlarmRecordAudio(tb_voice_recording_alarm.isChecked());
                break;
            case R.id.ly_sd_card_info:
                Intent intent = new Intent(SDCardSettingsActivity.this, SDCardInfoActivity.class);
                // Request code 1 is matched in onActivityResult. For example, if SD card info
                // finishes with result 2, settingsChanged becomes true and going back returns 2 to
                // this screen's caller.
                startActivityForResult(intent, 1);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case R.id.ly_recording_schedule:
                ActivityNavigator.navigate(this, ScheduleRecordingActivity.class, false);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (1 == requestCode) {
            if (2 == resultCode) {
                settingsChanged = true;
            }
        }
    }

    /**
     * 〈计划录像的镜头声音设置〉
     */
    private void updateScheduleRecordAudio(final boolean checked) {
        // Without a cached schedule config there is nothing to change, so only a failure message
        // is shown, and only when popwindow exists.
        if (camera.getScheduleRecordConfig() != null) {
            showProgress();
            // The cached config object is changed before the device call; the failure callbacks
            // restore the old value.
            camera.getScheduleRecordConfig().isEnableAudio = checked ? 1 : 0;
            // camera is passed whole. onSuccess only hides the progress because the toggle already
            // shows the new state.
            cameraConfig.getWifiList(camera, new OperationCallback() {
                @Override
                public void onSuccess(Object result) {
                    hideProgress("");
                }

                @Override
                public void onComplete() {
                    tb_voice_recording_schedule.setChecked(!tb_voice_recording_schedule.isChecked());
                    camera.getScheduleRecordConfig().isEnableAudio = checked ? 0 : 1;
                    hideProgress("");
                }

                @Override
                public void onProgress(Object date, int progress) {
                    camera.getScheduleRecordConfig().isEnableAudio = checked ? 0 : 1;
                    tb_voice_recording_schedule.setChecked(!tb_voice_recording_schedule.isChecked());
                    hideProgress("");
                }

            });
        } else {
            if (popwindow != null) {
                popwindow.showMessage(ly_include, R.string.set_fail);
            }
        }
    }

    private void updateAlarmRecordAudio(final boolean checked) {
        if (null == camera) {
            return;
        }
        showProgress();
        // Maps the checked state to 1 or 0; for example, checked true gives val 1.
        int val = (!checked ? 0 : 1);
        cameraConfig.setRecordDuration(camera, val, new OperationCallback() {
            @Override
            public void onSuccess(Object result) {
                hideProgress("");
                // The toggle is set to the requested state only on success; onProgress and
                // onComplete just hide the progress.
                tb_voice_recording_alarm.setChecked(checked);
            }

            @Override
            public void onProgress(Object date, int progress) {
                hideProgress("");
            }

            @Override
            public void onComplete() {
                hideProgress("");
            }
        });
    }

    private void initControl() {
        cameraConfig = new EllaRaCommandImpl();
        TextView tv = (TextView) findViewById(R.id.navigate_title);
        tv.setText(getResources().getString(R.string.sd_card_settings));
        // A row is visible only when AppUtils reports the capability, and its value is loaded only
        // then, so a hidden toggle keeps its layout default.
        if (AppUtils.isSupportScheduleRecord(camera)) {
            findViewById(R.id.ly_recording_schedule).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_voice_recording_schedule).setVisibility(View.VISIBLE);
            loadScheduleRecordConfig(); // 加载计划录像IPC配置
        } else {
            findViewById(R.id.ly_recording_schedule).setVisibility(View.GONE);
            findViewById(R.id.rl_voice_recording_schedule).setVisibility(View.GONE);
        }
        if (AppUtils.isSupportAlarmRecordAudio(camera)) {
            findViewById(R.id.rl_voice_recording_alarm).setVisibility(View.VISIBLE);
            // 加载报警录像录音配置
            loadAlarmRecordAudio();
        } else {
            findViewById(R.id.rl_voice_recording_alarm).setVisibility(View.GONE);
        }
    }

    // 加载计划录像配置
    private void loadScheduleRecordConfig() {
        if (null == camera) {
            return;
        }
        showProgress();
        cameraConfig.getSoundConfig(camera, new OperationCallback() {

            @Override
            public void onSuccess(Object result) {
                // The success result is not read. Instead, the toggle is set from the schedule
                // config cached on camera and is checked when isEnableAudio is 1.
                // updateScheduleRecordAudio later edits this same cached object.
                ScheduleRecordConfig scheduleRecordConfig = camera.getScheduleRecordConfig();
                tb_voice_recording_schedule.setChecked((1 == scheduleRecordConfig.isEnableAudio));
                hideProgress("");
            }

            @Override
            public void onProgress(Object date, int progress) {
                // Both onProgress and onComplete are treated as failures here and show the same
                // message.
                hideProgress("");
                if (popwindow != null) {
                    popwindow.showMessage(ly_include, R.string.failed_get_device_info);
                }
            }

            @Override
            public void onComplete() {
                hideProgress("");
                if (popwindow != null) {
                    popwindow.showMessage(ly_include, R.string.failed_get_device_info);
                }
            }

        });
    }

    private void loadAlarmRecordAudio() {
        if (null == camera) {
            return;
        }
        // No progress indicator is shown for this load, and onComplete and onProgress do nothing,
        // so a failure leaves the toggle in its layout state with no message.
        cameraConfig.getAudioStatus(camera, new OperationCallback() {

            @Override
            public void onSuccess(Object result) {
                // result is cast to JsonResult. An "enable" value of 1 checks the toggle, and any
                // other integer unchecks it.
                JsonResult rlt = (JsonResult) result;
                Logger.log("SDCardSettingsActivity", "getAlarmRecordAudio succ:" + rlt.toString());
                // The toggle is only updated inside this branch; a JsonException thrown while reading
                // "enable" is logged and leaves it unchanged.
                if (!rlt.isNull("enable")) {
                    try {
                        int enable = rlt.getInt("enable");
                        tb_voice_recording_alarm.setChecked(1 == enable);
                    } catch (JsonException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onProgress(Object date, int progress) {
            }

        });
    }

    @Override
    public void onBackPressed() {
        // Result 2 is set before super.onBackPressed finishes the activity, so the caller receives
        // it; otherwise no result is set.
        if (settingsChanged) {
            setResult(2, new Intent());
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        }
        super.onBackPressed();
    }
}
