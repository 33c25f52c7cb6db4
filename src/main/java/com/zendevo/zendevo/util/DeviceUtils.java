package com.zendevo.zendevo.util;

import com.ellara.sdk.ipc.ScheduleSleepConfig;
import com.zendevo.zendevo.entity.Camera;

/**
 * Device state checks of the live view.
 */
public class DeviceUtils {

    /** Whether the camera sleeps by its sleep setting (the schedule's state is asleep). */
    public static boolean isScheduleSleeping(Camera camera) {
        if (camera == null || !AppUtils.isSupportSleepPlan(camera)) {
            return false;
        }
        ScheduleSleepConfig config = camera.getScheduleSleepConfig();
        return config != null && config.state == 0;
    }
}
