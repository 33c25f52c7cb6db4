/*
 * Logs a device in through NvrMethodImpl and then reads each of its channels. An NVR goes to
 * loadNvrChannels, which builds a fresh NVRIPCInfo list. Any other device is cast to BaseStation
 * and read on AppConfig.executor, after which done is posted to AppConfig.mainHandler. Login
 * failure or error calls done directly without reading. Stations write into their existing BpiInfo
 * array and the shared AppConfig.bpiList.
 */
package com.zendevo.zendevo.module.main.task;

import android.util.Base64;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.base.Device;
import com.zendevo.zendevo.device.command.NvrCallback;
import com.zendevo.zendevo.device.command.NvrMethodImpl;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.basestation.BaseStation;
import com.zendevo.zendevo.entity.basestation.BpiInfo;
import com.zendevo.zendevo.entity.basestation.DevInfo;
import com.zendevo.zendevo.entity.nvr.NVR;
import com.zendevo.zendevo.entity.nvr.NVRIPCInfo;
import com.zendevo.zendevo.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import json.core.JsonResult;
import sdk.ivy.command.NativeJsonCall;

/**
 * Reads the channels of a base station or an NVR from the device once NvrMethodImpl has logged it
 * in: the device info of each channel (22025 with the channel: name, MAC, versions, online). A
 * station keeps them in its BpiInfo slots and is stored with them; an NVR keeps them in its IPC
 * list. done runs on the main thread after each read, and when the device can't be reached.
 */
public final class ChannelLoader {

    /**
     * Static methods only; no instances.
     */
    private ChannelLoader() {
    }

    public static void load(final Device device, final Runnable done) {
        final NvrMethodImpl nvrApi = new NvrMethodImpl();
        nvrApi.loginDevice(device, new NvrCallback() {
            @Override
            public void onSuccess(Object result) {
                // Any device that is not an NVR is cast to BaseStation, so another Device type
                // throws ClassCastException here.
                if (device instanceof NVR) {
                    loadNvrChannels(nvrApi, (NVR) device, done);
                } else {
                    AppConfig.executor.submit(() -> {
                        loadStationChannels((BaseStation) device);
                        AppConfig.mainHandler.post(done);
                    });
                }
            }

            @Override
            public void onFailure(Object result, int code) {
                done.run();
            }

            @Override
            public void onError(Object result, int code) {
                done.run();
            }
        });
    }

    private static void loadNvrChannels(NvrMethodImpl nvrApi, NVR nvr, final Runnable done) {
        // The list is set on the NVR once every request has been sent; the loop does not wait for
        // replies. Each entry is filled in place later by its own callback, so until then an entry
        // may carry only its channel.
        List<NVRIPCInfo> channels = new ArrayList<>();
        for (int channel = 0; channel < nvr.getChannelCount(); channel++) {
            final NVRIPCInfo ipc = new NVRIPCInfo();
            ipc.channel = channel;
            channels.add(ipc);
            nvrApi.getChannelDevInfo(nvr, channel, new NvrCallback() {
                @Override
                public void onSuccess(Object result) {
                    DevInfo info = (DevInfo) result;
                    ipc.macAddr = info.mac;
                    ipc.sysVer = info.hardwareVersion;
                    ipc.appVer = info.firmwareVersion;
                    // Online is true only for the exact string "1"; null or any other value gives
                    // false.
                    ipc.online = "1".equals(info.online);
                    ipc.devName = info.devName;
                    // done runs once per channel reply, so four channels call it four times. An
                    // NVR with zero channels never calls it.
                    done.run();
                }

                @Override
                public void onFailure(Object result, int code) {
                    done.run();
                }

                @Override
                public void onError(Object result, int code) {
                    done.run();
                }
            });
        }
        nvr.setNvripcInfos(channels);
    }

    /** Runs on a pooled thread: the station is logged in. */
    private static void loadStationChannels(BaseStation station) {
        BpiInfo[] slots = station.getBpiInfos();
        // The bound is the smaller of the reported channel count and the slot array. For example,
        // a count of 8 with 4 slots reads channels 0 to 3 and never indexes past the array.
        for (int channel = 0; channel < Math.min(station.getChannelCount(), slots.length); channel++) {
            JsonResult reply = NativeJsonCall.execute(station.getSDKHandler(), 22025, "{\"channel\":" + channel + "}");
            // A channel with no reply, no "ret" or a nonzero ret keeps its old slot unchanged.
            if (reply == null || reply.isNull("ret") || reply.getInt("ret") != 0) {
                continue;
            }
            // An existing slot object is updated in place, so other references to it see the new
            // values. A new one is made only for an empty slot.
            BpiInfo bpi = slots[channel] != null ? slots[channel] : new BpiInfo();
            bpi.setChannel(channel);
            bpi.setParent(station);
            bpi.setUid(station.getUid());
            bpi.setMacAddr(reply.getString("mac"));
            // devName arrives Base64-encoded and is decoded into a String with the platform
            // default charset.
            bpi.setDeviceName(new String(Base64.decode(reply.getString("devName"), Base64.DEFAULT)));
            bpi.setOnline(reply.getInt("online"));
            bpi.setSysVer(reply.getString("hardwareVersion"));
            bpi.setAppver(reply.getString("firmwareVersion"));
            slots[channel] = bpi;
            // The contains check keeps the same BpiInfo from being added twice when loads repeat;
            // equality is whatever BpiInfo defines.
            if (!AppConfig.bpiList.contains(bpi)) {
                AppConfig.bpiList.add(bpi);
            }
        }
        // Saves every station in AppConfig.baseStations, not only this one, under the current
        // account's user name.
        AppUtils.saveBaseStations(AppConfig.baseStations, Account.getInstance().getUserName());
    }
}
