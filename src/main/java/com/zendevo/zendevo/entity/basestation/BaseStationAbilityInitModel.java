package com.zendevo.zendevo.entity.basestation;

import java.io.Serializable;

/**
 * Abilities of a base station or NVR, kept once read from the device.
 */
public class BaseStationAbilityInitModel implements Serializable {
}
