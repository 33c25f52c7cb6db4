/*
 * Hosts a WebView that loads a URL passed in the launch extras. The title bar shows a loading
 * label, a progress bar and then the page title. Back, refresh and close buttons drive the
 * WebView's history. Two fixed addresses are handed to an external viewer instead of loading in
 * place, and this also finishes the screen. The activity adds itself to AppConfig.activityList in
 * create and removes itself in onRelease, which also wipes cookies and cache and destroys the
 * WebView; onPause and onResume are forwarded to the WebView.
 */
package com.zendevo.zendevo.module.about;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.net.log.Logger;
import com.generalcomp.pixelshome.R;

public class AccountLinkWebActivity extends BaseActivity {

    private WebView webView;
    /**
     * Title taken from the launch extras. While it is set, page starts do not overwrite the title
     * with the loading label.
     */
    private String customTitle;

    private TextView titleView;

    @Override
    public void create() {
        setContentView(R.layout.webview_main);

        webView = (WebView) findViewById(R.id.webview);
        titleView = (TextView) findViewById(R.id.navigate_title);
        int versionCode = Build.VERSION.SDK_INT;
        final ProgressBar pb_web_view = (ProgressBar) findViewById(R.id.pb_web_view);
        AppConfig.activityList.add(this);

        // Back steps through the WebView history first, and closes the screen only when there is
        // nothing left to go back to.
        findViewById(R.id.btn_navigate_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (webView.canGoBack()) {
                    webView.goBack();
                    return;
                } else {
                    closePage();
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

        // This close button leaves the screen at once, whatever the history; onPageStarted
        // controls when it is visible.
        findViewById(R.id.iv_web_view_finish).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                closePage();
            }
        });

        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true);
        // setMediaPlaybackRequiresUserGesture exists from API 17, so the check avoids calling it
        // on older devices. Passing false lets media start without a tap.
        if (versionCode >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);

        }

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            	if(TextUtils.isEmpty(customTitle)){
            		titleView.setText(R.string.s_loading);
            	}
                // The close button appears only when there is history; without history, the back
                // button already closes the page.
                if (view.canGoBack()) {
                    findViewById(R.id.iv_web_view_finish).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.iv_web_view_finish).setVisibility(View.GONE);
                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Matching is by substring, so any URL containing either fixed address opens
                // through an ACTION_VIEW intent and this screen finishes. Returning true stops the
                // WebView from loading it. Every other URL goes to the default handling, and the
                // WebView loads it itself.
                if (!TextUtils.isEmpty(url) && (url.contains("https://www.camera-vendor.example/alexa1/3000") || url.contains("https://www.camera-cloud.example/mobile/app_intro/alexa_upgrade?oemCode=3000"))) {
                    Logger.log("", "url=====" + url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    AccountLinkWebActivity.this.startActivity(intent);
                	AccountLinkWebActivity.this.finish();
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden and the title switches to the document title, replacing
                // the loading label and any custom title.
                if (newProgress == 100) {
                    pb_web_view.setVisibility(View.GONE);
                    TextView titleView = (TextView) AccountLinkWebActivity.this.findViewById(R.id.navigate_title);
                    titleView.setText(view.getTitle());
                } else {
                    // Shows the bar again when a new load starts after an earlier one has
                    // completed.
                    if (View.GONE == pb_web_view.getVisibility())
                        pb_web_view.setVisibility(View.VISIBLE);
                    pb_web_view.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                TextUtils.isEmpty(customTitle);
                super.onReceivedTitle(view, title);
            }
        });


        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down is handled, so one back press moves one page back. With no
                // history, returning false lets the activity handle back as usual.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                        webView.goBack();
                        return true;
                    }
                }
                return false;
            }
        });

        // Without extras nothing loads and the default title stays. The URL load is queued before
        // the custom title is applied.
        Bundle b = getIntent().getExtras();
        if(b != null){
            String redirectUrl = b.getString("redirectUrl");
            if(!TextUtils.isEmpty(redirectUrl)){
                webView.loadUrl(redirectUrl);
            }

            final String thirdWebTitle = b.getString("extar_third_web_tittle");
            if(!TextUtils.isEmpty(thirdWebTitle)){
                customTitle = thirdWebTitle;
                titleView.setText(thirdWebTitle);
            }
        }
    }

    @Override
    protected void onRelease() {
        // createInstance must come before CookieSyncManager.getInstance, which otherwise throws.
        // removeAllCookie clears every cookie in the app-wide CookieManager, not only this page's.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
        // The clients are detached first so no callbacks reach the finishing activity. Then the
        // cache, including disk files, is cleared and the WebView is destroyed.
        if (webView != null) {
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearCache(true);
            webView.destroy();
        }
        // Matches the add in create.
        AppConfig.activityList.remove(this);

    }

    public void closePage() {
        finish();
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
    protected void onPause() {
        super.onPause();
        // The null checks cover calls made before create has assigned the WebView.
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }
}
