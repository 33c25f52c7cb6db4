/*
 * Loads the humidity alarm config through getAudioAlarm and shows its switch and both limits. Save
 * writes them into that same object and passes it to SetHumidityAlarmConfig on a background thread
 * through onDevice, where a return of 0 counts as kept.
 */
package com.zendevo.zendevo.module.setting.alert;

import com.ellara.sdk.ipc.EllaRaJNI;
import com.ellara.sdk.ipc.HumidityAlarmConfig;
import com.generalcomp.pixelshome.R;

/** The humidity alarm: on or off, and the humidity above and below which it goes off. */
public class HumidityDetectionActivity extends AlertOptionActivity {
    private HumidityAlarmConfig config;

    public HumidityDetectionActivity() {
        super(R.string.live_video_detect_humidity);
    }

    @Override
    protected void load() {
        cameraApi.getAudioAlarm(camera, loaded(result -> {
            config = (HumidityAlarmConfig) result;
            showEnable(config.enable);
            showLimits(config.topLimit, config.lowerLimit);
        }));
    }

    @Override
    protected void save() {
        config.enable = enable();
        // A blank or non-numeric field keeps the loaded limit; for example, typing "abc" over 80
        // still sends 80.
        config.topLimit = limit(true, config.topLimit);
        config.lowerLimit = limit(false, config.lowerLimit);
        onDevice(handle -> EllaRaJNI.SetHumidityAlarmConfig(handle, config));
    }
}
