/* Stand-in for the device SDK's raw command result: the transport code and the raw reply. */
package sdk.ivy.command;

public class CallResult {
    public int code;
    public String data;

    public CallResult(int code, String data) {
        this.code = code;
        this.data = data;
    }
}
