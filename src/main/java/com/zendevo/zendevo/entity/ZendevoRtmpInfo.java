package com.zendevo.zendevo.entity;

import java.io.Serializable;

/**
 * The cloud live (RTMP) push settings a camera holds, as its reply gives them.
 */
public class ZendevoRtmpInfo implements Serializable {
    public int isEnable;
    public int iProperty;
    public int isEnableAudio;
    public String szStreamId;
    public int isMainStream;
    public int szPublishToken;
    public int szGuid;
    public String szDevId;
    public String szAccessToken;
    public String szPortal;
    public String szSecurityPortal;
}
