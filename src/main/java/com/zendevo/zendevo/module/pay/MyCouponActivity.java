/*
 * Each button press reads the trimmed code, builds one of three cloud requests according to the
 * button, and writes the answer into the result text. A successful lookup keeps the coupon's plan
 * in serialNo, and a later activation sends that plan along. If no lookup has succeeded yet,
 * activation sends an empty plan. The back button is handled before the code check, so it works
 * with an empty field.
 */
package com.zendevo.zendevo.module.pay;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.userwidget.ToastUtils;
import com.zendevo.zendevo.entity.CouponCodeInfo;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestManager;
import com.zendevo.zendevo.net.request.ResponseListener;
import com.zendevo.zendevo.request.CouponGrantRequest;
import com.zendevo.zendevo.request.CouponRedeemEntity;
import com.zendevo.zendevo.request.GetCouponCodeRequest;
import com.generalcomp.pixelshome.R;

/**
 * My coupons: a coupon code is looked up (GetCouponCodeRequest), redeemed (CouponRedeemEntity) or
 * activated (CouponGrantRequest, for the plan the lookup named); the cloud's answer is shown.
 */
public class MyCouponActivity extends BaseActivity implements View.OnClickListener {
    private EditText codeView;
    private TextView resultView;
    /** The plan of the coupon last looked up, which activation applies to. */
    private String serialNo = "";

    @Override
    public void create() {
        setContentView(R.layout.activity_my_coupon);
        codeView = (EditText) findViewById(R.id.et_coupon_code);
        resultView = (TextView) findViewById(R.id.tv_coupon_result);
        findViewById(R.id.btn_navigate_left).setOnClickListener(this);
        findViewById(R.id.btn_coupon_query).setOnClickListener(this);
        findViewById(R.id.btn_coupon_redeem).setOnClickListener(this);
        findViewById(R.id.btn_coupon_activate).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_navigate_left) {
            doBack();
            return;
        }
        // An empty or whitespace-only code stops here with a toast, so no request is sent for it.
        String code = codeView.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show(R.string.coupon_code_empty);
            return;
        }
        Request request;
        if (v.getId() == R.id.btn_coupon_query) {
            request = new GetCouponCodeRequest(code);
        } else if (v.getId() == R.id.btn_coupon_redeem) {
            request = new CouponRedeemEntity(code);
        } else {
            request = new CouponGrantRequest(0, code, serialNo);
        }
        showProgress();
        RequestManager.getInstance().execute(RequestManager.createRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(Request request, Object result) {
                hideProgress(0);
                // The reply's type is checked before the request's: any reply that is a
                // CouponCodeInfo is read as a lookup answer, an activation answer is an Integer
                // code, and any other success counts as redeemed.
                if (result instanceof CouponCodeInfo) {
                    CouponCodeInfo coupon = (CouponCodeInfo) result;
                    // Only errorCode 0 keeps the plan, with null turned into an empty string; a
                    // refused lookup leaves the plan from the previous lookup in place.
                    if (coupon.errorCode == 0) {
                        serialNo = coupon.serialNo == null ? "" : coupon.serialNo;
                        resultView.setText(getString(R.string.coupon_found, coupon.serialName, coupon.currencyDesc));
                    } else {
                        resultView.setText(getString(R.string.coupon_refused, coupon.errorCode));
                    }
                } else if (request instanceof CouponGrantRequest) {
                    int code = (Integer) result;
                    resultView.setText(code == 0 ? getString(R.string.coupon_activated) : getString(R.string.coupon_refused, code));
                } else {
                    resultView.setText(R.string.coupon_redeemed);
                }
            }

            @Override
            public void onResponseFailed(Request request, int errorCode, String errorMsg) {
                hideProgress(0);
                // A failed request shows the same refused text as a nonzero code, with the
                // failure's code filled in.
                resultView.setText(getString(R.string.coupon_refused, errorCode));
            }
        }, request).build());
    }

    @Override
    protected void onRelease() {
    }
}
