/*
 * Runs the me tab's MineFragment and the screens it leads to under Robolectric against a local
 * CloudServer, checking both the UI and the JSON data the server keeps. setUp starts the server,
 * points ApiUrls at its base URL and signs Account in as user 10001; tearDown stops the server and
 * empties the camera list. Account, AppConfig, AppConstants, ThemeSettings and ZendevoApplication
 * hold static state that every test shares, so several tests put their flags and preferences back
 * before they end. Requests are asynchronous, so cloud-side checks read cloud.getData(), mostly
 * through user(), pushOff() and pushClient(), after waitFor has polled until the change has
 * landed.
 */
package com.zendevo.zendevo.module.main;

import static com.zendevo.zendevo.BackgroundWork.click;
import static com.zendevo.zendevo.BackgroundWork.idle;
import static com.zendevo.zendevo.BackgroundWork.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.BackgroundWork;
import com.zendevo.zendevo.MainActivity;
import com.zendevo.zendevo.LoadGate;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.common.userwidget.CommonEditText;
import com.zendevo.zendevo.constant.AppConstants;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.net.request.RequestManager;
import com.zendevo.zendevo.request.GetCloudServerInfoEntity;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.EFosCloudZone;
import com.zendevo.zendevo.entity.CurrentCloudServcer;
import com.zendevo.zendevo.entity.ESharedType;
import com.zendevo.zendevo.entity.Member;
import com.zendevo.zendevo.entity.ThirdLoginInfo;
import com.zendevo.zendevo.global.ThemeSettings;
import com.zendevo.zendevo.module.about.AboutActivity;
import com.zendevo.zendevo.module.about.AboutVersionActivity;
import com.zendevo.zendevo.module.about.ActivityCenterActivity;
import com.zendevo.zendevo.module.about.AlexaAccountLinkActivity;
import com.zendevo.zendevo.module.about.AppThemeActivity;
import com.zendevo.zendevo.module.about.DeveloperDebugActivity;
import com.zendevo.zendevo.module.about.GeneralActivity;
import com.zendevo.zendevo.module.about.GoogleAssistantAccountLinkActivity;
import com.zendevo.zendevo.module.family.MyFamilyActivity;
import com.zendevo.zendevo.module.family.MyFamilyInviteActivity;
import com.zendevo.zendevo.module.login.LoginActivity;
import com.zendevo.zendevo.module.pay.CloudServiceProductH5Activity;
import com.zendevo.zendevo.module.pay.FreeCloudServiceIntroduceActivity;
import com.zendevo.zendevo.module.pay.FreeSmartPushDetailActivity;
import com.zendevo.zendevo.module.pay.ThirdWebActivity;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.prefs.AppPreferences;
import com.zendevo.zendevo.util.AppUtils;
import com.generalcomp.pixelshome.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import cloudstub.CloudServer;
import com.zendevo.zendevo.module.login.TwitterLoginWebActivity;
import com.zendevo.zendevo.module.pay.MyCouponActivity;

