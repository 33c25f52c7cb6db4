/*
 * Links the user's account with Alexa, and how it does so depends on the link that opened the
 * screen. onCreate first sends the launch through LoadActivity when the main activity is not
 * running. It then binds the views, picks the linked or unlinked panel from the stored Account
 * flag, and reads the intent's data link in handleIntent. A link of the first kind sets linkMode 1
 * and at once exchanges its code through AlexaHelper on a background executor; a link of the
 * second kind sets linkMode 2 and waits for the Link button, which sends a fresh grant code back
 * to the caller's redirect address. Each resume asks the server for the link status and the
 * cameras' support flags, and the panel helpers post their view changes to the UI thread because
 * the executor task calls them from another thread.
 */
package com.zendevo.zendevo.module.about;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.LoadActivity;
import com.zendevo.zendevo.LoadGate;
import com.zendevo.zendevo.MainActivity;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.userwidget.ToastUtils;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.ESharedType;
import com.zendevo.zendevo.request.AlexaStatusRequest;
import com.zendevo.zendevo.request.ComparedDeviceRequest;
import com.zendevo.zendevo.request.GetAuthorizeGrantCode;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestManager;
import com.zendevo.zendevo.net.request.ResponseListener;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.AppUtils;
import com.zendevo.zendevo.module.about.adapter.AlexaCameraAdapter;
import com.zendevo.zendevo.module.about.alexa.AlexaHelper;
import com.generalcomp.pixelshome.R;

