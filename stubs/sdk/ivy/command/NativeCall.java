/* Stand-in for the device SDK's raw command call, through the IvyIoSdkJni stand-in. */
package sdk.ivy.command;

import com.ivyio.sdk.IvyIoSdkJni;
import com.ivyio.sdk.Response;

public class NativeCall {

    public static CallResult call(int handle, int msgId, String json) {
        Response rsp = new Response();
        int code = IvyIoSdkJni.sendCommand(handle, msgId, json, rsp, 30000);
        return new CallResult(code, rsp.resp);
    }
}
