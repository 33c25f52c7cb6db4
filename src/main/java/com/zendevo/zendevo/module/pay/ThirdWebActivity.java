/*
 * Hosts one web page inside the app, with back, reload and close controls in its own title bar.
 * Back steps through the page history before leaving. Every way out goes through close, which
 * opens the main screen instead of just finishing when a push started this page and the main
 * activity is not alive. The page's own title is shown unless a fixed title was passed in.
 */
package com.zendevo.zendevo.module.pay;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.MainActivity;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.generalcomp.pixelshome.R;

/**
 * In-app web page (mall, FAQ, smart service, activity center, message links). Extras:
 * "redirectUrl" the page to open, "extar_third_web_tittle" a fixed title (else the page's own),
 * "extra_desktop_push" set when a push opened it, so closing goes on to the main screen when the
 * app was not running.
 */
public class ThirdWebActivity extends BaseActivity {
    private WebView webView;
    private String fixedTitle;
    private boolean fromPush;

    @Override
    public void create() {
        setContentView(R.layout.webview_main);
        webView = (WebView) findViewById(R.id.webview);
        final ProgressBar progressBar = (ProgressBar) findViewById(R.id.pb_web_view);
        final TextView title = (TextView) findViewById(R.id.navigate_title);

        fixedTitle = getIntent().getStringExtra("extar_third_web_tittle");
        fromPush = getIntent().getBooleanExtra("extra_desktop_push", false);
        if (!TextUtils.isEmpty(fixedTitle)) {
            title.setText(fixedTitle);
        }

        findViewById(R.id.btn_navigate_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left button walks the page history first and leaves only from the first
                // page.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    close();
                }
            }
        });
        findViewById(R.id.btn_navigate_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.reload();
            }
        });
        findViewById(R.id.iv_web_view_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The page asks to go back to the app.
                if (url.contains("onbackapp")) {
                    // The marker may sit anywhere in the URL, in the path or the query, because
                    // only a substring is checked.
                    close();
                } else {
                    // Every other link loads in this same view rather than in an outside browser;
                    // returning true tells the WebView the app has handled it.
                    view.loadUrl(url);
                }
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar hides at 100 and shows for any lower value. The close icon appears only
                // once there is history, because with none the left button already closes.
                progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
                progressBar.setProgress(newProgress);
                findViewById(R.id.iv_web_view_finish).setVisibility(view.canGoBack() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // A fixed title passed in always wins over the title the page reports.
                if (TextUtils.isEmpty(fixedTitle)) {
                    title.setText(pageTitle);
                }
            }
        });

        String redirectUrl = getIntent().getStringExtra("redirectUrl");
        if (!TextUtils.isEmpty(redirectUrl)) {
            webView.loadUrl(redirectUrl);
        }
    }

    @Override
    public void onBackPressed() {
        // With no web view yet or no history, back leaves through close, so a page opened by a
        // push still reaches the main screen.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            close();
        }
    }

    private void close() {
        // Only a page opened by a push, with no live main screen, goes on to MainActivity; every
        // other close just finishes this page.
        if (fromPush && !AppConfig.mainActivityAlive) {
            ActivityNavigator.navigate(this, MainActivity.class, true);
        } else {
            finish();
        }
    }

    @Override
    protected void onRelease() {
        // The clients are detached before destroy so that no page callback reaches this finished
        // activity.
        if (webView != null) {
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.destroy();
        }
    }
}
