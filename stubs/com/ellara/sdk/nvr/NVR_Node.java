/* Stand-in for the NVR SDK's discovery node (see FosNVRJNI). */
package com.ellara.sdk.nvr;

public class NVR_Node implements java.io.Serializable {
    public String uid;
    public String mac;
    public String ip;
    public int port;
    public String name;
    public String dns;
    public int type;
}
