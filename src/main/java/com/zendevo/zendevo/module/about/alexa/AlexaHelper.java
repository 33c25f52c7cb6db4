package com.zendevo.zendevo.module.about.alexa;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.module.about.AlexaAccountLinkActivity;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestParams;

import json.core.JsonResult;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * The Alexa account-link steps. Each call blocks (the link screen runs them on AppConfig.executor)
 * and its requests go to the cloud through ApiUrls. Amazon's own consent and code exchange are a
 * sign-in service that is not rebuilt: the code handed back to the link screen is a grant code of
 * the cloud, which accepts it once in the exchange.
 */
public class AlexaHelper {
    private static final String TAG = "AlexaHelper";
    /** Where the consent sends the user back; the link screen handles it (see handleIntent). */
    private static final String LINK_REDIRECT = "https://www.camvendor.example/alexa1/3000";
    /** The type updateAlexaGoogleStatus takes for Alexa (2 is Google Assistant). */
    private static final int TYPE_ALEXA = 1;

    /** Starts the link: asks the cloud for a grant code and comes back to the link screen with it. */
    public static void startLink(final Activity activity) {
        AppConfig.executor.submit(new Runnable() {
            @Override
            public void run() {
                final JsonResult data = post(ApiUrls.authorizeGrantCodeRequest(""));
                final String code = data == null || data.isNull("data") ? "" : data.getString("data");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Uri uri = Uri.parse(LINK_REDIRECT + "?code=" + Uri.encode(code) + "&state=" + Uri.encode(Account.getInstance().getUserId()));
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.setClass(activity, AlexaAccountLinkActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        activity.startActivity(intent);
                    }
                });
            }
        });
    }

    /** The code the consent handed back, exchanged at the cloud that issued it; empty when there is none or the cloud refuses it. */
    public static String exchangeCode(String code) {
        return TextUtils.isEmpty(code) || post(ApiUrls.alexaCodeExchangeRequest(code)) == null ? "" : code;
    }

    /** The account's token for the Alexa skill (its Alexa tag at the cloud), or null. */
    public static String requestAuthToken(String amazonCode) {
        if (TextUtils.isEmpty(amazonCode)) {
            return null;
        }
        JsonResult reply = post(ApiUrls.getCloudServerInfo(Account.getInstance().getUserId()));
        if (reply == null || reply.isNull("data")) {
            return null;
        }
        JsonResult data = reply.getObject("data");
        return data.isNull("alexaTag") ? null : data.getString("alexaTag");
    }

    /**
     * Tells the cloud that the account is linked to Alexa, proved by its grant code (token). Returns
     * the linked code, or null when the cloud refuses.
     */
    public static String bindAccount(String authToken, String amazonCode, String token) {
        if (TextUtils.isEmpty(authToken) || TextUtils.isEmpty(token)) {
            return null;
        }
        JsonResult reply = post(ApiUrls.updateAlexaGoogleStatusRequest(token, TYPE_ALEXA, Account.getInstance().getCountryCode()));
        return reply == null ? null : amazonCode;
    }

    /** Posts the form and returns the reply when it succeeded, else null. */
    private static JsonResult post(RequestParams request) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(request.url).openConnection();
            try {
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                StringBuilder form = new StringBuilder();
                for (Map.Entry<String, String> e : request.params.entrySet()) {
                    if (form.length() > 0) {
                        form.append('&');
                    }
                    form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
                }
                OutputStream os = conn.getOutputStream();
                try {
                    os.write(form.toString().getBytes("UTF-8"));
                } finally {
                    os.close();
                }
                if (conn.getResponseCode() >= 400) {
                    return null;
                }
                InputStream in = conn.getInputStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                in.close();
                JsonResult reply = new JsonResult(out.toString("UTF-8"));
                return Request.isSuccess(reply) ? reply : null;
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
            Logger.error(TAG, request.url + " " + e);
            return null;
        }
    }
}
