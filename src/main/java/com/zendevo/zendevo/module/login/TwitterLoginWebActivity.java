package com.zendevo.zendevo.module.login;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.module.pay.ThirdWebActivity;
import com.generalcomp.pixelshome.R;

/**
 * Twitter's authorization page ("redirectUrl") in the in-app web view. When the page goes on to
 * the callback with oauth_verifier, the verifier is handed back under the global "oauth_verifier"
 * (ThirdPartyAccountActivity reads it when it comes back); a denied authorization just closes.
 */
public class TwitterLoginWebActivity extends ThirdWebActivity {

    @Override
    public void create() {
        super.create();
        ((WebView) findViewById(R.id.webview)).setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                String verifier = uri.getQueryParameter("oauth_verifier");
                if (verifier != null) {
                    ZendevoApplication.getInstance().putGlobal("oauth_verifier", verifier);
                    finish();
                } else if (uri.getQueryParameter("denied") != null) {
                    finish();
                } else {
                    view.loadUrl(url);
                }
                return true;
            }
        });
    }
}
