package com.zendevo.zendevo.module.setting;

import com.zendevo.zendevo.base.PlainActivity;
import com.generalcomp.pixelshome.R;

/** Details of a gateway. */
public class GatewayDetailActivity2 extends PlainActivity {

    public GatewayDetailActivity2() {
        super(R.string.title_gateway_detail);
    }
}
