package com.zendevo.zendevo.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.generalcomp.pixelshome.R;
import com.zendevo.zendevo.LoadActivity;
import com.zendevo.zendevo.LoadGate;
import com.zendevo.zendevo.MainActivity;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.EFosCloudZone;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.util.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import cloudstub.CloudServer;

/** Signing in against the cloud stand-in, and the start that follows a saved login. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private CloudServer server;

    @Before
    public void startCloud() throws Exception {
        server = CloudServer.start();
        ApiUrls.setServerUrl(server.getBaseUrl());
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        // the loading screen has run, as on every start
        LoadGate.getInstance().setLoadState(1);
    }

    @After
    public void stopCloud() {
        server.stop();
    }

    private LoginActivity signIn(String user, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_username)).setText(user);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        ShadowLooper.idleMainLooper();
        return login;
    }

    /** Runs the main looper until the reply of the request in flight has been handled. */
    private static Intent waitForStart(LoginActivity activity, String expectedToast) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            Intent next = Shadows.shadowOf(activity).peekNextStartedActivity();
            if (next != null || (expectedToast != null && expectedToast.equals(ShadowToast.getTextOfLatestToast()))) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void signInOpensMainAndTheNextStartSkipsSignIn() throws Exception {
        LoginActivity login = signIn("demo@zendevo.test", "Demo1234");
        Intent next = waitForStart(login, null);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(Account.getInstance().getIsLogin());

        LoadActivity load = Robolectric.buildActivity(LoadActivity.class).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(), Shadows.shadowOf(load).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theZoneChosenAtSignInIsTheAccounts() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((Spinner) login.findViewById(R.id.sp_login_zone)).setSelection(EFosCloudZone.CN.ordinal());
        ((EditText) login.findViewById(R.id.et_login_username)).setText("demo@zendevo.test");
        ((EditText) login.findViewById(R.id.et_login_password)).setText("Demo1234");
        login.findViewById(R.id.btn_login).performClick();
        waitForStart(login, null);
        assertEquals(EFosCloudZone.CN, Account.getInstance().getZone());
        assertEquals("CN", AppUtils.getUserArea());
        AppUtils.setCloudZone(null);
    }

    @Test
    public void emptyFieldsAndAWrongPasswordAreRefused() throws Exception {
        signIn("", "Demo1234");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.login_username_empty), ShadowToast.getTextOfLatestToast());
        signIn("demo@zendevo.test", "");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.login_password_empty), ShadowToast.getTextOfLatestToast());

        String wrong = RuntimeEnvironment.getApplication().getString(R.string.s_err_userorpwd);
        LoginActivity login = signIn("demo@zendevo.test", "wrong-password");
        assertNull(waitForStart(login, wrong));
        assertEquals(wrong, ShadowToast.getTextOfLatestToast());
    }
}
