package com.zendevo.zendevo.module.pay;

import com.zendevo.zendevo.base.PlainActivity;
import com.generalcomp.pixelshome.R;

/** The promotion page live view opens from a promotion banner. */
public class PromotionWebActivity extends PlainActivity {

    public PromotionWebActivity() {
        super(R.string.promotion_title);
    }
}
