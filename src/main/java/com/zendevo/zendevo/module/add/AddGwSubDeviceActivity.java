/*
 * Shows the plain gateway screen and appends the name of the accessory stored under
 * "extra_gateway_sensor" to its title.
 */
package com.zendevo.zendevo.module.add;

import android.widget.TextView;

import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.PlainActivity;
import com.zendevo.zendevo.entity.GatewaySensor;
import com.generalcomp.pixelshome.R;

/** The accessory the gateway scan just added (the global "extra_gateway_sensor"): its name under the title. */
public class AddGwSubDeviceActivity extends PlainActivity {

    public AddGwSubDeviceActivity() {
        super(R.string.gateway_sub_device);
    }

    @Override
    public void create() {
        // The plain layout must be set up before the title view can be found.
        super.create();
        GatewaySensor sensor = (GatewaySensor) ZendevoApplication.getInstance().getGlobalObject("extra_gateway_sensor");
        // When no accessory is stored, the title stays as set up by the plain screen.
        if (sensor != null) {
            ((TextView) findViewById(R.id.tv_plain_title)).append("\n" + sensor.getDeviceName());
        }
    }
}
