package com.zendevo.zendevo.module.pay;

import com.zendevo.zendevo.base.PlainActivity;
import com.generalcomp.pixelshome.R;

/** The expired cloud service details live view opens from the expiry tip. */
public class CloudServiceExpiredDetailActivity extends PlainActivity {

    public CloudServiceExpiredDetailActivity() {
        super(R.string.cloud_service_expired_3);
    }
}
