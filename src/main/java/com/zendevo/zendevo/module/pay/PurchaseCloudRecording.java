package com.zendevo.zendevo.module.pay;

import com.zendevo.zendevo.base.PlainActivity;
import com.generalcomp.pixelshome.R;

/** The cloud recording purchase page a system message opens. */
public class PurchaseCloudRecording extends PlainActivity {

    public PurchaseCloudRecording() {
        super(R.string.s_cloud_service);
    }
}
