/*
 * Stand-in for the device SDK's JSON command wrapper (one class for the app's sdk.ivy.command and
 * sdk.cgi.json callers). It sends the command through the IvyIoSdkJni stand-in and hands back the
 * parsed reply, or null when the call or the parse fails.
 */
package sdk.ivy.command;

import com.ivyio.sdk.IvyIoSdkJni;
import com.ivyio.sdk.Response;

import json.core.JsonResult;

public class NativeJsonCall {

    public static JsonResult execute(int handle, int msgId, String json) {
        Response rsp = new Response();
        if (IvyIoSdkJni.sendCommand(handle, msgId, json, rsp, 30000) != 0 || rsp.resp == null) {
            return null;
        }
        try {
            return new JsonResult(rsp.resp);
        } catch (Exception e) {
            return null;
        }
    }
}
