package com.zendevo.zendevo.module.setting.alert;

import com.ellara.sdk.ipc.MotionDetectConfig;
import com.generalcomp.pixelshome.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The detection sensitivity for the "alertType" extra. MOTION: 0-4 = low, medium, high, lower,
 * lowest (three levels where the device says so), in the config when it gives its area as a grid,
 * else in its first enabled area. FACE: 60, 65, 70 = low, medium, high, by CGI.
 */
public class AlertSensitivityActivity extends AlertOptionActivity {
    private static final int[] MOTION_LEVELS = {4, 3, 0, 1, 2};
    private static final int[] FACE_LEVELS = {60, 65, 70};
    private static final String[] FACE_KEYS = {"isEnable", "isTrackEnable", "linkage", "sensitivity", "snapInterval", "triggerInterval"};
    private int[] levels;
    /** The device's face detection reply, whose other values go back with the new sensitivity. */
    private String faceReply;

    public AlertSensitivityActivity() {
        super(R.string.detection_sensitivity);
    }

    @Override
    protected void load() {
        if (getIntent().getSerializableExtra("alertType") == AlertType.FACE) {
            levels = FACE_LEVELS;
            cameraApi.setDeviceMail(camera, "cmd=getFaceDetectConfig", loaded(reply -> {
                faceReply = (String) reply;
                show(faceValue("sensitivity"), R.string.low, R.string.medium, R.string.high);
            }));
        } else if (camera.getProductAllInfo() != null && camera.getProductAllInfo().isEnableAlertSensitivity_3) {
            levels = new int[]{0, 1, 2};
            cameraApi.getHttpsStatus(camera, loaded(config -> show(motionSensitivity((MotionDetectConfig) config), R.string.low, R.string.medium, R.string.high)));
        } else {
            levels = MOTION_LEVELS;
            cameraApi.getHttpsStatus(camera, loaded(config -> show(motionSensitivity((MotionDetectConfig) config),
                    R.string.lowest, R.string.lower, R.string.low, R.string.medium, R.string.high)));
        }
    }

    /** The levels with their labels, the device's value checked. */
    private void show(int value, int... labelIds) {
        int checked = -1;
        for (int i = 0; i < levels.length; i++) {
            if (levels[i] == value) {
                checked = i;
            }
        }
        showChoices(R.string.detection_sensitivity, labels(labelIds), checked);
    }

    /** The area that holds the sensitivity: the first enabled one, else the first; null for the config's own. */
    private static MotionDetectConfig.AreaInfo area(MotionDetectConfig config) {
        if (config.area_array != null || config.area_object == null || config.area_object.length == 0) {
            return null;
        }
        for (MotionDetectConfig.AreaInfo area : config.area_object) {
            if (area.enable == 1) {
                return area;
            }
        }
        return config.area_object[0];
    }

    private static int motionSensitivity(MotionDetectConfig config) {
        MotionDetectConfig.AreaInfo area = area(config);
        // -1 stands for low, as on the detection screen
        return Math.max(area == null ? config.sensitivity : area.sensitivity, 0);
    }

    private int faceValue(String key) {
        Matcher m = Pattern.compile("<" + key + ">(-?\\d+)</" + key + ">").matcher(faceReply);
        return m.find() ? Integer.parseInt(m.group(1)) : 0;
    }

    @Override
    protected void save() {
        int level = levels[choice(0)];
        if (faceReply != null) {
            StringBuilder cgi = new StringBuilder("cmd=setFaceDetectConfig");
            for (String key : FACE_KEYS) {
                cgi.append('&').append(key).append('=').append("sensitivity".equals(key) ? level : faceValue(key));
            }
            cameraApi.setDeviceMail(camera, cgi.toString(), done);
        } else {
            MotionDetectConfig config = camera.getDetectConfig().getMotionDetectConfig();
            MotionDetectConfig.AreaInfo area = area(config);
            if (area == null) {
                config.sensitivity = level;
            } else {
                area.sensitivity = level;
            }
            cameraApi.getNtpConfig(camera, done);
        }
    }
}
