package com.zendevo.zendevo.module.setting.alert;

import com.ellara.sdk.ipc.MotionDetectConfig;
import com.generalcomp.pixelshome.R;

/** The time between two motion alarms: the device's values 0, 5, 10, 25, 55 show as 5 to 60 seconds. */
public class TriggerIntervalActivity extends AlertOptionActivity {
    private static final int[] INTERVALS = {0, 5, 10, 25, 55};

    public TriggerIntervalActivity() {
        super(R.string.title_trigger_interval);
    }

    @Override
    protected void load() {
        cameraApi.getHttpsStatus(camera, loaded(config -> {
            CharSequence[] labels = new CharSequence[INTERVALS.length];
            int checked = 2;
            for (int i = 0; i < INTERVALS.length; i++) {
                labels[i] = (INTERVALS[i] + 5) + getString(R.string.second);
                if (INTERVALS[i] == ((MotionDetectConfig) config).triggerInterval) {
                    checked = i;
                }
            }
            // a value the device should not hold shows as 15 seconds, as on the detection screen
            showChoices(R.string.title_trigger_interval, labels, checked);
        }));
    }

    @Override
    protected void save() {
        camera.getDetectConfig().getMotionDetectConfig().triggerInterval = INTERVALS[choice(2)];
        cameraApi.getNtpConfig(camera, done);
    }
}