import json.core.JsonArray;
import json.core.JsonException;
import json.core.JsonResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AlexaAccountLinkActivity extends BaseActivity {

    @BindView(R.id.navigate_title)
    TextView navigate_title;
    @BindView(R.id.rl_Link)
    View rl_Link;
    @BindView(R.id.rl_Link_succ)
    View rl_Link_succ;
    @BindView(R.id.tv_tip)
    TextView tv_tip;
    @BindView(R.id.device_list)
    ListView device_list;
    @BindView(R.id.iv_no_devices)
    ImageView iv_no_devices;
    @BindView(R.id.tv_link_succ_tip)
    TextView tv_link_succ_tip;
    @BindView(R.id.tv_activity_alexa_account_link_tip2)
    TextView tv_activity_alexa_account_link_tip2;
    @BindView(R.id.tv_activity_alexa_account_link_tip3)
    TextView tv_activity_alexa_account_link_tip3;
    /**
     * Created on the first non-empty refreshDeviceList and reused after that through setCameras.
     */
    AlexaCameraAdapter cameraAdapter;
    /**
     * 0 默认
     * 1 由授权链接打开
     * 2 由升级链接打开
     */
    private int linkMode = 0;
    /** Alexa's redirect hosts, the only addresses that an upgrade link may send the grant code to. */
    private static final List<String> ALEXA_REDIRECT_HOSTS = Arrays.asList("pitangui.amazon.com", "layla.amazon.com", "alexa.amazon.co.jp");

    /**
     * 获取授权码后拼出回跳地址并打开
     */
    private void completeAuthRedirect() {
        // The only caller is the Link button in linkMode 2, and handleIntent sets that mode only
        // for an intent whose data is non-null.
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        Uri data = intent.getData();
        String scope = data.getQueryParameter("scope");
        String code = data.getQueryParameter("code");
        String redirect_uri = data.getQueryParameter("redirect_uri");
        String state = data.getQueryParameter("state");
        // The grant code goes back only to an https address of Alexa's own redirect hosts.
        if (TextUtils.isEmpty(state) || TextUtils.isEmpty(redirect_uri)
                || !"https".equals(Uri.parse(redirect_uri).getScheme())
                || !ALEXA_REDIRECT_HOSTS.contains(Uri.parse(redirect_uri).getHost())) {
            // A rejection only shows the failure toast; the user stays on this screen and can
            // press Link again.
            showLinkFailed();
            return;
        }
        // The code sent back is a fresh grant code from the server, not the code query value of
        // the incoming link.
        GetAuthorizeGrantCode request=new GetAuthorizeGrantCode("alexa-3000");
        RequestManager.getInstance().execute(
                RequestManager.createRequest(new ResponseListener() {
                    @Override
                    public void onResponseSucceed(Request request, Object data) {
                        String token=(String) data;
                        if(TextUtils.isEmpty(token)){
                            showLinkFailed();
                        }else{
                            // Worked example: with token T and state S, the opened address is
                            // redirect_uri followed by ?code=T&state=S&source=app, with both
                            // values appended as they are.
                            String url=redirect_uri+"?code="+token+"&state="+state+"&source=app";
                            Uri url2=Uri.parse(url);
                            Intent intent = new Intent(Intent.ACTION_VIEW, url2);
                            // This screen stays open after the redirect is launched, whereas the
                            // cancel path in mode 2 finishes.
                            startActivity(intent);
                        }

                    }

                    @Override
                    public void onResponseFailed(Request request, int status, String error) {
                        showLinkFailed();
                    }
                },request
                ).build()
        );
    }

    /**
     * These BaseActivity hooks are left empty; all setup is done in onCreate.
     */
    @Override
    public void create() {
    }

    @Override
    protected void onRelease() {
    }

    @Override
    public void onBackPressed() {
        // If no main activity is running behind this screen, back opens MainActivity instead of
        // only closing this screen.
        if (!AppConfig.mainActivityAlive) {
            ActivityNavigator.navigate(this, MainActivity.class, true);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This is set before super.onCreate, so the state is already in place for anything
        // BaseActivity does during creation.
        LoadGate.getInstance().setLoadState(1);
        super.onCreate(savedInstanceState);
        Intent intent1 = getIntent();
        boolean alexaLink = intent1.getBooleanExtra("alexa", false);
        // The alexa extra marks an intent that has already been sent through LoadActivity, so a
        // later start with that same intent skips the redirect instead of looping.
        if (!AppConfig.mainActivityAlive && !alexaLink) {
            // 应用未初始化时先经过加载页
            intent1.putExtra("alexa", true);
            intent1.setClass(this, LoadActivity.class);
            // The original intent is reused, data link included, so the link survives the detour
            // through LoadActivity.
            startActivity(intent1);
            finish();
            return;
        }
        // Views must be bound before initControl and handleIntent, because both of them write to
        // the bound fields.
        setContentView(R.layout.activity_alexa_account_link);
        ButterKnife.bind(this);
        initControl();
        Intent intent = getIntent();
        handleIntent(intent);

    }

    private void initControl() {
        navigate_title.setText(R.string.activity_alexa_account_link_account_link);
        tv_activity_alexa_account_link_tip2.setText(AppUtils.convertText(tv_activity_alexa_account_link_tip2.getText().toString()));
        // The locally stored flag gives an immediate panel; refreshLinkStatus in onResume then
        // replaces it with the server's answer.
        boolean isLinked = Account.getInstance().isAlexaLink();
        if (isLinked) {
            showLinkSucceeded();
        } else {
            showLinkView();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes the later getIntent calls in handleAuthCode, completeAuthRedirect and
        // the cancel button see the new link rather than the one that created the activity.
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * 以code换取授权并绑定Alexa账号
     */
    private void handleAuthCode() {
        // Reached only from handleIntent, after getData has been checked for null.
        Intent intent = getIntent();
        String action = intent.getAction();
        Uri data = intent.getData();
        String scope = data.getQueryParameter("scope");
        final String code = data.getQueryParameter("code");
        String alexaAppUrl = data.getQueryParameter("alexaAppUrl");
        String state = data.getQueryParameter("state");
        // A missing code fails at once, without any request being sent.
        if (TextUtils.isEmpty(code)) {
            showLinkFailed();
        } else {
            // This progress indicator is hidden either by showLinkFailed or by the success branch
            // below.
            showProgress();
            // The server's grant code, named token below, and the link's own code both feed the
            // final bind step.
            GetAuthorizeGrantCode request=new GetAuthorizeGrantCode("alexa-3000");
            RequestManager.getInstance().execute(
                    RequestManager.createRequest(new ResponseListener() {
                        @Override
                        public void onResponseSucceed(Request request, Object data) {
                            final String token=(String) data;
                            if(TextUtils.isEmpty(token)){
                                showLinkFailed();
                            }else{
                                // The three AlexaHelper calls run on AppConfig.executor, and each
                                // step needs the previous step's non-empty result: code gives
                                // amazonCode, amazonCode gives authToken, and authToken,
                                // amazonCode and token together give userCode.
                                AppConfig.executor.submit(new Runnable() {
                                    @Override
                                    public void run() {
                                        String amazonCode= AlexaHelper.exchangeCode(code);
                                        if (!TextUtils.isEmpty(amazonCode)) {
                                            String authToken = AlexaHelper.requestAuthToken(amazonCode);
                                            if (!TextUtils.isEmpty(authToken)) {
                                                String userCode = AlexaHelper.bindAccount(authToken, amazonCode, token);
                                                // Success is recorded in the shared Account and
                                                // written to preferences, so the next initControl
                                                // starts on the linked panel.
                                                if (!TextUtils.isEmpty(userCode)) {
                                                    Account mAccount = Account.getInstance();
                                                    mAccount.setAlexaLink(true);
                                                    mAccount.writeSharePreference(ZendevoApplication.getAppContext());
                                                    hideProgress("");
                                                    showLinkSucceeded();
                                                } else {
                                                    // An empty result at any step stops the chain;
                                                    // showLinkFailed also hides the progress shown
                                                    // before the request.
                                                    showLinkFailed();
                                                }
                                            } else {
                                                showLinkFailed();
                                            }
                                        } else {
                                            showLinkFailed();
                                        }
                                    }
                                });

                            }

                        }

                        @Override
                        public void onResponseFailed(Request request, int status, String error) {
                            showLinkFailed();
                        }
                    },request
                    ).build()
            );

        }
    }

    /**
     * Runs on every resume, so returning to this screen re-reads the server's status; a failed
     * request leaves the current panel unchanged.
     */
    private void refreshLinkStatus() {
        AlexaStatusRequest request = new AlexaStatusRequest();
        RequestManager.getInstance().execute(
                RequestManager.createRequest(new ResponseListener() {
                    @Override
                    public void onResponseSucceed(Request request, Object data) {
                        // The response object is cast straight to boolean, so it must be a
                        // non-null Boolean.
                        boolean link = (boolean) data;
                        if (link) {
                            showLinkSucceeded();
                        } else {
                            showLinkView();
                        }
                    }

                    @Override
                    public void onResponseFailed(Request request, int status, String error) {

                    }
                }, request
                ).build()
        );
    }

    @OnClick({R.id.btn_navigate_left, R.id.cancel, R.id.link})
    public void onViewClicked(View view) {
        // One handler serves all three buttons, told apart by view id; the ViewBinder class
        // attaches it to each of them.
        switch (view.getId()) {
            case R.id.btn_navigate_left:
                onBackPressed();
                break;
            case R.id.cancel:
                // In modes 0 and 1, cancel behaves exactly like back.
                if (linkMode == 0 || linkMode == 1) {
                    onBackPressed();
                } else if (linkMode == 2) {
                    Intent intent = getIntent();
                    if (intent == null) {
                        // With no intent there is nothing to redirect to, so the screen just
                        // closes.
                        finish();
                        return;
                    }
                    String action = intent.getAction();
                    Uri data = intent.getData();
                    String scope = data.getQueryParameter("scope");
                    String code = data.getQueryParameter("code");
                    String redirect_uri = data.getQueryParameter("redirect_uri");
                    String state = data.getQueryParameter("state");
                    // Mode 2 sends the caller's redirect address the fixed text authCode as the
                    // code, together with the incoming state, and then closes this screen.
                    String url = redirect_uri + "?code=" + "authCode" + "&state=" + state + "&source=app";
                    Uri url2 = Uri.parse(url);
                    Intent intent1 = new Intent(Intent.ACTION_VIEW, url2);
                    startActivity(intent1);
                    finish();
                }


                break;
            case R.id.link:
                if (linkMode == 0 || linkMode == 1) {
                    // Modes 0 and 1 start the linking flow through AlexaHelper; mode 2 finishes
                    // the pending request from the upgrade link.
                    AlexaHelper.startLink(this);
                } else if (linkMode == 2) {
                    completeAuthRedirect();
                }

                break;
        }
    }

    /**
     * Each panel helper posts to rl_Link_succ so its work runs on the UI thread, and does nothing
     * while that field is still null, as before binding.
     */
    private void showLinkView() {
        if (rl_Link_succ != null) {
            rl_Link_succ.post(new Runnable() {
                @Override
                public void run() {
                    rl_Link_succ.setVisibility(View.GONE);
                    rl_Link.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    private void showLinkFailed() {
        if (rl_Link_succ != null) {
            rl_Link_succ.post(new Runnable() {
                @Override
                public void run() {
                    hideProgress("");
                    // On failure the current panel stays as it is; the helper only hides the
                    // progress and shows a toast.
                    ToastUtils.show(R.string.fcmall_trade_order_grant_authorization_faild);
                }
            });
        }
    }

    private void showLinkSucceeded() {
        if (rl_Link_succ != null) {
            rl_Link_succ.post(new Runnable() {
                @Override
                public void run() {
                    rl_Link_succ.setVisibility(View.VISIBLE);
                    rl_Link.setVisibility(View.GONE);
                    // tip3 is passed through convertText each time the linked panel is shown,
                    // starting from the text the view currently holds.
                    tv_activity_alexa_account_link_tip3.setText(AppUtils.convertText(tv_activity_alexa_account_link_tip3.getText().toString()));
                    // The camera list is rebuilt every time the linked panel appears.
                    refreshDeviceList();

                }
            });
        }
    }

    /**
     * The match is a substring test on the full data link. A link that matches neither pattern, or
     * an intent without data, leaves linkMode unchanged, so after onNewIntent the mode keeps its
     * previous value.
     */
    private void handleIntent(Intent intent) {
        if (intent.getData() != null) {
            String url2 = intent.getData().toString();
            if (!TextUtils.isEmpty(url2)) {
                if (url2.contains("https://www.camvendor.example/alexa1/3000")) {
                    linkMode = 1;
                    tv_tip.setText(R.string.activity_alexa_account_link_tip1);
                    // Mode 1 starts the exchange immediately, while mode 2 below only changes the
                    // tip and waits for the Link button.
                    handleAuthCode();
                } else if (url2.contains("https://www.camvendorcloud.example/mobile/app_intro/alexa_upgrade?oemCode=3000")) {
                    linkMode = 2;
                    tv_tip.setText(AppUtils.convertText(getString(R.string.activity_alexa_account_link_tip4)));
                }
            }
        }

    }


    private void refreshDeviceList() {
        // Shared cameras are skipped, and of the rest only those where both
        // getGoogleoralexaenable() and getAlexaSupport() return 1 are listed; for example, an
        // owned camera with values 1 and 0 is left out.
        List<Camera> list = new ArrayList<>();
        for (Camera camera : AppConfig.cameraList) {
            if (camera.getShareType() == ESharedType.SHARED) {
                continue;
            }
            if (camera.getGoogleoralexaenable()==1&&camera.getAlexaSupport()==1){
                list.add(camera);
            }
        }
        // An empty result hides the list and shows the no-devices image with tip6; otherwise tip5
        // is shown together with the list.
        if (list.size() == 0) {
            iv_no_devices.setVisibility(View.VISIBLE);
            device_list.setVisibility(View.GONE);
            tv_link_succ_tip.setText(R.string.activity_alexa_account_link_tip6);
        } else {
            tv_link_succ_tip.setText(R.string.activity_alexa_account_link_tip5);
            iv_no_devices.setVisibility(View.GONE);
            device_list.setVisibility(View.VISIBLE);
            // The adapter is built once and afterwards receives new lists, so the ListView keeps
            // the same adapter.
            if (cameraAdapter == null) {
                cameraAdapter = new AlexaCameraAdapter(this, list);
                device_list.setAdapter(cameraAdapter);
            } else {
                cameraAdapter.setCameras(list);
            }
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both requests run on every resume, and their callbacks update the panel and the camera
        // list.
        refreshLinkStatus();
        syncCameraSupport();
    }

    private void syncCameraSupport() {
        // Builds a comma-separated MAC list that ends in a comma, so cameras with MACs A and B
        // give "A,B,". Null cameras and empty MACs are skipped.
        StringBuilder macList = new StringBuilder();
        for (int index = 0; index < AppConfig.cameraList.size(); index++) {
            Camera c = AppConfig.cameraList.get(index);
            if (c == null || TextUtils.isEmpty(c.getMacAddr())) {
                continue;
            }

            macList.append(c.getMacAddr());
            macList.append(",");
        }
        // When no camera has a usable MAC, no request is made and the cameras keep the flags they
        // already have.
        if (macList.length() == 0) {
            return;
        }


        ComparedDeviceRequest request = new ComparedDeviceRequest(macList.toString());
        RequestManager.getInstance().execute(
                RequestManager.createRequest(new ResponseListener() {
                    @Override
                    public void onResponseSucceed(Request request, Object data) {
                        // A null body, or a body without a data array, ends the callback without
                        // refreshing the list.
                        if (data == null) {
                            return;
                        }
                        JsonResult jsonResult = (JsonResult) data;
                        try {

                            if (jsonResult.isNull("data")) {
                                return;
                            }
                            JsonArray jsonArray = jsonResult.getArray("data");
                            for (int index = 0; index < jsonArray.length(); index++) {
                                JsonResult json = (JsonResult) jsonArray.get(index);
                                // Missing fields default to 0, or to null for mac, so an entry
                                // without alexaSupport sets that flag to 0 on its camera.
                                int google = 0;
                                int alexa = 0;
                                String mac = null;
                                int enable = 0;

                                if (!json.isNull("googleSupport")) {
                                    google = json.getInt("googleSupport");
                                }
                                if (!json.isNull("alexaSupport")) {
                                    alexa = json.getInt("alexaSupport");
                                }
                                if (!json.isNull("mac")) {
                                    mac = json.getString("mac");
                                }
                                 if (!json.isNull("enable")) {
                                    enable = json.getInt("enable");
                                }
                                if (!TextUtils.isEmpty(mac)) {
                                    // Each entry is matched to a local camera by MAC; an entry
                                    // whose MAC matches no local camera is ignored.
                                    Camera camera = AppUtils.findCameraByMac(mac);
                                    if (camera != null) {
                                        camera.setGoogleSupport(google);
                                        camera.setAlexaSupport(alexa);
                                       camera.setGoogleoralexaenable(enable);
                                    }

                                }
                            }
                            // The list is rebuilt once, from the updated flags, after every entry
                            // has been applied.
                            refreshDeviceList();

                        } catch (JsonException e) {
                            // A JsonException stops the loop; entries applied before it keep their
                            // new flags, but the list is not refreshed.
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onResponseFailed(Request request, int status, String error) {
                    }
                }, request
                ).build()
        );

    }
}
