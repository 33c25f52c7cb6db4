package com.zendevo.zendevo.device.stream;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.base.Device;
import com.ellara.sdk.ipc.EllaRaJNI;

import java.util.ArrayList;
import java.util.List;

/**
 * The live video channels the app holds open on the user's devices (a device whose
 * isOpenedVideoChannel is 1). stopLiveStream closes them all, e.g. when the user signs out.
 */
public class LiveStreamManager {
    private static LiveStreamManager instance;

    private LiveStreamManager() {
    }

    public static synchronized LiveStreamManager getInstance() {
        if (instance == null) {
            instance = new LiveStreamManager();
        }
        return instance;
    }

    /** True while some device has its live video channel open. */
    public static boolean isLiveStreaming() {
        return !openDevices().isEmpty();
    }

    /** Closes every open live video channel. */
    public void stopLiveStream() {
        for (Device device : openDevices()) {
            EllaRaJNI.CloseVideo(device.getSDKHandler(), 0);
            device.setIsOpenedVideoChannel(0);
        }
    }

    private static List<Device> openDevices() {
        List<Device> all = new ArrayList<>();
        all.addAll(AppConfig.cameraList);
        all.addAll(AppConfig.baseStations);
        all.addAll(AppConfig.nvrs);
        List<Device> open = new ArrayList<>();
        for (Device device : all) {
            if (device.getIsOpenedVideoChannel() == 1) {
                open.add(device);
            }
        }
        return open;
    }
}
