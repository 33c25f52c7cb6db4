package com.zendevo.zendevo.module.setting.view;

import com.zendevo.zendevo.entity.IOTFirmwareUpgradeInfo;

/** What FirmwareUpgradePresenter reports to a firmware upgrade screen. */
public interface UpgradeView {
    /** The device already runs the latest firmware. */
    void onLatestVersion();

    void onNewVersionFound(IOTFirmwareUpgradeInfo upgradeInfo);

    void onUpgradeStarted();

    /** Download progress of the upgrade, 0..100. */
    void updateProgress(int progress);

    void onUpgradeFailed();
}
