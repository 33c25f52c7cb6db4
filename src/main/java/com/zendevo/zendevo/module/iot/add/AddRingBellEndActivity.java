package com.zendevo.zendevo.module.iot.add;

import com.zendevo.zendevo.module.add.AddRingbellActivity;

/** Finishing a new-platform ring bell found on the LAN (iot_device_ivid is its MAC): bound as AddRingbellActivity binds. */
public class AddRingBellEndActivity extends AddRingbellActivity {
}
