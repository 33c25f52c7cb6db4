package com.zendevo.zendevo.entity.basestation;

import java.io.Serializable;

/**
 * Event of a base station: the status of one of its battery camera channels changed.
 */
public class EventBpiStatusChg implements Serializable {
    public int channel;
    public int status;
}
