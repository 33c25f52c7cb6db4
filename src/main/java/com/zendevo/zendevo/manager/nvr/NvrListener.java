package com.zendevo.zendevo.manager.nvr;

import com.zendevo.zendevo.entity.nvr.NVRIPCInfo;

import java.util.List;

/**
 * Changes of the NVRs that NvrManager watches, each with the NVR's MAC.
 */
public interface NvrListener {
    void onNvrUpdated(String nvrMac);

    void onIpcListChanged(List<NVRIPCInfo> ipcList, String baseMac);
}
