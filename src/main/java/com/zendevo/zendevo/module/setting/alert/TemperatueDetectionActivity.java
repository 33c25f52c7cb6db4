/*
 * The temperature alarm config comes from getCameraInfo and fills the switch and both limit
 * fields. Save puts the edited values into that object and sends it with SetTemperatureAlarmConfig
 * through onDevice, off the main thread, where a return of 0 counts as kept.
 */
package com.zendevo.zendevo.module.setting.alert;

import com.ellara.sdk.ipc.EllaRaJNI;
import com.ellara.sdk.ipc.TempAlarmConfig;
import com.generalcomp.pixelshome.R;

/** The temperature alarm: on or off, and the temperatures above and below which it goes off. */
public class TemperatueDetectionActivity extends AlertOptionActivity {
    private TempAlarmConfig config;

    public TemperatueDetectionActivity() {
        super(R.string.live_video_detect_Temperature);
    }

    @Override
    protected void load() {
        cameraApi.getCameraInfo(camera, loaded(result -> {
            config = (TempAlarmConfig) result;
            showEnable(config.enable);
            showLimits(config.topLimit, config.lowerLimit);
        }));
    }

    @Override
    protected void save() {
        config.enable = enable();
        // limit falls back to the loaded value when the field is empty or not an integer; for
        // example, "-5" parses, while "5.5" keeps the old limit.
        config.topLimit = limit(true, config.topLimit);
        config.lowerLimit = limit(false, config.lowerLimit);
        onDevice(handle -> EllaRaJNI.SetTemperatureAlarmConfig(handle, config));
    }
}
