package com.zendevo.zendevo.entity;

import java.io.Serializable;

/**
 * Daylight saving time state of a device, mapped by Gson from its reply.
 */
public class DSTTime implements Serializable {
    public int ret;
    public int isDst;
    public int dst;
}
