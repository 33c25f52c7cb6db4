/*
 * Lets the user pick the camera's sleep mode (on, off or scheduled) and keeps the radio buttons,
 * the current Camera object and the device in step. create binds the views and reads the current
 * camera from the application's global store. onResume then asks the device for the sleep
 * configuration, and applySleepConfig shows it. Each radio click edits the shared sleepConfig
 * field and sends it through saveSleepConfig, and the screen switches to the chosen mode only
 * after the device reports success. The schedule row instead stores mode 3 on the camera and opens
 * AlertCycleActivity2.
 */
package com.zendevo.zendevo.module.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.userwidget.VariableRadioButton2;
import com.zendevo.zendevo.device.command.CameraOperations;
import com.zendevo.zendevo.device.command.EllaRaCommandImpl;
import com.zendevo.zendevo.device.command.OperationCallback;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.EAlexaState;
import com.zendevo.zendevo.module.setting.alert.AlertCycleActivity2;
import com.zendevo.zendevo.module.setting.alert.AlertType;
import com.zendevo.zendevo.util.AppUtils;
import com.ellara.sdk.ipc.ScheduleSleepConfig;
import com.generalcomp.pixelshome.R;
import com.google.gson.Gson;

import json.core.JsonResult;

public class SleepModeSettingActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.navigate_title)
    TextView navigate_title;
    @BindView(R.id.rb_sleep_vision_off)
    VariableRadioButton2 rb_sleep_vision_off;
    @BindView(R.id.rb_sleep_vision_on)
    VariableRadioButton2 rb_sleep_vision_on;
    @BindView(R.id.rb_sleep_vision_schedule)
    VariableRadioButton2 rb_sleep_vision_schedule;
    @BindView(R.id.ll_sleep_schedule_setting)
    LinearLayout ll_sleep_schedule_setting;
    @BindView(R.id.tv_sleep_schedule_mode)
    TextView tv_sleep_schedule_mode;
    /**
     * Created in initControl and used both for the read in loadSleepConfig and for the write in
     * saveSleepConfig.
     */
    CameraOperations cameraApi;
    private Camera camera;
    /**
     * Null until a load succeeds or a click creates an empty one. The load callback replaces it,
     * and onClick mutates it in place.
     */
    private ScheduleSleepConfig sleepConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void create() {
        // The layout must be set before binding, because every bound view is looked up in it.
        setContentView(R.layout.activity_sleep_mode_setting);
        ButterKnife.bind(this);
        AppConfig.activityList.add(this);
        initControl();
    }

    @Override
    protected void onRelease() {
    }

    private void initControl() {
        cameraApi = new EllaRaCommandImpl();
        this.camera = (Camera) ZendevoApplication.getInstance().getGlobalObject("global_current_camera", false);

        navigate_title.setText(R.string.alexa_camera_sleep_mode);

        // The intent flag sets only the initial on/off radios. The schedule radio and the schedule
        // row are left alone until the device configuration arrives.
        boolean tb_sleep_switch = getIntent().getBooleanExtra("tb_sleep_switch", false);
        if (tb_sleep_switch) {
            rb_sleep_vision_on.setChecked(true);
            rb_sleep_vision_off.setChecked(false);
        } else {
            rb_sleep_vision_on.setChecked(false);
            rb_sleep_vision_off.setChecked(true);
        }
    }

    @Override
    @OnClick({R.id.btn_navigate_left, R.id.ll_sleep_schedule_setting, R.id.rb_sleep_vision_on, R.id.rb_sleep_vision_off, R.id.rb_sleep_vision_schedule})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_navigate_left) {
            finish();
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        } else if (id == R.id.ll_sleep_schedule_setting) {
            // Mode 3 with state 0 is written only to the camera object and is not sent to the
            // device here. The schedule editor is then opened with SLEEP_SCHEDULE as its alertType
            // extra.
            if (this.sleepConfig == null) {
                this.sleepConfig = new ScheduleSleepConfig();
            }
            this.sleepConfig.state = 0;
            this.sleepConfig.mode = 3;
            camera.setScheduleSleepConfig(this.sleepConfig);
            Logger.log("SleepModeSettingActivity", "setting mScheduleDatas=" + new Gson().toJson(this.sleepConfig));
            Intent intent = new Intent(this, AlertCycleActivity2.class);
            intent.putExtra("alertType", AlertType.SLEEP_SCHEDULE);
            startActivity(intent);
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        } else if (id == R.id.rb_sleep_vision_on) {
            if (this.sleepConfig == null) {
                this.sleepConfig = new ScheduleSleepConfig();
            }
            // State is paired with mode: modes 1 and 3 use state 0, which applySleepConfig maps to
            // SLEEP, while mode 2 uses state 1, which it maps to WAKE.
            this.sleepConfig.mode = 1;
            this.sleepConfig.state = 0;
            // The radios are not rechecked here. applySleepConfig updates them only once the
            // device accepts the change.
            saveSleepConfig(this.sleepConfig);
        } else if (id == R.id.rb_sleep_vision_off) {
            if (this.sleepConfig == null) {
                this.sleepConfig = new ScheduleSleepConfig();
            }
            this.sleepConfig.mode = 2;
            this.sleepConfig.state = 1;
            saveSleepConfig(this.sleepConfig);

        } else if (id == R.id.rb_sleep_vision_schedule) {
            if (this.sleepConfig == null) {
                this.sleepConfig = new ScheduleSleepConfig();
            }
            this.sleepConfig.mode = 3;
            this.sleepConfig.state = 0;
            saveSleepConfig(this.sleepConfig);

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the schedule editor, so the shown mode
        // is read again from the device.
        loadSleepConfig();
    }

    private void loadSleepConfig() {
        // Without a current camera nothing is requested, and the radios keep the intent-based
        // state set in initControl.
        if (camera == null)
            return;

        showProgress();

        // The reply to this call is turned into a string and parsed by Gson as a
        // ScheduleSleepConfig, which replaces the sleepConfig field before it is shown.
        cameraApi.getPtzPresets(camera, new OperationCallback() {
            @Override
            public void onSuccess(Object data) {
                // The progress indicator is hidden in each of the three callbacks, whichever one
                // the operation invokes.
                hideProgress("");

                JsonResult jsonResult = (JsonResult) data;
                Logger.log("SleepModeSettingActivity", "getSleepConfig json:" + jsonResult);
                Gson gson = new Gson();
                sleepConfig = gson.fromJson(jsonResult.toString(), ScheduleSleepConfig.class);
                Logger.log("SleepModeSettingActivity", "getSleepConfig config:" + gson.toJson(sleepConfig));
                applySleepConfig(sleepConfig);
            }

            @Override
            public void onComplete() {
                hideProgress("");
            }

            @Override
            public void onProgress(Object data, int percent) {
                hideProgress("");
            }
        });
    }

    private void saveSleepConfig(ScheduleSleepConfig config) {
        if (camera == null)
            return;
        showProgress();
        cameraApi.setSleepSchedule(camera, config, new OperationCallback() {
            @Override
            public void onSuccess(Object data) {
                hideProgress("");
                JsonResult jsonResult = (JsonResult) data;
                // Applies the config that was sent rather than the reply, so the UI and the camera
                // object reflect this screen's request. When called from onClick, config is the
                // same object as the sleepConfig field.
                applySleepConfig(config);
                Logger.log("SleepModeSettingActivity", "setDeviceSleepMode json:" + jsonResult.toString());
            }

            @Override
            public void onComplete() {
                hideProgress("");
            }

            @Override
            public void onProgress(Object data, int percent) {
                hideProgress("");
            }
        });
    }

    /**
     * Modes other than 1, 2 or 3 leave the radios and schedule row untouched, and states other
     * than 0 or 1 leave the camera's Alexa state unchanged. In every case the config is still
     * stored on the camera, and the camera is put back in the global store.
     */
    private void applySleepConfig(ScheduleSleepConfig notNullconfig) {
        // mode: 1 = sleep on, 2 = sleep off, 3 = scheduled
        int mode = notNullconfig.mode;
        if (mode == 1) {
            rb_sleep_vision_on.setChecked(true);
            rb_sleep_vision_off.setChecked(false);
            rb_sleep_vision_schedule.setChecked(false);
            ll_sleep_schedule_setting.setVisibility(View.GONE);
        } else if (mode == 2) {
            rb_sleep_vision_on.setChecked(false);
            rb_sleep_vision_off.setChecked(true);
            rb_sleep_vision_schedule.setChecked(false);
            ll_sleep_schedule_setting.setVisibility(View.GONE);
        } else if (mode == 3) {
            rb_sleep_vision_on.setChecked(false);
            rb_sleep_vision_off.setChecked(false);
            rb_sleep_vision_schedule.setChecked(true);
            ll_sleep_schedule_setting.setVisibility(View.VISIBLE);
            // Only the scheduled mode shows the schedule row, and its text is built from the
            // config's schedule.
            tv_sleep_schedule_mode.setText(AppUtils.getScheduleText(this, notNullconfig.schedule));
        }

        int state = notNullconfig.state;
        if (state == 0) {
            camera.setAlexaState(EAlexaState.SLEEP);
        } else if (state == 1) {
            camera.setAlexaState(EAlexaState.WAKE);
        }
        camera.setScheduleSleepConfig(notNullconfig);
        // Putting the camera back under "global_current_camera" lets later reads of that key see
        // the updated sleep settings.
        ZendevoApplication.getInstance().putGlobal("global_current_camera", this.camera);
    }
}
