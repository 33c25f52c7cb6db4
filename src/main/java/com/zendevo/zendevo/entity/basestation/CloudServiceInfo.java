package com.zendevo.zendevo.entity.basestation;

import java.io.Serializable;

/**
 * Cloud storage settings a base station holds: whether it is on, for how many and which channels,
 * and the stream it uploads to.
 */
public class CloudServiceInfo implements Serializable {
    public int isEnable;
    public int channelSvrNum;
    public int channelSvrEnableBits;
    public String streamId;
    public String userTag;
    public String portal;
}
