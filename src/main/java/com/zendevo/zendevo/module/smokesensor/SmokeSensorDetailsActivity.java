/*
 * A details screen whose only setup is passing its title string resource to PlainActivity.
 */
package com.zendevo.zendevo.module.smokesensor;

import com.zendevo.zendevo.base.PlainActivity;
import com.generalcomp.pixelshome.R;

/** Details of a smoke sensor. */
public class SmokeSensorDetailsActivity extends PlainActivity {

    public SmokeSensorDetailsActivity() {
        super(R.string.title_smoke_sensor_details);
    }
}
