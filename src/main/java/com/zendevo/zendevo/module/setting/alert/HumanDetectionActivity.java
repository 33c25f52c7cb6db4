/*
 * Reads the human detection config through getSdCardStatus and shows its switch and sensitivity.
 * Each change writes both into the same loaded object, which goes back through setHumanDetect.
 */
package com.zendevo.zendevo.module.setting.alert;

import com.ellara.sdk.ipc.HumanDetectConfig;
import com.generalcomp.pixelshome.R;

/** The human detection alarm: on or off and its sensitivity (0-2 = low, medium, high). */
public class HumanDetectionActivity extends AlertOptionActivity {
    /**
     * Set only by a successful load; save writes into it and relies on that load.
     */
    private HumanDetectConfig config;

    public HumanDetectionActivity() {
        super(R.string.human_detection);
    }

    @Override
    protected void load() {
        cameraApi.getSdCardStatus(camera, loaded(result -> {
            config = (HumanDetectConfig) result;
            showEnable(config.enable);
            showChoices(R.string.detection_sensitivity, labels(R.string.low, R.string.medium, R.string.high), config.sensitivity);
        }));
    }

    @Override
    protected void save() {
        config.enable = enable();
        // With no choice checked, the loaded value stays. For example, a device sensitivity of 3
        // matches none of the three buttons and is sent back as 3.
        config.sensitivity = choice(config.sensitivity);
        cameraApi.setHumanDetect(camera, config, done);
    }
}
