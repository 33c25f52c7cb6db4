/*
 * Runs a web payment flow in a WebView and turns the pages it reaches into results for subclasses.
 * create reads the start URL, order number and device type from the intent extras, takes the
 * camera or base station from the application's global objects, and loads the page.
 * shouldOverrideUrlLoading checks every navigation. It parses result URLs into query parameters
 * for onCameraResult or onBaseStationResult, sends success pages on to ApiUrls redirect URLs, and
 * closes on back or cancel links. onRelease clears cookies, cache and WebView clients.
 */
package com.zendevo.zendevo.base;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.common.userwidget.ToastUtils;
import com.zendevo.zendevo.constant.AppConstants;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.basestation.BaseStation;
import com.zendevo.zendevo.entity.basestation.EDeviceType;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.util.AnalyticsHelper;
import com.zendevo.zendevo.util.AppUtils;
import com.generalcomp.pixelshome.R;

import java.util.HashMap;
import java.util.Map;

public abstract class PaymentWebViewActivity extends BaseActivity {
    private WebView webView;
    private Map<String, String> urlParams;
    private Camera camera;
    private BaseStation paymentStation;
    private boolean finishOnBack;
    private int deviceType;
    /**
     * Empty until create reads the "capitalOrderNo" extra; it is passed on when an app_success
     * page is redirected.
     */
    private String capitalOrderNo = "";

    protected abstract void onCameraResult(Camera camera, String streamId, String grantId, String userTag, String grantIdPush);

    protected abstract void onBaseStationResult(BaseStation baseStation, String streamId, String grantId, String userTag, String grantIdPush);

    /**
     * One non-empty value is enough to count as a result. When deviceType equals EDeviceType.BPI's
     * value the result goes to onBaseStationResult with the station, otherwise to onCameraResult
     * with the camera. If all four are null or empty, the session is cleared and the page closes.
     */
    private void dispatchPaymentResult(String streamId, String grantId, String userTag, String grantIdPush) {
        if (!TextUtils.isEmpty(grantId) || !TextUtils.isEmpty(streamId) || !TextUtils.isEmpty(userTag) || !TextUtils.isEmpty(grantIdPush)) {
            if (deviceType == EDeviceType.BPI.getValue()) {
                onBaseStationResult(paymentStation, streamId, grantId, userTag, grantIdPush);
            } else {
                onCameraResult(camera, streamId, grantId, userTag, grantIdPush);
            }
        } else {
            AppUtils.clearSession();
            closeActivity();
        }
    }

