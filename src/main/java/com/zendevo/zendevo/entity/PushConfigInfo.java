package com.zendevo.zendevo.entity;

import java.io.Serializable;

/**
 * Push settings a device holds (rich media push to the app's push server).
 */
public class PushConfigInfo implements Serializable {
    public int isEnable;
    public String statusMsg;
    public String tag;
    public String FosTag;
    public String server;
    public int port;
    public int pushServer;
    public String securityServer;
    public int securityPort;
    public int richMediaEnable;
    public int richMediaType;
}
