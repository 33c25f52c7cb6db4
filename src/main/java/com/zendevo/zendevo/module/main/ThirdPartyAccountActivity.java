/*
 * Shows which third-party accounts are linked to the signed-in account and lets the user unlink
 * them, or link Twitter through a web sign-in. On creation, initControl picks the regional row set
 * and the rows enabled by config, then refreshBindingStatus rebuilds every row from the account's
 * stored JSON. A row click stores its platform in the shared platform field, which the unbind
 * dialog, the bind request and all their async callbacks read later, so it must be set before
 * either flow starts. For Twitter, startTwitterLogin opens a web sign-in screen, and onResume
 * picks up the returned verifier, finishes authorization and calls bindThirdAccount. Whether a row
 * is linked is read back from its label text, which setBindingState writes.
 */
package com.zendevo.zendevo.module.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.userwidget.ToastUtils;
import com.zendevo.zendevo.common.userwidget.dialog.ConfigurableDialog;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.ThirdLoginInfo;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestManager;
import com.zendevo.zendevo.net.request.ResponseListener;
import com.zendevo.zendevo.request.BindThirdAccountRequest;
import com.zendevo.zendevo.request.UnbindRelationRequest;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.zendevo.zendevo.util.AppUtils;
import com.zendevo.zendevo.module.login.LoginResultHandler;
import com.zendevo.zendevo.module.login.ThirdLoginCallback;
import com.zendevo.zendevo.module.login.ThirdPartyLoginHelper;
import com.zendevo.zendevo.module.login.TwitterLoginWebActivity;
import com.generalcomp.pixelshome.R;