    /**
     * Only key-down events are handled. Back with web history goes back one page and consumes the
     * event; every other case returns false, so the activity's default key handling runs.
     */
    private boolean handleBackKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }

        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();

            return true;
        }

        return false;
    }

    @Override
    public void create() {
        AppConstants.paymentPageOpened = true;
        setContentView(R.layout.webview_main);
        webView = (WebView) findViewById(R.id.webview);

        final ProgressBar progressBar = (ProgressBar) findViewById(R.id.pb_web_view);

        // Registered here and removed again in onRelease.
        AppConfig.webActivities.add(this);

        // A double tap on the title bar scrolls the page to the top: two downs less than 1000 ms
        // apart scroll (taps at 0 and 600 ms), while taps at 0 and 1500 ms do not. The counter
        // resets after every second tap, so a third tap starts a new pair. Returning true consumes
        // all touches on the bar.
        findViewById(R.id.ll_titleanddown).setOnTouchListener(new View.OnTouchListener() {
            int    tapCount;
            long   firstTapTime;
            long   secondTapTime;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    tapCount += 1;
                    if (tapCount == 1) {
                        firstTapTime = System.currentTimeMillis();
                    } else if (tapCount == 2) {
                        secondTapTime = System.currentTimeMillis();
                        if (secondTapTime - firstTapTime < 1000) {
                            if (null != webView) {
                                webView.scrollTo(0, 0);
                            }
                        }
                        //reset
                        tapCount = 0;
                        firstTapTime = 0;
                        secondTapTime = 0;
                    }
                }
                return true;
            }
        });

        // After an app_success page has set finishOnBack, this button closes the page instead of
        // stepping back; without web history it always closes.
        findViewById(R.id.btn_navigate_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    if (finishOnBack) {
                        closeActivity();
                    } else {
                        webView.goBack();
                    }
                } else {
                    closeActivity();
                }
            }
        });

        findViewById(R.id.btn_navigate_refresh).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_navigate_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.reload();
            }
        });

        findViewById(R.id.iv_web_view_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });

        // JavaScript is switched off again in onRelease.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                ((TextView) findViewById(R.id.navigate_title)).setText(R.string.s_loading);

                // The finish icon is shown only when there is a page to go back to.
                if (view.canGoBack()) {
                    findViewById(R.id.iv_web_view_finish).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.iv_web_view_finish).setVisibility(View.GONE);
                }

                super.onPageStarted(view, url, favicon);
            }

            // Any error reported here shows its description and closes the payment page.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                ToastUtils.show(description);
                closeActivity();
            }

            // Returns true for every URL, so the WebView never navigates on its own; the last
            // branch loads ordinary URLs explicitly. Branches are checked in order, so a URL
            // containing "onbackapp" closes even if it also carries result parameters.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("shouldOve", url);
                if (url.contains("onbackapp")) {
                    closeActivity();
                } else if (url.contains("grantId") || url.contains("activateDevice")) {
                    // With no "?" in the URL, indexOf gives -1 and the whole URL is parsed as the
                    // query. Pairs without "=" or with an empty value are skipped:
                    // "?grantId=abc&streamId=" yields only grantId=abc, and streamId stays null.
                    int index = url.indexOf("?");
                    String temp = url.substring(index + 1);
                    String[] urlParams = temp.split("&");
                    String itemStr;
                    PaymentWebViewActivity.this.urlParams = new HashMap<>();
                    for (String urlParam : urlParams) {
                        if (!TextUtils.isEmpty(urlParam)) {
                            itemStr = urlParam;
                            String[] itemArray = itemStr.split("=");
                            if (itemArray.length > 1) {
                                PaymentWebViewActivity.this.urlParams.put(itemArray[0], itemArray[1]);
                            }
                        }
                    }

                    String streamId = PaymentWebViewActivity.this.urlParams.get("streamId");
                    String grantId = PaymentWebViewActivity.this.urlParams.get("grantId");
                    String userTag = PaymentWebViewActivity.this.urlParams.get("userTag");
                    // Looked up under the key "grantIdpush", with a lowercase p.
                    String grantIdPush = PaymentWebViewActivity.this.urlParams.get("grantIdpush");

                    dispatchPaymentResult(streamId, grantId, userTag, grantIdPush);
                } else if (url.contains("app_success")) {
                    // Marks the flow as done, so the left button closes the page instead of going
                    // back.
                    finishOnBack = true;
                    AnalyticsHelper.getInstance().logCameraEvent("ReviewOrder_Result", null, camera);
                    view.loadUrl(ApiUrls.paypalDirectUrl(url, capitalOrderNo));
                } else if (!url.contains("successURL") && url.contains("worldpay/success")) {
                    AnalyticsHelper.getInstance().logCameraEvent("ReviewOrder_Result", null, camera);
                    view.loadUrl(ApiUrls.worldpayDirectUrl(url));
                } else if (!url.contains("cancelURL") && url.contains("worldpay_cancel")) {
                    closeActivity();
                } else {//其他的正常操作
                    view.loadUrl(url);
                }
                return true;
            }
        });


        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden and the title shows the page title; below that the bar
                // is shown again if hidden and set to the current value.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                    ((TextView) findViewById(R.id.navigate_title)).setText(view.getTitle());
                } else {
                    if (View.GONE == progressBar.getVisibility()) {
                        progressBar.setVisibility(View.VISIBLE);
                    }

                    progressBar.setProgress(newProgress);
                }

                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });

        webView.setOnKeyListener((v, keyCode, event) -> handleBackKey(v, keyCode, event));

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String redirectUrl = extras.getString("redirectUrl");
            capitalOrderNo = extras.getString("capitalOrderNo");
            String treatyProductNo = extras.getString("treatyProductNo");
            // -1 when the extra is absent.
            deviceType = extras.getInt("deviceType", -1);
            if (deviceType == EDeviceType.BPI.getValue()) {
                // Only the target that matches deviceType is fetched, a base station under
                // "payment_station" or a camera under AppConstants.CAMERA_KEY; the other stays
                // null.
                paymentStation = (BaseStation) ZendevoApplication.getInstance().getGlobalObject("payment_station", false);
            } else {
                camera = (Camera) ZendevoApplication.getInstance().getGlobalObject(AppConstants.CAMERA_KEY, false);
            }

            // Nothing is loaded when redirectUrl is missing or empty.
            if (!TextUtils.isEmpty(redirectUrl)) {
                webView.loadUrl(redirectUrl);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onRelease() {
        AppConfig.webActivities.remove(this);
        // CookieSyncManager.createInstance has to run before getInstance, which otherwise throws.
        // All cookies are removed, so the next payment page does not reuse this one's web session.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();

        // Detaching the clients stops later WebView callbacks, such as the ones that call
        // closeActivity, from reaching this released activity.
        if (null != webView) {
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearCache(true);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Hides the base class progress indicator, clears the app session, then finishes; the close
     * button, error handling, cancel and back links and the no-result case all exit through here.
     */
    public void closeActivity() {
        hideProgress("");

        AppUtils.clearSession();
        finish();
    }
}
