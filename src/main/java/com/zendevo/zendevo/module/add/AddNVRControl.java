package com.zendevo.zendevo.module.add;

import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.Device;
import com.zendevo.zendevo.entity.nvr.NVR;
import com.generalcomp.pixelshome.R;

/**
 * Adding an NVR (the global "add_nvr_type_method_info" from the LAN search or the scanner): logs
 * in to it as a base station is (asking for a refused password) and reads its details and channel
 * count. No request binds an NVR to the account, so the flow ends there and says so.
 */
public class AddNVRControl extends AddStationControl {

    @Override
    protected Device addingDevice() {
        return (NVR) ZendevoApplication.getInstance().getGlobalObject("add_nvr_type_method_info");
    }

    @Override
    protected void setPassword(String password) {
        ((NVR) device).release();
        ((NVR) device).setPassword(password);
    }

    /** getDevInfo gave the channel count already. */
    @Override
    protected void readChannels() {
    }

    @Override
    protected void onDetails() {
        tvState.setText(getString(R.string.add_nvr_no_bind, device.getDeviceName(), ((NVR) device).getChannelCount()));
    }
}
