package com.zendevo.zendevo.net.log;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.entity.Camera;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Per-device record of what the app asked a device or the cloud about it: each entry goes to the
 * log and to AppConfig.storageRoot + "DeviceLog/&lt;mac&gt;.log".
 */
public class DeviceLog {
    private static final String TAG = "DeviceLog";

    private DeviceLog() {
    }

    public static void record(String mac, String action, String message) {
        Logger.info(TAG, mac + " " + action + ": " + message);
        append(mac, action + ": " + message);
    }

    /** Login result (0 = success) and how long the login took, in ms. */
    public static void recordLogin(int result, long spaceTime, Camera camera) {
        if (camera == null) {
            return;
        }
        record(camera.getMacAddr(), "login", "result=" + result + " time=" + spaceTime + "ms");
    }

    /** Time from the start of connecting until the first video frame showed, in ms. */
    public static void reportFirstFrameTime(long millis, Camera camera) {
        if (camera == null) {
            return;
        }
        record(camera.getMacAddr(), "firstFrame", "time=" + millis + "ms");
    }

    private static synchronized void append(String mac, String line) {
        if (AppConfig.storageRoot == null || mac == null || mac.length() == 0) {
            return;
        }
        File dir = new File(AppConfig.storageRoot, "DeviceLog");
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        FileWriter writer = null;
        try {
            writer = new FileWriter(new File(dir, mac.replace(":", "") + ".log"), true);
            writer.write(time + " " + line + "\n");
        } catch (IOException e) {
            Logger.error(TAG, e.getMessage());
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
