package com.zendevo.zendevo.manager.basestation;

import com.zendevo.zendevo.entity.basestation.EventBpiStatusChg;
import com.zendevo.zendevo.entity.basestation.EventVideoStateCHG;

/**
 * Events of the base stations that CloudRecordManager polls, each with the station's MAC.
 */
public interface BpiStatusListener {
    void onBpiStatusChanged(EventBpiStatusChg event, String baseMac);

    void onFirmwareUpgradeResult(int status, int bpiType, byte[] result, String baseMac);

    void onBpiDataReceived(byte[] result, String baseMac);

    void onVideoStateChanged(EventVideoStateCHG event, byte[] result, String mac);
}
