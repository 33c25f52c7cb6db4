/*
 * Shows the channel settings screen. When the station and channel are valid, it replaces the plain
 * title with the channel's device name.
 */
package com.zendevo.zendevo.module.setting;

import android.widget.TextView;

import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.PlainActivity;
import com.zendevo.zendevo.entity.basestation.BaseStation;
import com.zendevo.zendevo.entity.basestation.BpiInfo;
import com.generalcomp.pixelshome.R;

/**
 * The settings of one channel (BPI) of the station in "global_current_station"; the channel comes
 * as "setting_bpi_channel". The title names the channel.
 */
public class BpiSettingActivity extends PlainActivity {

    public BpiSettingActivity() {
        super(R.string.bpi_setting);
    }

    @Override
    public void create() {
        super.create();
        BaseStation station = (BaseStation) ZendevoApplication.getInstance().getGlobalObject("global_current_station", false);
        int channel = getIntent().getIntExtra("setting_bpi_channel", -1);
        // The default -1 and any index past the array end leave the default title. For example,
        // channel 2 on a station with two entries is skipped.
        if (station != null && station.getBpiInfos() != null && channel >= 0 && channel < station.getBpiInfos().length) {
            BpiInfo bpi = station.getBpiInfos()[channel];
            if (bpi != null && bpi.getDeviceName() != null) {
                ((TextView) findViewById(R.id.tv_plain_title)).setText(bpi.getDeviceName());
            }
        }
    }
}
