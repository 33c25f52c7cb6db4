/*
 * Stand-in for the device SDK's JSON command wrapper (one class for the app's sdk.ivy.command and
 * sdk.cgi.json callers). It sends the command through the IvyIoSdkJni stand-in and hands back the
 * parsed reply, or null when the call or the parse fails.
 */
package sdk.ivy.command;

import com.ivyio.sdk.IvyIoSdkJni;
import com.ivyio.sdk.Response;

import f.b.c_2;

public class NativeJsonCall {

    public static c_2 execute(int handle, int msgId, String json) {
        Response rsp = new Response();
        if (IvyIoSdkJni.sendCommand(handle, msgId, json, rsp, 30000) != 0 || rsp.resp == null) {
            return null;
        }
        try {
            return new c_2(rsp.resp);
        } catch (Exception e) {
            return null;
        }
    }
}
