package com.zendevo.zendevo.module.setting.alert;

import com.ellara.sdk.ipc.EllaRaJNI;
import com.ellara.sdk.ipc.IOAlarmConfig;
import com.generalcomp.pixelshome.R;

/**
 * The IO alarm input: on or off and its level (normally open or closed), and clearing the alarm
 * output. The config loaded is the one kept on the camera, which live view's switch shows, so a
 * change kept by the device is kept there too.
 */
public class IODetectionActivity extends AlertOptionActivity {
    private IOAlarmConfig config;

    public IODetectionActivity() {
        super(R.string.live_video_detect_io);
    }

    @Override
    protected void load() {
        findViewById(R.id.btn_clear_alarm_output).setVisibility(android.view.View.VISIBLE);
        cameraApi.getMotionConfig(camera, loaded(result -> {
            config = (IOAlarmConfig) result;
            showEnable(config.enable);
            showChoices(R.string.alert_option_alarm_level, labels(R.string.alert_option_normally_open, R.string.alert_option_normally_closed), config.alarmLevel);
        }));
    }

    @Override
    protected void save() {
        config.enable = enable();
        config.alarmLevel = choice(config.alarmLevel);
        onDevice(handle -> EllaRaJNI.SetIOAlarmConfig(handle, config));
    }

    @Override
    protected void clearOutput() {
        showProgress();
        onDevice(EllaRaJNI::ClearIOAlarmOutput);
    }
}
