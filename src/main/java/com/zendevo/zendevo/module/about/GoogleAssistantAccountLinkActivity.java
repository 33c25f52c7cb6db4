/*
 * Runs the account-link screen, which shows one of three panels: the link prompt, the linked state
 * with a device list, or an authorization confirmation. When another app starts it for a result,
 * the caller passes a package and certificate check, and the intent carries a CLIENT_ID extra, the
 * screen can return an authorization code. create binds the views and picks the link or linked
 * panel from the Account flag. handleIntent then sends logged-out users to login, or opens the
 * confirm panel for a verified caller. On each resume the screen asks the server for link status
 * and camera support flags, and the replies update the shared Camera objects and the device list.
 */
package com.zendevo.zendevo.module.about;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.LoadGate;
import com.zendevo.zendevo.MainActivity;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.userwidget.ToastUtils;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestManager;
import com.zendevo.zendevo.net.request.ResponseListener;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.ESharedType;
import com.zendevo.zendevo.module.about.adapter.AlexaCameraAdapter;
import com.zendevo.zendevo.module.login.LoginActivity;
import com.zendevo.zendevo.request.ComparedDeviceRequest;
import com.zendevo.zendevo.request.GetAuthorizeGrantCode;
import com.zendevo.zendevo.request.LinkStatusRequest;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.AppUtils;
import com.generalcomp.pixelshome.R;

import json.core.JsonArray;
import json.core.JsonException;
import json.core.JsonResult;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Formatter;
import java.util.List;

public class GoogleAssistantAccountLinkActivity extends BaseActivity{
    @BindView(R.id.rl_Link)
    View rl_Link;
    @BindView(R.id.rl_Link_succ)
    View rl_Link_succ;
    @BindView(R.id.rl_confirm_authorization)
    View rl_confirm_authorization;
    @BindView(R.id.device_list)
    ListView device_list;
    @BindView(R.id.iv_no_devices)
    ImageView iv_no_devices;
    @BindView(R.id.tv_link_succ_tip)
    TextView tv_link_succ_tip;
    @BindView(R.id.tv_google_assistant_account_link_tip2)
    TextView tv_google_assistant_account_link_tip2;
    @BindView(R.id.tv_google_assistant_account_link_tip5)
    TextView tv_google_assistant_account_link_tip5;
    @BindView(R.id.tv_google_assistant_account_link_tip3)
    TextView tv_google_assistant_account_link_tip3;
    @BindView(R.id.navigate_title)
    TextView navigate_title;
    /**
     * Set once in create and appended, URL-encoded, to the link URL when the link button opens the
     * external page.
     */
    private String agentId;

    /**
     * Filled only by handleIntent from a verified caller's CLIENT_ID extra. When it is non-empty,
     * the link button submits an authorization instead of opening a URL.
     */
    private String clientId;
    AlexaCameraAdapter adapter ;

    @Override
    protected void onRelease() {

    }

