/*
 * Builds path strings for a device's files from AppConfig.storageRoot and the device's MAC
 * address, without touching the disk. The root is prepended as is, so it must end with a separator
 * for the paths to be well formed.
 */
package com.zendevo.zendevo.util;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.base.Device;

import java.io.File;

/**
 * Where a device's files live under AppConfig.storageRoot: Image/&lt;mac&gt;/ for snapshots,
 * Video/&lt;mac&gt;/ for recordings, Cache/&lt;mac&gt;/ for cached data and .FrameCache/&lt;mac&gt;.jpg for the
 * last frame shown in the device list.
 */
public final class DevicePathUtil {

    private DevicePathUtil() {
    }

    private static String dir(String kind, String mac) {
        // Directory paths end in a separator so a file name can be appended directly, e.g. mac
        // "AA" gives root + "Image/AA/".
        return AppConfig.storageRoot + kind + File.separator + mac + File.separator;
    }

    public static String getCameraPicPath(Device camera) {
        return AppConfig.storageRoot + ".FrameCache" + File.separator + camera.getMacAddr() + ".jpg";
    }

    public static String getBpiPicPath(Device bpiInfo) {
        // Same file as getCameraPicPath for the same MAC, so one frame cache file serves every
        // kind of device.
        return AppConfig.storageRoot + ".FrameCache" + File.separator + bpiInfo.getMacAddr() + ".jpg";
    }

    public static String getCameraPicDir(Device camera) {
        return dir("Image", camera.getMacAddr());
    }

    public static String getBpiPicDir(Device bpiInfo) {
        return dir("Image", bpiInfo.getMacAddr());
    }

    public static String getNvrPicDir(Device nvr) {
        return dir("Image", nvr.getMacAddr());
    }

    public static String getCameraRecordDir(Device camera) {
        return getRecordDir(camera.getMacAddr());
    }

    /**
     * Takes a bare MAC so callers without a Device object can reach the same folder
     * getCameraRecordDir returns.
     */
    public static String getRecordDir(String mac) {
        return dir("Video", mac);
    }

    public static String getDeviceCacheDir(Device device) {
        return dir("Cache", device.getMacAddr());
    }
}
