package com.zendevo.zendevo.module.pay;

/**
 * A camera's promotion page: its "redirectUrl" in the in-app web view, as ThirdWebActivity shows
 * it (the other extras, promotion_ipc_mac / _name and activity_code, are already in the URL).
 */
public class PromotionWebActivity extends ThirdWebActivity {
}
