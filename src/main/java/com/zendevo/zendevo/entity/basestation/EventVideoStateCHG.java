package com.zendevo.zendevo.entity.basestation;

import java.io.Serializable;

/**
 * Event of a base station: the video state of one of its channels changed.
 */
public class EventVideoStateCHG implements Serializable {
    public int channel;
    public int state;
}
