package com.zendevo.zendevo.module.pay;

import com.zendevo.zendevo.base.PlainActivity;
import com.generalcomp.pixelshome.R;

/** The account's coupons, opened from the me tab. */
public class MyCouponActivity extends PlainActivity {

    public MyCouponActivity() {
        super(R.string.mine_my_coupon);
    }
}