    /**
     * While a verified caller is waiting for authorization, no status request is made, so the
     * confirm panel is not replaced by the link or linked panel.
     */
    private void refreshLinkState() {
        if (isCallerGoogleApp()) {
            if (getIntent().hasExtra("CLIENT_ID")) {    //待授权状态
                return;
            }
        }

        LinkStatusRequest request = new LinkStatusRequest();
        // On success the panel is chosen from the Account link flag, read when the reply arrives.
        // A failed request leaves the current panel unchanged.
        RequestManager.getInstance().execute(RequestManager.createRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(Request request, Object result) {
                boolean isBind = (boolean) result;
                if (Account.getInstance().isGoogleAssistantLink()) {
                    if (rl_Link_succ != null) {
                        showView(rl_Link_succ);
                    }
                } else {
                    if (rl_Link != null) {
                        showView(rl_Link);
                    }
                }
            }

            @Override
            public void onResponseFailed(Request request, int errorCode, String errorMsg) {

            }
        }, request).build());
    }

    private void initControl() {
        navigate_title.setText(R.string.activity_smart_control_activity_google_assistant);
        // Each tip's text is read back from the layout and passed through AppUtils.convertText
        // before it is shown again.
        tv_google_assistant_account_link_tip2.setText(AppUtils.convertText(tv_google_assistant_account_link_tip2.getText().toString()));
        tv_google_assistant_account_link_tip5.setText(AppUtils.convertText(tv_google_assistant_account_link_tip5.getText().toString()));
        tv_google_assistant_account_link_tip3.setText(AppUtils.convertText(tv_google_assistant_account_link_tip3.getText().toString()));
        // The panel chosen here is provisional. refreshLinkState in onResume chooses again after
        // the server replies.
        if (Account.getInstance().isGoogleAssistantLink()) {
            if (rl_Link_succ != null) {
                showView(rl_Link_succ);
            }
        } else {
            if (rl_Link != null) {
                showView(rl_Link);
            }
        }
    }

    /**
     * Called from request callbacks. Posting to a view runs the hide and toast on the UI thread.
     * If the linked panel is not bound, nothing is shown.
     */
    private void showLinkFailure() {
        if (rl_Link_succ != null) {
            rl_Link_succ.post(new Runnable() {
                @Override
                public void run() {
                    hideProgress("");
                    ToastUtils.show(R.string.fcmall_trade_order_grant_authorization_faild);
                }
            });
        }
    }

    /**
     * Rebuilds the visible list from AppConfig.cameraList every time, so support flags changed by
     * syncCameraSupport show up on the next call.
     */
    private void updateDeviceList() {
        if (device_list == null) {
            return;
        }
        List<Camera> cl = new java.util.ArrayList<Camera>();
        for (Camera c : AppConfig.cameraList) {
            // A camera is listed only if it is not of the SHARED type and both its enable flag and
            // its support flag equal 1. For example, an owned camera with enable 1 and support 0
            // is left out.
            if (c.getShareType() != ESharedType.SHARED && c.getGoogleoralexaenable() == 1&&c.getGoogleSupport()==1) {
                cl.add(c);
            }
        }
        // With no matching camera, the list is hidden and the no-devices image and its tip are
        // shown instead.
        if (cl.size() == 0) {
            iv_no_devices.setVisibility(View.VISIBLE);
            device_list.setVisibility(View.GONE);
            tv_link_succ_tip.setText(R.string.activity_google_assistant_account_link_tip7);
        } else {
            tv_link_succ_tip.setText(R.string.activity_google_assistant_account_link_tip4);
            iv_no_devices.setVisibility(View.GONE);
            device_list.setVisibility(View.VISIBLE);

            // The adapter is created once and then reused. Later calls pass the new filtered list
            // through setCameras rather than building another adapter.
            if (adapter == null) {
                adapter = new AlexaCameraAdapter(this,cl);
                device_list.setAdapter(adapter);
            } else {
                adapter.setCameras(cl);
            }
        }
    }

    /**
     * Formats bytes as uppercase hex pairs joined by colons; for example, {0x0a, (byte) 0xff}
     * gives "0A:FF". The loop stops one byte early so the last pair has no trailing colon, which
     * means the array must hold at least one byte.
     */
    private String bytesToHex(byte[] bytes) {
        Formatter formatter = new Formatter();
        for (int i = 0; i < bytes.length - 1; ++i) {
            formatter.format("%02x:", bytes[i]);
        }
        formatter.format("%02x", bytes[bytes.length - 1]);
        return formatter.toString().toUpperCase();
    }

    /**
     * The login check comes first, so a logged-out user is always sent to LoginActivity, even when
     * a verified caller started the screen.
     */
    private void handleIntent(Intent intent) {
        if (!Account.getInstance().getIsLogin()) {
            ActivityNavigator.navigate(this, LoginActivity.class, true);
            return;
        }

        // Intents from any other caller, or without CLIENT_ID, change nothing here.
        if (isCallerGoogleApp()) {
            if (intent.hasExtra("CLIENT_ID")) {    //待授权状态
                clientId = intent.getExtras().getString("CLIENT_ID");
                String[] state = intent.getExtras().getStringArray("SCOPE");
                String redirectUri = intent.getExtras().getString("REDIRECT_URI");

                if (rl_confirm_authorization != null) {  //若尚未授权，显示授权页面
                    showView(rl_confirm_authorization);
                }
            }
            return;
        }
    }

    /**
     * Returns the SHA-256 fingerprint of the named package's first signing certificate, formatted
     * by bytesToHex. Returns null when the certificate cannot be parsed or the digest algorithm is
     * unavailable. Throws NameNotFoundException when the package is not installed.
     */
    @Nullable
    private String getCertSha256(Context context, String packageName)
            throws PackageManager.NameNotFoundException {
        String sha256 = null;

        PackageManager manager = context.getPackageManager();
        PackageInfo packageInfo = manager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        final Signature sigs[] = packageInfo.signatures;
        // first signature
        Signature sig = sigs[0];
        byte[] signatureInBytes = sig.toByteArray();

        final InputStream is = new ByteArrayInputStream(signatureInBytes);
        final CertificateFactory certFactory;
        try {
            certFactory = CertificateFactory.getInstance("X509");

            final X509Certificate x509Certificate = (X509Certificate) certFactory.generateCertificate(is);
            final MessageDigest md = MessageDigest.getInstance("SHA-256");

            // The digest covers the whole encoded certificate returned by getEncoded.
            byte[] publicKey = md.digest(x509Certificate.getEncoded());

            sha256 = bytesToHex(publicKey);
        } catch (CertificateException | NoSuchAlgorithmException e) {
            Logger.error("", "Failed to process the certificate" + e.toString());
        }
        return sha256;
    }


    @Override
    public void create() {
        setContentView(R.layout.activity_google_assistant_account_link);
        ButterKnife.bind(this);
        initControl();
        agentId = "cloud-ipc";

        handleIntent(getIntent());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LoadGate.getInstance().setLoadState(1);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        // When the main screen is not running, back opens MainActivity instead of just closing
        // this screen.
        if (!AppConfig.mainActivityAlive) {
            ActivityNavigator.navigate(this, MainActivity.class, true);
        } else {
            super.onBackPressed();
        }
    }

    private void hideView(View view) {
        if (view.getVisibility() != View.GONE) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Makes the given panel visible after hiding the other two, so at most one of the three panels
     * shows at a time. Showing the linked panel also refreshes the device list. Views with other
     * ids are only made visible.
     */
    private void showView(View view) {
        // 页面显示itemvisible,其它页面default操作
        switch (view.getId()) {
            case R.id.rl_Link: {
                hideView(rl_Link_succ);
                hideView(rl_confirm_authorization);
            }
            break;
            case R.id.rl_Link_succ: {
                hideView(rl_Link);
                hideView(rl_confirm_authorization);
                updateDeviceList();
            }
            break;
            case R.id.rl_confirm_authorization: {
                hideView(rl_Link_succ);
                hideView(rl_Link);
            }
            break;

            default:
                break;
        }
        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Both requests run again on every resume, so link state and support flags are refreshed
        // after the user returns, for example from the external link page.
        refreshLinkState();
        syncCameraSupport();
    }

    //获取IPC是否支持Alexa和Google Assistant
    private void syncCameraSupport(){

        // Builds a comma-joined MAC list with a trailing comma; for example, two cameras with MACs
        // AA and BB give "AA,BB,". Null cameras and cameras without a MAC are skipped, and if none
        // remain, no request is sent.
        StringBuilder sb = new StringBuilder();
        for(int i=0;i<AppConfig.cameraList.size();i++){
            Camera camera = AppConfig.cameraList.get(i);
            if(camera==null||TextUtils.isEmpty(camera.getMacAddr())) {
                continue;
            }
            sb.append(camera.getMacAddr());
            sb.append(",");
        }

        if(sb.length()==0){
            return;
        }

        ComparedDeviceRequest request = new ComparedDeviceRequest(sb.toString());
        RequestManager.getInstance().execute(RequestManager.createRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(Request request, Object result) {
                if (result != null) {
                    JsonResult params = (JsonResult)result;
                    try {
                        // A missing field in an entry defaults to 0, or to null for mac. Entries
                        // with no mac, or whose mac matches no known camera, are skipped. Matches
                        // are updated in place on the shared Camera objects, which is what
                        // updateDeviceList filters on.
                        if(!params.isNull("data")){
                            JsonArray array = params.getArray("data");
                            for(int i=0;i<array.length();i++){
                                JsonResult jobj = (JsonResult)array.get(i);
                                int googleSupport = 0;
                                int alexaSupport = 0;
                                String mac = null;
                                int enable = 0;
                                if(!jobj.isNull("googleSupport")){
                                    googleSupport = jobj.getInt("googleSupport");
                                }
                                if(!jobj.isNull("alexaSupport")){
                                    alexaSupport = jobj.getInt("alexaSupport");
                                }
                                if(!jobj.isNull("mac")){
                                    mac = jobj.getString("mac");
                                }
                                if(!jobj.isNull("enable")){
                                    enable = jobj.getInt("enable");
                                }
                                if(!TextUtils.isEmpty(mac)){
                                    Camera cameraFinded = AppUtils.findCameraByMac(mac);
                                    if(cameraFinded!=null){
                                        cameraFinded.setGoogleSupport(googleSupport);
                                        cameraFinded.setAlexaSupport(alexaSupport);
                                        cameraFinded.setGoogleoralexaenable(enable);
                                    }
                                }
                            }
                            // Refreshed once, after all entries are applied, and only when the
                            // reply has a data array.
                            updateDeviceList();
                        }
                    } catch (JsonException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onResponseFailed(Request request, int errorCode, String errorMsg) {
            }
        }, request).build());
    }

    /**
     * Asks the server for a grant code for clientId. A non-empty code is returned to the caller as
     * AUTHORIZATION_CODE with RESULT_OK, and the screen closes. An empty code or a failed request
     * shows the failure toast and keeps the screen open.
     */
    private void submitAuthorization() {
        GetAuthorizeGrantCode request = new GetAuthorizeGrantCode(clientId);
        RequestManager.getInstance().execute(RequestManager.createRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(Request request, Object result) {
                String authorizationCode = (String) result;
                if (!TextUtils.isEmpty(authorizationCode)) {
                    Intent intent = new Intent();
                    intent.putExtra("AUTHORIZATION_CODE", authorizationCode);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }else{
                    showLinkFailure();
                }
            }

            @Override
            public void onResponseFailed(Request request, int errorCode, String errorMsg) {
                showLinkFailure();
            }
        }, request).build());
    }

    /**
     * Returns true only when all three hold: the screen was started for a result, so
     * getCallingActivity is non-null; the caller's package equals the expected name, ignoring
     * case; and that package's certificate fingerprint equals the expected constant. An
     * uninstalled package is logged and gives false. A null fingerprint never matches.
     */
    private boolean isCallerGoogleApp() {
        ComponentName caller = getCallingActivity();
        if (caller != null) {
            String callerPackage = caller.getPackageName();
            if ("com.google.android.googlequicksearchbox".equalsIgnoreCase(callerPackage)) {
                try {
                    String certSHA256 = getCertSha256(getApplicationContext(), callerPackage);
                    // SHA-256 fingerprint of the expected signing certificate of the calling app
                    if("F0:FD:6C:5B:41:0F:25:CB:25:C3:B5:33:46:C8:97:2F:AE:30:F8:EE:74:11:DF:91:04:80:AD:6B:2D:60:DB:83".equalsIgnoreCase(certSHA256)){
                        return true;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    Logger.error("", "No such app is installed" + e.toString());
                }
            }
        }
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A new intent delivered to a running instance gets the same login and caller checks as
        // the first one.
        handleIntent(intent);
    }

    @OnClick({R.id.cancel, R.id.link, R.id.confirm_authorization, R.id.deny_authorization, R.id.btn_navigate_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel:
            // Both cancel and the back arrow go through onBackPressed, so they get the same
            // MainActivity fallback.
            case R.id.btn_navigate_left:
                onBackPressed();
                break;
            case R.id.link: {
                //连接google
                if (TextUtils.isEmpty(clientId)) {
                    String linkUrl = "https://madeby.google.com/home-app/?deeplink=setup";
                    try {
                        linkUrl = "https://madeby.google.com/home-app/?deeplink=setup" + URLEncoder.encode("/ha_linking?agent_id=" + agentId, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    Logger.error("", "asdasdas   " + linkUrl);
                    Uri uri = Uri.parse(linkUrl);
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } else {
                    submitAuthorization();
                }
            }
            break;
            case R.id.confirm_authorization: {
                submitAuthorization();
            }
            break;
            case R.id.deny_authorization: {
                // Refusal is reported as RESULT_OK with an empty AUTHORIZATION_CODE, not as a
                // cancelled result.
                Intent intent = new Intent();
                intent.putExtra("AUTHORIZATION_CODE", "");
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
            break;
            default:
                break;
        }
    }
}
