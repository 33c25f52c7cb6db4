/*
 * Stand-in for the device SDK's raw command call, through the IvyIoSdkJni stand-in. The code is the
 * transport's, or, once the device answered, the device's own result (the reply's "ret").
 */
package sdk.ivy.command;

import com.ivyio.sdk.IvyIoSdkJni;
import com.ivyio.sdk.Response;

public class NativeCall {

    public static CallResult call(int handle, int msgId, String json) {
        Response rsp = new Response();
        int code = IvyIoSdkJni.sendCommand(handle, msgId, json, rsp, 30000);
        if (code == 0) {
            code = com.google.gson.JsonParser.parseString(rsp.resp).getAsJsonObject().get("ret").getAsInt();
        }
        return new CallResult(code, rsp.resp);
    }
}
