package com.zendevo.zendevo.module.setting.alert;

import com.ellara.sdk.ipc.AudioDetectConfig;
import com.generalcomp.pixelshome.R;

/** The sound alarm: on or off and its sensitivity (0-2 = low, medium, high). */
public class SoundDetectionActivity extends AlertOptionActivity {

    public SoundDetectionActivity() {
        super(R.string.live_video_detect_sound);
    }

    @Override
    protected void load() {
        cameraApi.getCameraTime(camera, loaded(result -> {
            AudioDetectConfig config = (AudioDetectConfig) result;
            showEnable(config.enable);
            showChoices(R.string.detection_sensitivity, labels(R.string.low, R.string.medium, R.string.high), config.sensitivity);
        }));
    }

    @Override
    protected void save() {
        // setAudioAlarm sends the config kept on the camera with the enable given
        AudioDetectConfig config = camera.getDetectConfig().getAudioDetectConfig();
        config.sensitivity = choice(config.sensitivity);
        cameraApi.setAudioAlarm(camera, enable() == 1, done, true);
    }
}