import json.core.JsonArray;
import json.core.JsonException;
import json.core.JsonResult;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ThirdPartyAccountActivity extends BaseActivity {

    @BindView(R.id.navigate_title)
    TextView navigateTitle;
    @BindView(R.id.qq_name)
    TextView qqName;
    @BindView(R.id.qq_binding)
    TextView qqBinding;
    @BindView(R.id.qq_image)
    ImageView qqImage;
    @BindView(R.id.wx_name)
    TextView wxName;
    @BindView(R.id.wx_binding)
    TextView wxBinding;
    @BindView(R.id.wx_image)
    ImageView wxImage;
    @BindView(R.id.wb_name)
    TextView wbName;
    @BindView(R.id.wb_binding)
    TextView wbBinding;
    @BindView(R.id.wb_image)
    ImageView wbImage;
    @BindView(R.id.third_party_account_cn)
    LinearLayout thirdPartyAccountCn;
    @BindView(R.id.fb_name)
    TextView fbName;
    @BindView(R.id.fb_binding)
    TextView fbBinding;
    @BindView(R.id.fb_image)
    ImageView fbImage;
    @BindView(R.id.tw_name)
    TextView twName;
    @BindView(R.id.tw_binding)
    TextView twBinding;
    @BindView(R.id.tw_image)
    ImageView twImage;
    @BindView(R.id.third_party_account_com)
    LinearLayout thirdPartyAccountCom;
    @BindView(R.id.ly_qq)
    RelativeLayout ly_qq;
    @BindView(R.id.ly_wb)
    RelativeLayout ly_wb;
    @BindView(R.id.ly_wx)
    RelativeLayout ly_wx;
    @BindView(R.id.ly_fb)
    RelativeLayout ly_fb;
    @BindView(R.id.ly_tw)
    RelativeLayout ly_tw;
    /**
     * Rebuilt on every bindThirdAccount call and sent whole as the bind request body.
     */
    private HashMap<String, String> bindParams;

    /**
     * Set by the last row click and read later inside dialog and network callbacks, so its value
     * at callback time decides which row a response updates.
     */
    ThirdPartyType platform;
    /**
     * Built on first use and then reused; its confirm handler reads platform when clicked, not
     * when the dialog was built.
     */
    private ConfigurableDialog unbindDialog;
    /**
     * Non-null only while a Twitter authorization is under way; onResume uses that as the sign
     * that it is returning from the sign-in screen.
     */
    private ThirdPartyLoginHelper twitterLoginHelper;
    private LoginResultHandler primaryLoginHandler;
    private LoginResultHandler secondaryLoginHandler;

    /**
     * Each value maps to the numeric code used in bind and unbind requests and in the stored
     * thirdType: QQ 1, SINA 2, WX 4, TW 102.
     */
    enum ThirdPartyType {
        QQ, SINA, WX, TW
    }

    private void initControl() {
        // Exactly one of the two regional containers is shown; the per-platform flags below act
        // inside them separately.
        if (AppUtils.isOverseasVersion()) {
            thirdPartyAccountCn.setVisibility(View.GONE);
            thirdPartyAccountCom.setVisibility(View.VISIBLE);
        } else {
            thirdPartyAccountCn.setVisibility(View.VISIBLE);
            thirdPartyAccountCom.setVisibility(View.GONE);
        }

        // Each row follows its own config flag; the Facebook row has no flag here and keeps its
        // layout visibility.
        if (AppConfig.qqLoginEnabled) {
            ly_qq.setVisibility(View.VISIBLE);
        } else {
            ly_qq.setVisibility(View.GONE);
        }
        if (AppConfig.twitterLoginEnabled) {
            ly_tw.setVisibility(View.VISIBLE);
        } else {
            ly_tw.setVisibility(View.GONE);
        }
        if (AppConfig.weiboLoginEnabled) {
            ly_wb.setVisibility(View.VISIBLE);
        } else {
            ly_wb.setVisibility(View.GONE);
        }
        if (AppConfig.wechatLoginEnabled) {
            ly_wx.setVisibility(View.VISIBLE);
        } else {
            ly_wx.setVisibility(View.GONE);
        }

        navigateTitle.setText(R.string.third_party_account);
        // Run last so the rows are relabeled from the stored account data as soon as the screen is
        // built.
        refreshBindingStatus();
    }

    private void startTwitterLogin() {
        // On success the progress indicator stays up while the web screen runs; it is hidden only
        // in onResume or in the later bind callbacks.
        showProgress();
        // Reusing an existing helper keeps the request state that completeAuthorization in
        // onResume will need.
        if (twitterLoginHelper == null) {
            twitterLoginHelper = new ThirdPartyLoginHelper(this);
        }
        twitterLoginHelper.requestAuthorization(new ThirdLoginCallback() {
            @Override
            public void onError(String message) {
                hideProgress("");
                ToastUtils.show(R.string.third_login_authorize_error);
            }

            @Override
            public void onSuccess(Object data) {
                Map<String, Serializable> params;
                params = new HashMap<>();
                params.put("redirectUrl", data.toString());
                params.put("extar_third_web_tittle", "Twitter");
                ActivityNavigator.navigateWithExtras(ThirdPartyAccountActivity.this,
                        TwitterLoginWebActivity.class, false,
                        params);
            }
        });
    }

    /**
     * Confirming sends an unbind request for the current platform, and on success resets only that
     * row to unlinked without re-reading the stored account data.
     */
    private void showUnbindDialog() {
        if (unbindDialog == null) {
            ConfigurableDialog.Builder builder = new ConfigurableDialog.Builder(this);
            builder.setLayoutId(R.layout.dialog_unbinding);
            float density = getResources().getDisplayMetrics().density;
            // The width is 320 dp turned into pixels, so at density 2.0 it is 640 px; the height
            // wraps the content.
            builder.setWindowSize((int) (density * 320), WindowManager.LayoutParams.WRAP_CONTENT);
            // Not cancelable, so only the cancel and confirm buttons close it.
            builder.setCancelable(false);
            unbindDialog = builder.create();
            unbindDialog.setOnClickListener(R.id.tv_force_upgrade_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    unbindDialog.dismiss();
                }
            });
            unbindDialog.setOnClickListener(R.id.tv_force_upgrade_confirm, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissed before the request starts so the progress indicator is not covered
                    // by the dialog.
                    unbindDialog.dismiss();

                    // Same mapping as in bindThirdAccount; for example WX becomes "4". If platform
                    // matches none, the request is sent with an empty id.
                    String accountId = "";
                    if (platform == ThirdPartyType.QQ) {
                        accountId = "1";
                    } else if (platform == ThirdPartyType.SINA) {
                        accountId = "2";
                    } else if (platform == ThirdPartyType.WX) {
                        accountId = "4";
                    } else if (platform == ThirdPartyType.TW) {
                        accountId = "102";
                    }

                    showProgress();
                    UnbindRelationRequest unbindRelationRequest = new UnbindRelationRequest(accountId);
                    RequestManager.getInstance().execute(RequestManager.createRequest(new ResponseListener() {
                        @Override
                        public void onResponseFailed(Request request, int returnCode, String msg) {
                            hideProgress("");
                            ToastUtils.show(msg);
                        }

                        @Override
                        public void onResponseSucceed(Request request, Object data) {
                            hideProgress("");
                            // Only the matching row is reset to its plain name and the go-to-bind
                            // label; the other rows keep their state.
                            if (platform == ThirdPartyType.QQ) {
                                qqName.setText(R.string.qq);
                                setBindingState(qqBinding, false);
                            } else if (platform == ThirdPartyType.SINA) {
                                wbName.setText(R.string.wei_bo);
                                setBindingState(wbBinding, false);
                            } else if (platform == ThirdPartyType.WX) {
                                wxName.setText(R.string.wx);
                                setBindingState(wxBinding, false);
                            } else if (platform == ThirdPartyType.TW) {
                                twName.setText(R.string.twitter);
                                setBindingState(twBinding, false);
                            }
                        }
                    }, unbindRelationRequest).build());
                }
            });
        }
        // Stops a second show when the row is tapped again while the dialog is already open.
        if (!unbindDialog.isShowing()) {
            unbindDialog.show();
        }
    }

    @Override
    public void create() {
        // Views must be inflated before ButterKnife can bind them, and initControl must run after
        // the binding because it uses the bound fields.
        setContentView(R.layout.activity_third_party_account);
        ButterKnife.bind(this);
        initControl();
    }

    @Override
    protected void onRelease() {
    }

    /**
     * Every result goes, after the superclass, to each handler that is non-null, with no filtering
     * by request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (primaryLoginHandler != null) {
            primaryLoginHandler.handleActivityResult(requestCode, resultCode, data);
        }
        if (secondaryLoginHandler != null) {
            secondaryLoginHandler.handleActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Runs on every resume, but acts only while twitterLoginHelper is set, that is, after
     * startTwitterLogin has sent the user to the web sign-in screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (twitterLoginHelper != null) {
            // The verifier is read from an application-wide object store; if it is absent the
            // authorization is treated as failed and the helper is dropped.
            Object verifier = ZendevoApplication.getInstance().getGlobalObject("oauth_verifier");
            if (verifier != null) {
                twitterLoginHelper.completeAuthorization(new ThirdLoginCallback() {
                    @Override
                    public void onError(String message) {
                        hideProgress("");
                        twitterLoginHelper = null;
                        ToastUtils.show(R.string.third_login_authorize_error);
                    }

                    @Override
                    public void onSuccess(Object data) {
                        if (data != null) {
                            // The helper is cleared before binding so later resumes do not repeat
                            // the authorization.
                            twitterLoginHelper = null;
                            bindThirdAccount((ThirdLoginInfo) data);
                        }
                    }
                }, verifier.toString());
            } else {
                hideProgress("");
                twitterLoginHelper = null;
                ToastUtils.show(R.string.third_login_authorize_error);
            }
        }
    }

    @OnClick({R.id.btn_navigate_left, R.id.ly_qq, R.id.ly_wb, R.id.ly_tw, R.id.ly_wx, R.id.ly_fb})
    public void onViewClicked(View view) {
        // Twitter either unlinks or starts a new link, Weibo and QQ only open the unbind dialog
        // when already linked, WeChat only records the platform, and Facebook clicks match no
        // case.
        switch (view.getId()) {
            case R.id.ly_tw:
                platform = ThirdPartyType.TW;
                // A row counts as linked when its label equals the unbind string, which
                // setBindingState(…, true) writes.
                if (getString(R.string.unbind).equals(twBinding.getText().toString())) {
                    showUnbindDialog();
                } else {
                    startTwitterLogin();
                }
                break;
            case R.id.ly_wb:
                platform = ThirdPartyType.SINA;
                if (getString(R.string.unbind).equals(wbBinding.getText().toString())) {
                    showUnbindDialog();
                }
                break;
            case R.id.ly_wx:
                platform = ThirdPartyType.WX;
                break;
            case R.id.ly_qq:
                platform = ThirdPartyType.QQ;
                if (getString(R.string.unbind).equals(qqBinding.getText().toString())) {
                    showUnbindDialog();
                }
                break;
            case R.id.btn_navigate_left:
                finish();
                break;
        }
    }

    /**
     * Called with the profile from a finished third-party sign-in; it posts the profile with the
     * platform code, then re-reads the stored link data on success or shows an error toast on
     * failure.
     */
    public void bindThirdAccount(ThirdLoginInfo login) {
        // The map is replaced before the openid check, so an empty openid leaves it empty and
        // sends no request.
        bindParams = new HashMap<>();
        if (TextUtils.isEmpty(login.openid)) {
            return;
        }
        // Null or empty profile fields are sent as empty strings, so the request always carries
        // all five keys.
        bindParams.put("thirdUserId", TextUtils.isEmpty(login.openid) ? "" : login.openid);
        bindParams.put("nickname", TextUtils.isEmpty(login.nickname) ? "" : login.nickname);
        bindParams.put("name", TextUtils.isEmpty(login.name) ? "" : login.name);
        bindParams.put("gender", TextUtils.isEmpty(login.gender) ? "" : login.gender);
        bindParams.put("head_img", TextUtils.isEmpty(login.head_img) ? "" : login.head_img);

        // Codes match the unbind mapping; for example TW is sent as "102".
        if (platform == ThirdPartyType.QQ) {
            bindParams.put("thirdPartyType", "1");
        } else if (platform == ThirdPartyType.SINA) {
            bindParams.put("thirdPartyType", "2");
        } else if (platform == ThirdPartyType.WX) {
            bindParams.put("thirdPartyType", "4");
        } else if (platform == ThirdPartyType.TW) {
            bindParams.put("thirdPartyType", "102");
        }

        BindThirdAccountRequest bindThirdAccountRequest = new BindThirdAccountRequest(bindParams);
        RequestManager.getInstance().execute(RequestManager.createRequest(new ResponseListener() {
            @Override
            public void onResponseFailed(Request request, int returnCode, String msg) {
                hideProgress("");
                String platStr = "";

                if (platform == ThirdPartyType.QQ) {
                    platStr = getString(R.string.qq);
                } else if (platform == ThirdPartyType.SINA) {
                    platStr = getString(R.string.wei_bo);
                } else if (platform == ThirdPartyType.WX) {
                    platStr = getString(R.string.wx);
                } else if (platform == ThirdPartyType.TW) {
                    platStr = getString(R.string.twitter);
                }

                // the third-party account is already bound to another account
                if (returnCode == 20084) {
                    // The "##" placeholder in the message is replaced with the platform's display
                    // name; for TW it becomes the twitter string.
                    ToastUtils.show(getString(R.string.binding_failed_third_party_account_has_been_bound)
                            .replace("##", platStr));
                } else {
                    ToastUtils.show(msg);
                }
            }

            @Override
            public void onResponseSucceed(Request request, Object data) {
                hideProgress("");
                // On success the rows are rebuilt from Account's stored third-party data.
                refreshBindingStatus();
            }
        }, bindThirdAccountRequest).build());
        Logger.info("ThirdPartyAccountActivity", "授权信息" + bindParams.toString());
    }

    public void refreshBindingStatus() {
        String thirdAccountInfo = Account.getInstance().getThirdAccount();
        // Every row starts as unlinked with its plain name, so platforms missing from the JSON end
        // up shown as unlinked.
        setBindingState(qqBinding, false);
        setBindingState(wxBinding, false);
        setBindingState(wbBinding, false);
        setBindingState(fbBinding, false);
        setBindingState(twBinding, false);

        qqName.setText(R.string.qq);
        wxName.setText(R.string.wx);
        wbName.setText(R.string.wei_bo);
        fbName.setText(R.string.facebook);
        twName.setText(R.string.twitter);

        // Null, empty or an empty JSON array means nothing is linked, and the reset above already
        // shows that.
        if (TextUtils.isEmpty(thirdAccountInfo) || "[]".equals(thirdAccountInfo)) {
            return;
        }

        try {
            JsonArray jsonArray = new JsonArray(thirdAccountInfo);
            // Elements that are null or have no thirdType are skipped; thirdType arrives as a
            // string and is parsed to an int.
            for (int i = 0; i < jsonArray.length(); i++) {
                JsonResult jsonObject = jsonArray.getObject(i);
                if (jsonObject == null) {
                    continue;
                }
                if (jsonObject.isNull("thirdType")) {
                    continue;
                }
                final int thirdType = Integer.parseInt(jsonObject.getString("thirdType"));

                String name = "";
                if (!jsonObject.isNull("name")) {
                    name = jsonObject.getString("name");
                }

                // For example {"thirdType":"4","name":"abc"} marks the WeChat row as linked and
                // shows its name followed by "(abc)". Codes other than 1, 2, 4 and 102 change
                // nothing, so the Facebook row always stays unlinked here.
                if (thirdType == 1) {
                    setBindingState(qqBinding, true);
                    if (!TextUtils.isEmpty(name)) {
                        qqName.setText(getString(R.string.qq) + "(" + name + ")");
                    } else {
                        qqName.setText(R.string.qq);
                    }
                } else if (thirdType == 2) {
                    setBindingState(wbBinding, true);
                    if (!TextUtils.isEmpty(name)) {
                        wbName.setText(getString(R.string.wei_bo) + "(" + name + ")");
                    } else {
                        wbName.setText(getString(R.string.wei_bo));
                    }
                } else if (thirdType == 4) {
                    setBindingState(wxBinding, true);
                    if (!TextUtils.isEmpty(name)) {
                        wxName.setText(getString(R.string.wx) + "(" + name + ")");
                    } else {
                        wxName.setText(getString(R.string.wx));
                    }
                } else if (thirdType == 102) {
                    setBindingState(twBinding, true);
                    if (!TextUtils.isEmpty(name)) {
                        twName.setText(getString(R.string.twitter) + "(" + name + ")");
                    } else {
                        twName.setText(getString(R.string.twitter));
                    }
                }
            }

        } catch (JsonException e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("ResourceAsColor")
    public void setBindingState(TextView tx, boolean state) {
        if (state) {
            tx.setText(R.string.unbind);
            tx.setTextColor(getResources().getColor(AppConfig.ThemeSettings.themeStyle == 0 ?
                    R.color.light_text_style_6 : R.color.dark_text_style_6));
        } else {
            tx.setText(R.string.go_to_bind);
            tx.setTextColor(Color.parseColor(AppConfig.ThemeSettings.variableColorNor));
        }
    }
}
