package com.zendevo.zendevo.device.command;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.callback.search.SearchCallback;
import com.zendevo.zendevo.entity.basestation.BaseStation;
import com.zendevo.zendevo.net.command.QueryCallback;
import com.ellara.sdk.nvr.FosNVRJNI;
import com.ellara.sdk.nvr.NVR_Node;

import json.core.JsonResult;
import sdk.ivy.command.NativeJsonCall;

/**
 * LAN search for NVRs and base stations, and the base station queries the device list's cloud
 * compensation needs. Work runs on AppConfig.executor; results are posted on the main thread.
 */
public class DiscoveryController implements Discovery {

    private static final int MAX_NODES = 50;

    @Override
    public void search(final int seconds, final SearchCallback callback) {
        AppConfig.executor.submit(new Runnable() {
            @Override
            public void run() {
                final NVR_Node[] nodes = new NVR_Node[MAX_NODES];
                final int count = FosNVRJNI.Discovery(nodes, seconds * 1000);
                AppConfig.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSearchResult(count >= 0 ? 0 : count, Math.max(count, 0), nodes);
                    }
                });
            }
        });
    }

    /** The cloud storage settings of the station (the reply of its cloud config query). */
    public void queryCloudServiceInfo(BaseStation station, QueryCallback callback) {
        query(station.getSDKHandler(), 34025, callback);
    }

    /** The push settings of the device. */
    public void queryPushConfig(int handle, QueryCallback callback) {
        query(handle, 34021, callback);
    }

    /** The device info of the device. */
    public void queryDevInfo(int handle, QueryCallback callback) {
        query(handle, 22025, callback);
    }

    private void query(final int handle, final int msgId, final QueryCallback callback) {
        AppConfig.executor.submit(new Runnable() {
            @Override
            public void run() {
                final JsonResult reply = NativeJsonCall.execute(handle, msgId, "");
                int code = 1;
                if (reply != null && !reply.isNull("ret")) {
                    try {
                        code = reply.getInt("ret");
                    } catch (Exception e) {
                        code = 1;
                    }
                }
                final int ret = code;
                AppConfig.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ret == 0) {
                            callback.onSuccess(reply);
                        } else {
                            callback.onFailure(reply, ret);
                        }
                    }
                });
            }
        });
    }
}
