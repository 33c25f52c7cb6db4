/*
 * Builds a parameter map for one of two base-station commands and hands it to send, which turns
 * the map into JSON and runs the command through the station's SDK handle on AppConfig.executor,
 * off the caller's thread. The outcome reaches the callback on that executor thread, not on the
 * main thread. No state is kept between calls, so both methods may be called in any order or at
 * once.
 */
package com.zendevo.zendevo.net.request;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.basestation.BaseStation;
import com.zendevo.zendevo.net.log.Logger;

import json.core.JsonResult;
import sdk.ivy.command.NativeJsonCall;

import java.util.HashMap;

/**
 * Writes the cloud's settings to a base station when they differ from what the station holds:
 * its cloud storage service (command 34027) and its push server (command 34019). The commands
 * run on the shared executor; the callback hears whether the station answered ret 0.
 */
public class CompensationRequest {

    private static final String TAG = "CompensationRequest";

    /**
     * Only szDevId, which carries the station's MAC address, and szPortal, which carries
     * ApiUrls.serverUrl, depend on anything; every other value is the same on each call.
     */
    public void compensateCloudService(final BaseStation baseStation, final CompensationCallback callback) {
        final HashMap<String, Object> param = new HashMap<>();
        param.put("isEnable", 1);
        param.put("iProperty", 5);
        param.put("isEnableAudio", 1);
        param.put("isMainStream", 1);
        param.put("szPublishToken", "1");
        param.put("szGuid", "1");
        param.put("szDevId", baseStation.getMacAddr());
        param.put("szPortal", ApiUrls.serverUrl);
        send(baseStation, 34027, param, callback);
    }

    /**
     * The enable flag becomes 1 or 0; the user tag comes from the shared Account and the server
     * and port from ApiUrls as they stand at call time.
     */
    public void compensatePushConfig(final BaseStation baseStation, boolean enable, final CompensationCallback callback) {
        final HashMap<String, Object> param = new HashMap<>();
        param.put("isEnable", enable ? 1 : 0);
        param.put("pushServer", 0xff);
        param.put("fosTag", Account.getInstance().getUserTag());
        param.put("server", ApiUrls.currentServer);
        param.put("port", ApiUrls.httpsPort);
        param.put("supportRichMedia", 0);
        send(baseStation, 34019, param, callback);
    }

    /**
     * With a null callback the outcome is only logged.
     */
    private void send(final BaseStation baseStation, final int command, final HashMap<String, Object> param,
                      final CompensationCallback callback) {
        AppConfig.executor.submit(new Runnable() {
            @Override
            public void run() {
                JsonResult reply = NativeJsonCall.execute(baseStation.getSDKHandler(), command, new JsonResult(param).toString());
                // A null reply, a missing ret or any ret other than the string "0" counts as
                // failure; a reply with ret "-1", for example, leads to onFailure.
                boolean ok = reply != null && !reply.isNull("ret") && "0".equals(reply.getString("ret"));
                Logger.debug(TAG, baseStation.getDeviceName() + " command " + command + " ok=" + ok);
                if (callback == null) {
                    return;
                }
                if (ok) {
                    callback.onSuccess();
                } else {
                    callback.onFailure();
                }
            }
        });
    }
}
