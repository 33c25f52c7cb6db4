/* Stand-in for the IvyIo device SDK data class of the same name (see IvyIoSdkJni). */
package com.ivyio.sdk;

public class DiscoveryNode implements java.io.Serializable {
    public String uid;
    public String mac;
    public String ip;
    public int port;
    public String name;
    public String dns = "";
    public int type;
}