/** The me tab and the screens it leads to, against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {
    /**
     * Started in setUp and stopped in tearDown; every cloud-side assertion reads its data.
     */
    private CloudServer cloud;

    @Before
    public void setUp() throws Exception {
        cloud = CloudServer.start(0);
        // From here on, every request the app makes in this test goes to this server's base URL.
        ApiUrls.setServerUrl(cloud.getBaseUrl());
        LoadGate.getInstance().setLoadState(1);
        AppConfig.mainActivityAlive = true;
        // AppConfig's lists are static and would otherwise still hold activities and cameras left
        // by an earlier test.
        AppConfig.activityList.clear();
        AppConfig.cameraList.clear();
        Account account = Account.getInstance();
        // signed in as the stand-in's first user
        account.setUserId("10001");
        account.setUserTag("u10001");
        account.setUserName("demo@zendevo.test");
        account.setCountryCode("US");
        account.setIsLogin(true);
        // Both voice-assistant links start off and the third-party list starts empty, so each
        // linking test begins unlinked.
        account.setAlexaLink(false);
        account.setGoogleAssistantLink(false);
        account.setThirdAccount("");
    }

    @After
    public void tearDown() {
        cloud.stop();
        AppConfig.cameraList.clear();
    }

    @Test
    public void meTabShowsTheAccountOpensItsRowsAndSignsOut() {
        // A plain FragmentActivity hosts the fragment so MainActivity's own loading does not run.
        // commitNow attaches the fragment synchronously, so getView is not null on the next line.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MineFragment mine = new MineFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        View root = mine.getView();
        TextView nickname = root.findViewById(R.id.tv_nickname);
        // The nickname arrives from the cloud asynchronously. The account name and the region are
        // already shown, with region code US displayed as United States.
        waitFor(() -> "Demo".equals(nickname.getText().toString()));
        assertEquals("demo@zendevo.test", ((TextView) root.findViewById(R.id.tv_account_name)).getText().toString());
        assertEquals("United States", ((TextView) root.findViewById(R.id.tv_account_region)).getText().toString());

        click(root.findViewById(R.id.ly_setting));
        // getNextStartedActivity removes one intent from the queue per call, so each row is
        // matched against exactly the activity it started.
        assertEquals(AboutActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        click(root.findViewById(R.id.ly_my_family));
        assertEquals(MyFamilyActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        // Sign-out first asks for confirmation. After delete_ok and the queued main-thread work,
        // the login screen starts, and both the in-memory Account and the stored preferences
        // report signed out.
        click(root.findViewById(R.id.ly_sign_out));
        Dialog confirm = ShadowDialog.getLatestDialog();
        click(confirm.findViewById(R.id.delete_ok));
        idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        assertFalse(Account.getInstance().getIsLogin());
        assertFalse(new AppPreferences(host).isLoggedIn());
    }

    @Test
    public void signingOutLogsThePhonesPushOut() {
        // the phone's push registration, as the main screen makes it
        ZendevoApplication.pushServerLoggedIn = false;
        // The flag is cleared first so the wait below cannot pass on a value left by an earlier
        // test.
        AppConstants.pushToken = "fcm-token-1";
        AppUtils.registerFcmToken(AppConstants.pushToken, "u10001");
        waitFor(() -> ZendevoApplication.pushServerLoggedIn);
        // A non-empty pushClient shows that the server recorded the registration before sign-out
        // is tried.
        assertNotEquals("", pushClient());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MineFragment mine = new MineFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        click(mine.getView().findViewById(R.id.ly_sign_out));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.delete_ok));
        // logged out of the push server: the next sign-in registers again
        waitFor(() -> !ZendevoApplication.pushServerLoggedIn);
        assertEquals("", pushClient());
    }

    @Test
    public void onTheCnCloudTheMainScreenLogsTheJPushClientInAndSigningOutLogsItOut() {
        // Cleared first for the same reason as the push flag above.
        ZendevoApplication.jpushLoggedIn = false;
        // On the CN zone, building MainActivity is enough to log the push client in.
        AppUtils.setCloudZone(EFosCloudZone.CN);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> ZendevoApplication.jpushLoggedIn);
        assertNotEquals("", pushClient());
        MineFragment mine = new MineFragment();
        main.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        click(mine.getView().findViewById(R.id.ly_sign_out));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.delete_ok));
        waitFor(() -> !ZendevoApplication.jpushLoggedIn);
        assertEquals("", pushClient());
        // Destroying the activity and clearing the zone keeps the CN setting out of later tests.
        main.destroy();
        AppUtils.setCloudZone(null);
    }

    /** The push client the cloud keeps for the signed-in user. */
    private String pushClient() {
        // Returns "" when the first user has no pushClient property, so a signed-out user compares
        // equal to "".
        JsonObject user = cloud.getData().getAsJsonArray("users").get(0).getAsJsonObject();
        return user.has("pushClient") ? user.get("pushClient").getAsString() : "";
    }

    @Test
    public void accountInfoSavesTheNicknameToTheCloud() {
        // The screen fills its field from Account, so the starting nickname is set locally first.
        Account.getInstance().setNickName("Demo");
        ModifyAccountInfoActivity info = Robolectric.buildActivity(ModifyAccountInfoActivity.class).setup().get();
        EditText nickname = info.findViewById(R.id.et_nickname);
        assertEquals("Demo", nickname.getText().toString());
        nickname.setText("Dana");
        click(info.findViewById(R.id.btn_save));
        // Both conditions are awaited together because the save updates Account and then finishes
        // the screen; the cloud's nickname is checked after.
        waitFor(() -> "Dana".equals(Account.getInstance().getNickName()) && info.isFinishing());
        assertEquals("Dana", user().get("nickname").getAsString());
    }

    @Test
    public void aboutShowsTheVersionAndSixQuickTapsTurnOnDebugging() {
        AboutVersionActivity about = Robolectric.buildActivity(AboutVersionActivity.class).setup().get();
        assertEquals("V4.3.23", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        // the cloud lists this build (12) among those to update
        waitFor(() -> about.findViewById(R.id.img_updates_reddot).getVisibility() == View.VISIBLE);
        AppPreferences prefs = new AppPreferences(about);
        View debugArea = about.findViewById(R.id.ll_click_to_debug);
        // Ten idle seconds before the first tap put the start of the tap window well clear of
        // anything earlier.
        advance(Duration.ofSeconds(10));
        // six taps spread over five seconds are too slow
        for (int i = 0; i < 6; i++) {
            click(debugArea);
            advance(Duration.ofSeconds(1));
        }
        // Taps at t, t+1 s, …, t+5 s span 5 s from first to sixth, and debugging stays off.
        assertFalse(prefs.isClickDebugEnabled());
        // Another 10 s gap clears the slow taps before the quick burst.
        advance(Duration.ofSeconds(10));
        for (int i = 0; i < 5; i++) {
            click(debugArea);
        }
        // Five taps at the same instant are one short, and the sixth below turns debugging on.
        assertFalse(prefs.isClickDebugEnabled());
        click(debugArea);
        assertTrue(prefs.isClickDebugEnabled());

        Camera camera = new Camera();
        camera.setDeviceName("Porch");
        camera.setMacAddr("C0FFEE000001");
        // The camera goes into the global list that the debug screen prints, which is why its name
        // appears in tv_debug_info.
        AppConfig.cameraList.add(camera);
        DeveloperDebugActivity debug = Robolectric.buildActivity(DeveloperDebugActivity.class).setup().get();
        assertTrue(((TextView) debug.findViewById(R.id.tv_debug_info)).getText().toString().contains("Porch"));
        // The preference is persisted, so it is turned off again for later tests.
        prefs.setClickDebugEnabled(false);
    }

    @Test
    public void themeAndColourModeAreKeptAfterARestart() {
        AppThemeActivity theme = Robolectric.buildActivity(AppThemeActivity.class).setup().get();
        click(theme.findViewById(R.id.app_theme_light));
        // fl_block_2 selects a colour mode and is marked selected.
        click(theme.findViewById(R.id.fl_block_2));
        assertTrue(theme.findViewById(R.id.fl_block_2).isSelected());

        // a restart reads the theme back from the preferences
        ThemeSettings.appThemeMode = 0;
        // Zeroing the statics before load proves the values come back from the stored preferences
        // and not from memory. Light with block 2 reads back as appThemeMode 1, themeStyle 0 and
        // essentialColorMode 1.
        ThemeSettings.essentialColorMode = 0;
        ThemeSettings.load(RuntimeEnvironment.getApplication());
        assertEquals(1, ThemeSettings.appThemeMode);
        assertEquals(0, ThemeSettings.themeStyle);
        assertEquals(1, ThemeSettings.essentialColorMode);

        click(theme.findViewById(R.id.app_theme_dark));
        // Dark reads back as appThemeMode 2 and themeStyle 1.
        ThemeSettings.load(RuntimeEnvironment.getApplication());
        assertEquals(2, ThemeSettings.appThemeMode);
        assertEquals(1, ThemeSettings.themeStyle);
        // Writes 0 to both stored modes and reloads, so the statics and the preferences are back
        // at 0 for later tests.
        new AppPreferences(RuntimeEnvironment.getApplication()).setAppThemeMode(0);
        new AppPreferences(RuntimeEnvironment.getApplication()).setEssentialColorMode(0);
        ThemeSettings.load(RuntimeEnvironment.getApplication());
    }

    @Test
    public void familyInviteChecksTheFormInvitesThroughTheCloudAndListsTheInvitee() {
        MyFamilyInviteActivity invite = Robolectric.buildActivity(MyFamilyInviteActivity.class).setup().get();
        CommonEditText name = invite.findViewById(R.id.et_family_invite_name);
        CommonEditText account = invite.findViewById(R.id.et_family_invite_email);
        TextView tip = invite.findViewById(R.id.tv_family_invite_tip);
        View send = invite.findViewById(R.id.btn_family_invite);

        // The checks run in order: an empty name is flagged first, then Bob Smith is refused as
        // invalid while Bob passes, then an account without a valid format is flagged.
        account.setText("bob@example.com");
        click(send);
        // hasText searches the whole view tree of the CommonEditText, because the message is shown
        // inside the field's own views.
        assertTrue(hasText(name, invite.getString(R.string.my_family_invite_name_not_empty)));
        name.setText("Bob Smith");
        click(send);
        assertTrue(hasText(name, invite.getString(R.string.my_family_invite_name_invalid)));
        name.setText("Bob");
        account.setText("bob-at-example");
        click(send);
        assertTrue(hasText(account, invite.getString(R.string.account_format_is_incorrect)));
        idle();
        // After the queued work has run, the cloud still has no members, so none of the refused
        // forms reached it.
        assertEquals(0, cloud.getData().getAsJsonArray("members").size());

        account.setText("bob@example.com");
        click(send);
        waitFor(() -> invite.getString(R.string.my_family_invite_success).equals(tip.getText().toString()));
        // Sending the same account again is answered as already a family member, and the member
        // count stays at 1.
        click(send);
        waitFor(() -> invite.getString(R.string.my_family_invite_account_already_your_family).equals(tip.getText().toString()));
        assertEquals(1, cloud.getData().getAsJsonArray("members").size());

        MyFamilyActivity family = Robolectric.buildActivity(MyFamilyActivity.class).setup().get();
        ListView members = family.findViewById(R.id.lv_family_members);
        // The family list loads its members from the cloud, so the invite above appears as its
        // single row.
        waitFor(() -> members.getAdapter().getCount() == 1);
        Member member = (Member) members.getAdapter().getItem(0);
        assertEquals("Bob", member.getName());
        assertEquals("bob@example.com", member.getEmail());
        click(family.findViewById(R.id.btn_family_add));
        assertEquals(MyFamilyInviteActivity.class.getName(), shadowOf(family).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theMallAndTheSmartServiceOpenTheStoresPage() throws Exception {
        Account.getInstance().setStoreUrl("");
        // Fetches the server info directly so that Account's store URL is filled before the
        // fragment is built.
        RequestManager.getInstance().execute(RequestManager.createRequest(null, new GetCloudServerInfoEntity()).build());
        waitFor(() -> !Account.getInstance().getStoreUrl().isEmpty());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MineFragment mine = new MineFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        click(mine.getView().findViewById(R.id.ly_mall));
        String mall = shadowOf(host).getNextStartedActivity().getStringExtra("redirectUrl");
        click(mine.getView().findViewById(R.id.ll_mine_cloud));
        String smartService = shadowOf(host).getNextStartedActivity().getStringExtra("redirectUrl");
        for (String page : new String[]{mall, smartService}) {
            // Each redirectUrl has to answer HTTP 200, which proves both rows point at pages the
            // server actually serves.
            assertEquals(200, ((HttpURLConnection) new URL(page).openConnection()).getResponseCode());
        }
    }

    @Test
    public void alexaLinkStepsThroughTheCloudGrantCodeAndAnEmptyCodeIsRefused() {
        Intent emptyCode = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.camvendor.example/alexa1/3000?code=&state=s"));
        // A link intent with an empty code is refused with the authorization-failed toast and
        // leaves the account unlinked.
        ActivityController<AlexaAccountLinkActivity> controller = Robolectric.buildActivity(AlexaAccountLinkActivity.class, emptyCode).setup();
        AlexaAccountLinkActivity link = controller.get();
        idle();
        assertEquals(link.getString(R.string.fcmall_trade_order_grant_authorization_faild), ShadowToast.getTextOfLatestToast());
        assertFalse(Account.getInstance().isAlexaLink());
        // a code the cloud never issued is refused
        ShadowToast.reset();
        // newIntent hands the next link to the same activity instance.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.camvendor.example/alexa1/3000?code=bogus&state=s")));
        waitFor(() -> link.getString(R.string.fcmall_trade_order_grant_authorization_faild).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(Account.getInstance().isAlexaLink());

        // The link button gets a grant code from the cloud and starts an activity whose URI
        // carries it.
        click(link.findViewById(R.id.link));
        // The lambda cannot assign a local variable, so a one-element array carries the started
        // intent out of the wait.
        Intent[] back = new Intent[1];
        waitFor(() -> (back[0] = shadowOf(link).getNextStartedActivity()) != null);
        assertTrue(back[0].getData().getQueryParameter("code").startsWith("grant-"));
        // Handing the returned intent back completes the link, and the cloud user's alexaStatus
        // becomes 1.
        controller.newIntent(back[0]);
        waitFor(() -> Account.getInstance().isAlexaLink());
        assertEquals(1, user().get("alexaStatus").getAsInt());
    }

    @Test
    public void anAlexaUpgradeLinkSendsTheGrantCodeBackToAlexaAlone() {
        // The redirect_uri is appended URI-encoded below, once for an outside host and once for
        // the voice-assistant host.
        String upgrade = "https://www.camvendorcloud.example/mobile/app_intro/alexa_upgrade?oemCode=3000&state=s&redirect_uri=";
        AlexaAccountLinkActivity outside = Robolectric.buildActivity(AlexaAccountLinkActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(upgrade + Uri.encode("https://elsewhere.example/cb")))).setup().get();
        click(outside.findViewById(R.id.link));
        waitFor(() -> outside.getString(R.string.fcmall_trade_order_grant_authorization_faild).equals(ShadowToast.getTextOfLatestToast()));
        // settle lets background work finish before asserting that nothing started, so a late
        // start cannot slip past the null check.
        BackgroundWork.settle();
        assertNull(shadowOf(outside).getNextStartedActivity());

        AlexaAccountLinkActivity alexa = Robolectric.buildActivity(AlexaAccountLinkActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(upgrade + Uri.encode("https://pitangui.amazon.com/api/skill/link/M1")))).setup().get();
        click(alexa.findViewById(R.id.link));
        Intent[] back = new Intent[1];
        waitFor(() -> (back[0] = shadowOf(alexa).getNextStartedActivity()) != null);
        // For the accepted redirect, the started intent keeps the redirect's host and carries a
        // grant code.
        assertEquals("pitangui.amazon.com", back[0].getData().getHost());
        assertTrue(back[0].getData().getQueryParameter("code").startsWith("grant-"));
    }

    @Test
    public void googleAssistantShowsTheLinkStatusFromTheCloud() {
        // The link status is written into the cloud user before the screen opens, and the screen
        // reads it to show the linked layout and hide the link one.
        user().addProperty("googleStatus", 1);
        GoogleAssistantAccountLinkActivity google = Robolectric.buildActivity(GoogleAssistantAccountLinkActivity.class).setup().get();
        waitFor(() -> Account.getInstance().isGoogleAssistantLink()
                && google.findViewById(R.id.rl_Link_succ).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, google.findViewById(R.id.rl_Link).getVisibility());
    }

    @Test
    public void thirdPartyAccountsAreListedUnboundAndBound() {
        // With this stored entry, the tw row shows the bound name in brackets and the unbind
        // label, while the qq row, which has no entry, offers binding.
        Account.getInstance().setThirdAccount("[{\"thirdType\":\"102\",\"name\":\"tweety\"}]");
        AppConfig.twitterLoginEnabled = true;
        ThirdPartyAccountActivity accounts = Robolectric.buildActivity(ThirdPartyAccountActivity.class).setup().get();
        TextView twName = accounts.findViewById(R.id.tw_name);
        TextView twBinding = accounts.findViewById(R.id.tw_binding);
        assertEquals(accounts.getString(R.string.twitter) + "(tweety)", twName.getText().toString());
        assertEquals(accounts.getString(R.string.unbind), twBinding.getText().toString());
        assertEquals(accounts.getString(R.string.go_to_bind), ((TextView) accounts.findViewById(R.id.qq_binding)).getText().toString());

        click(accounts.findViewById(R.id.ly_tw));
        // Confirming the unbind clears the row's name and label and stores an empty JSON array in
        // Account.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_force_upgrade_confirm));
        waitFor(() -> accounts.getString(R.string.go_to_bind).equals(twBinding.getText().toString()));
        assertEquals(accounts.getString(R.string.twitter), twName.getText().toString());
        assertEquals("[]", Account.getInstance().getThirdAccount());

        // the sign-in service is not reachable: binding from the row reports the failed authorization
        click(accounts.findViewById(R.id.ly_tw));
        idle();
        assertEquals(accounts.getString(R.string.third_login_authorize_error), ShadowToast.getTextOfLatestToast());

        // The sign-in step is skipped by calling bindThirdAccount directly. platform is set first
        // so that the bind updates the tw row.
        ThirdLoginInfo login = new ThirdLoginInfo();
        login.openid = "tw-42";
        login.nickname = "tweety";
        accounts.platform = ThirdPartyAccountActivity.ThirdPartyType.TW;
        accounts.bindThirdAccount(login);
        // The cloud's thirdAccounts must contain the openid before the row is checked for the
        // bound state.
        waitFor(() -> user().has("thirdAccounts") && user().getAsJsonArray("thirdAccounts").toString().contains("tw-42"));
        waitFor(() -> accounts.getString(R.string.unbind).equals(twBinding.getText().toString()));
        assertEquals(accounts.getString(R.string.twitter) + "(tweety)", twName.getText().toString());
    }

    @Test
    public void generalTogglesPushPerDeviceAndRefusesASharedCameraWithoutPushRight() {
        Camera own = camera("A0B1C2D3E401", "Front Door");
        Camera shared = camera("A0B1C2D3E403", "Garage");
        // Marked as shared so that its push toggle needs a permission check.
        shared.setShareType(ESharedType.SHARED);
        GeneralActivity general = Robolectric.buildActivity(GeneralActivity.class).setup().get();
        ListView devices = general.findViewById(R.id.lv_msg_camera);
        // The wait also covers own's push status, which arrives from the cloud after the rows
        // appear.
        waitFor(() -> devices.getAdapter().getCount() == 2 && own.getHasGetPushScribeStatus());

        ToggleButton ownToggle = devices.getAdapter().getView(0, null, devices).findViewById(R.id.tb_ada_push);
        assertTrue(ownToggle.isChecked());
        click(ownToggle);
        // Turning push off adds the MAC to the cloud's pushOff list and clears the local flag;
        // turning it on again reverses both.
        waitFor(() -> pushOff().contains("A0B1C2D3E401") && !own.getHasGetPushScribeStatus());
        click(ownToggle);
        waitFor(() -> !pushOff().contains("A0B1C2D3E401") && own.getHasGetPushScribeStatus());

        ToggleButton sharedToggle = devices.getAdapter().getView(1, null, devices).findViewById(R.id.tb_ada_push);
        click(sharedToggle);
        // the permission tip, not the wait dialog shown while asking
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_share_ipc_upgrade_ok) != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The refused toggle leaves the shared camera's MAC out of the cloud's pushOff list.
        assertFalse(pushOff().contains("A0B1C2D3E403"));
    }

    @Test
    public void activityCenterListsTheCloudsActivitiesMarksThemReadAndOpensOne() {
        // activityContents is static, so it is emptied before the screen loads its single item
        // from the cloud.
        AppConfig.activityContents.clear();
        ActivityCenterActivity center = Robolectric.buildActivity(ActivityCenterActivity.class).setup().get();
        ListView list = center.findViewById(R.id.lv_activity_center);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals(1, AppConfig.activityContents.size());
        // Opening the screen marks the loaded item as read.
        assertTrue(AppConfig.activityContents.get(0).isRead());

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent web = shadowOf(center).getNextStartedActivity();
        assertEquals(ThirdWebActivity.class.getName(), web.getComponent().getClassName());
        // The web page URL is built by ApiUrls.directActivityCenterUrl from the item's path.
        assertEquals(ApiUrls.directActivityCenterUrl("/files/act1.html"), web.getStringExtra("redirectUrl"));
        AppConfig.activityContents.clear();
    }

    @Test
    public void freeSmartPushIsActivatedThroughTheCloudForAnEligibleCamera() {
        camera("A0B1C2D3E401", "Front Door");
        CurrentCloudServcer service = new CurrentCloudServcer("10001", "A0B1C2D3E401", "Free smart push", "", 0, 0, "30", null, 0, "FREE-PUSH");
        // The shown text joins the service name with this valid period into Free smart push is
        // free for 30 days.
        service.setValidPeriod("30 days");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FreeSmartPushDetailActivity.class);
        intent.putExtra("current_free_cloud_service", service);
        FreeSmartPushDetailActivity push = Robolectric.buildActivity(FreeSmartPushDetailActivity.class, intent).setup().get();
        assertEquals("Free smart push is free for 30 days", ((TextView) push.findViewById(R.id.tv_free_cloud_service)).getText().toString());
        click(push.findViewById(R.id.btn_activate_free_service));
        // Activation is proven by a cloud grant that mentions this camera's MAC.
        waitFor(() -> cloud.getData().has("grants") && cloud.getData().getAsJsonArray("grants").toString().contains("A0B1C2D3E401"));
    }

    @Test
    public void purchasePageOpensOnTheCloudsPageAndHandlesItsResultLinks() {
        camera("A0B1C2D3E401", "Front Door");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FreeCloudServiceIntroduceActivity.class);
        intent.putExtra(AppConstants.KEY_MAC_ADDR, "A0B1C2D3E401");
        FreeCloudServiceIntroduceActivity intro = Robolectric.buildActivity(FreeCloudServiceIntroduceActivity.class, intent).setup().get();
        click(intro.findViewById(R.id.btn_free_upgrade));
        Intent purchase = shadowOf(intro).getNextStartedActivity();
        assertEquals(CloudServiceProductH5Activity.class.getName(), purchase.getComponent().getClassName());

        CloudServiceProductH5Activity page = Robolectric.buildActivity(CloudServiceProductH5Activity.class, purchase).setup().get();
        WebView web = page.findViewById(R.id.webview);
        // The purchase page loads the cloud's purchase.html with the MAC as a query parameter.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(cloud.getBaseUrl() + "/files/purchase.html?macAddr=A0B1C2D3E401"));
        WebViewClient client = shadowOf(web).getWebViewClient();
        // shouldOverrideUrlLoading is called directly. An ordinary page loads in the same WebView
        // and the activity stays open.
        client.shouldOverrideUrlLoading(web, cloud.getBaseUrl() + "/files/other.html");
        assertEquals(cloud.getBaseUrl() + "/files/other.html", shadowOf(web).getLastLoadedUrl());
        assertFalse(page.isFinishing());

        // Cleared first so the assertion below proves that this result link set it.
        AppConstants.needRefresh = false;
        // A result link carrying grantId, streamId and userTag sets needRefresh and finishes the
        // page.
        client.shouldOverrideUrlLoading(web, cloud.getBaseUrl() + "/files/done.html?grantId=G7&streamId=S7&userTag=u10001");
        assertTrue(AppConstants.needRefresh);
        assertTrue(page.isFinishing());
    }

    /**
     * Adds a camera to the global list that tearDown empties.
     */
    private Camera camera(String mac, String name) {
        Camera camera = new Camera();
        camera.setMacAddr(mac);
        camera.setDeviceName(name);
        // the device list marks a device whose push tag is registered with 2
        camera.setHasusertag(2);
        AppConfig.cameraList.add(camera);
        return camera;
    }

    /**
     * Gives the JSON text of the user's pushOff array, or "" when it is absent, so callers test
     * for a MAC as a substring.
     */
    private String pushOff() {
        return user().has("pushOff") ? user().getAsJsonArray("pushOff").toString() : "";
    }

    /**
     * The first element of the cloud's users array, the same record pushClient reads.
     */
    private JsonObject user() {
        return cloud.getData().getAsJsonArray("users").get(0).getAsJsonObject();
    }

    /**
     * Depth-first search for any TextView, or subclass, whose text equals the given text exactly;
     * it returns on the first match.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void advance(Duration time) {
        // Moves the main looper's clock forward and runs whatever falls due, which is what the tap
        // timing above depends on.
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    @Test
    public void aFamilyMemberIsRenamedThenRemoved() {
        JsonObject bob = new JsonObject();
        bob.addProperty("id", "M7");
        bob.addProperty("name", "Bob");
        bob.addProperty("account", "bob@example.com");
        bob.addProperty("status", 2);
        // The member is written straight into the cloud's data, so the list has one row without
        // any invite.
        cloud.getData().getAsJsonArray("members").add(bob);
        MyFamilyActivity family = Robolectric.buildActivity(MyFamilyActivity.class).setup().get();
        ListView members = family.findViewById(R.id.lv_family_members);
        waitFor(() -> members.getAdapter().getCount() == 1);

        click(members.getAdapter().getView(0, null, members).findViewById(R.id.tv_member_status));
        // In the status menu, item 0 renames and item 1 removes.
        shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        android.app.AlertDialog rename = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) HomeScreenBase.findEdit(rename.getWindow().getDecorView())).setText("Robert");
        click(rename.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        waitFor(() -> "Robert".equals(((Member) members.getAdapter().getItem(0)).getName()));
        // bob is the object put into the server's data, so this passes only if the server changes
        // that same record.
        assertEquals("Robert", bob.get("name").getAsString());

        click(members.getAdapter().getView(0, null, members).findViewById(R.id.tv_member_status));
        shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        // Removal asks for confirmation; once confirmed, both the list and the cloud's members
        // array are empty.
        click(((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        waitFor(() -> members.getAdapter().getCount() == 0);
        assertEquals(0, cloud.getData().getAsJsonArray("members").size());
    }

    @Test
    public void aCouponIsLookedUpRedeemedAndActivatedAndTheCloudAnswersNotPaid() {
        MyCouponActivity coupons = Robolectric.buildActivity(MyCouponActivity.class).setup().get();
        click(coupons.findViewById(R.id.btn_coupon_query));
        // A query with no code is refused locally with a toast.
        assertEquals(coupons.getString(R.string.coupon_code_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) coupons.findViewById(R.id.et_coupon_code)).setText("SAVE10");
        TextView result = coupons.findViewById(R.id.tv_coupon_result);
        String refused = coupons.getString(R.string.coupon_refused, 20500);
        for (int button : new int[]{R.id.btn_coupon_query, R.id.btn_coupon_redeem, R.id.btn_coupon_activate}) {
            // The result is cleared before each button so that each wait sees that button's answer
            // and not the previous one.
            result.setText("");
            click(coupons.findViewById(button));
            waitFor(() -> refused.equals(result.getText().toString()));
        }
    }

    @Test
    public void twitterAuthorizationHandsBackTheVerifier() {
        // The extra keys are used exactly as the activity reads them.
        Intent authorize = new Intent().putExtra("redirectUrl", cloud.getBaseUrl() + "/files/authorize.html").putExtra("extar_third_web_tittle", "Twitter");
        TwitterLoginWebActivity login = Robolectric.buildActivity(TwitterLoginWebActivity.class, authorize).setup().get();
        WebView web = login.findViewById(R.id.webview);
        assertEquals(cloud.getBaseUrl() + "/files/authorize.html", shadowOf(web).getLastLoadedUrl());
        // Handing the callback link to the client makes the activity store oauth_verifier as a
        // global object and finish.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://callback.example/twitter?oauth_token=t1&oauth_verifier=v123");
        assertEquals("v123", ZendevoApplication.getInstance().getGlobalObject("oauth_verifier"));
        assertTrue(login.isFinishing());
    }
}
