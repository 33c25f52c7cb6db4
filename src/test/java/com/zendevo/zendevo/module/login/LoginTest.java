/*
 * Walks the sign-in screen against a cloud server started for each test and checks where the app
 * goes next: the main screen, refusals by toast, the chosen zone, and the gesture or fingerprint
 * lock that a later start asks for. Replies are waited for by idling the main looper in a loop. A
 * later start is imitated by clearing the Account and AppUtils statics and building LoadActivity
 * again. Tests use signIn, then waitForStart, then restart in that order, and
 * enableUnlockFromPrompt chains the first two before answering the main screen's prompt dialog.
 */
package com.zendevo.zendevo.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Spinner;

import com.generalcomp.pixelshome.R;
import com.zendevo.zendevo.LoadActivity;
import com.zendevo.zendevo.LoadGate;
import com.zendevo.zendevo.MainActivity;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.module.security.FingerprintUnlockActivity;
import com.zendevo.zendevo.module.security.GestureLockSetActivity;
import com.zendevo.zendevo.module.security.GestureUnlockActivity;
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
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import cloudstub.CloudServer;

/** Signing in against the cloud stand-in, and the start that follows a saved login. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private CloudServer server;

    @Before
    public void startCloud() throws Exception {
        server = CloudServer.start();
        // The server's base URL replaces the app's, so each request made in a test reaches this
        // server.
        ApiUrls.setServerUrl(server.getBaseUrl());
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        // the loading screen has run, as on every start
        LoadGate.getInstance().setLoadState(1);
    }

    @After
    public void stopCloud() {
        // Stopped after every test, the matching end of startCloud.
        server.stop();
    }

    private LoginActivity signIn(String user, String password) {
        // A new LoginActivity on each call, so every attempt starts from a fresh screen.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_username)).setText(user);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        // Runs the click's immediate work; the server's reply may still be pending, which
        // waitForStart handles.
        ShadowLooper.idleMainLooper();
        return login;
    }

    /** Runs the main looper until the reply of the request in flight has been handled. */
    private static Intent waitForStart(LoginActivity activity, String expectedToast) throws InterruptedException {
        // At most 100 rounds with a 50 ms sleep each, about five seconds, before giving up with
        // null.
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            Intent next = Shadows.shadowOf(activity).peekNextStartedActivity();
            // Returns as soon as a screen was started or the expected toast shows. In the toast
            // case next is null, which is how a refused sign-in is told apart from a successful
            // one.
            if (next != null || (expectedToast != null && expectedToast.equals(ShadowToast.getTextOfLatestToast()))) {
                return next;
            }
            // A real sleep gives the reply time to arrive before the looper is idled again.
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
        // Advances the looper three seconds so the loading screen's delayed work runs before its
        // next screen is read.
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
        // Zone CN is expected to give the user area text CN.
        assertEquals("CN", AppUtils.getUserArea());
        // the next start (saved login) keeps it
        assertEquals(MainActivity.class.getName(), restart().getComponent().getClassName());
        assertEquals(EFosCloudZone.CN, Account.getInstance().getZone());
        assertEquals("CN", AppUtils.getUserArea());
        // Clears the stored zone so later tests start without it.
        AppUtils.setCloudZone(null);
    }

    @Test
    public void emptyFieldsAndAWrongPasswordAreRefused() throws Exception {
        signIn("", "Demo1234");
        // Empty-field refusals need no server reply, so the toast is already there after signIn's
        // looper run.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.login_username_empty), ShadowToast.getTextOfLatestToast());
        signIn("demo@zendevo.test", "");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.login_password_empty), ShadowToast.getTextOfLatestToast());

        String wrong = RuntimeEnvironment.getApplication().getString(R.string.s_err_userorpwd);
        LoginActivity login = signIn("demo@zendevo.test", "wrong-password");
        // Null means no screen was started and the wrong-password toast showed before the 100
        // rounds ran out.
        assertNull(waitForStart(login, wrong));
        assertEquals(wrong, ShadowToast.getTextOfLatestToast());
    }

    /** Signs in, opens the main screen and taps the sign-in prompt's enable button; returns the main screen. */
    private MainActivity enableUnlockFromPrompt(int enableButton) throws Exception {
        waitForStart(signIn("demo@zendevo.test", "Demo1234"), null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Every shown dialog is searched, and the enable button is clicked in whichever one has
        // it.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(enableButton) != null) {
                dialog.findViewById(enableButton).performClick();
            }
        }
        ShadowLooper.idleMainLooper();
        return main;
    }

    /** The next start, after the loading screen: the screen it hands on to. A new process reads the account from what was saved. */
    private static Intent restart() {
        // Clearing the singleton and the cached zone makes both be read again from saved data, as
        // a new process would.
        ReflectionHelpers.setStaticField(Account.class, "instance", null);
        ReflectionHelpers.setStaticField(AppUtils.class, "cloudZone", null);
        LoadActivity load = Robolectric.buildActivity(LoadActivity.class).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        return Shadows.shadowOf(load).getNextStartedActivity();
    }

    /** Draws the gesture (dots 1-9) across the pad of the screen. */
    private static void draw(android.app.Activity screen, String dots) {
        View pad = screen.findViewById(R.id.gesture_lock_view);
        // The pad is split into a 3 by 3 grid of equal cells. Dot index d (0 to 8) lies in column
        // d % 3 and row d / 3 and is touched at its cell centre; for example, '5' gives d = 4,
        // which is column 1 and row 1, so the touch is 1.5 cells across and 1.5 cells down.
        float cell = pad.getWidth() / 3f;
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < dots.length(); i++) {
            int dot = dots.charAt(i) - '1';
            // The first dot starts the gesture and later dots move through it; all events share
            // one timestamp.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            pad.dispatchTouchEvent(MotionEvent.obtain(now, now, action, cell * (dot % 3 + 0.5f), cell * (dot / 3 + 0.5f), 0));
        }
        // The lift ends the gesture, and the looper then runs the screen's reaction.
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void gestureSetFromThePromptLocksTheNextStart() throws Exception {
        MainActivity main = enableUnlockFromPrompt(R.id.btn_enable_gesture);
        Intent set = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(GestureLockSetActivity.class.getName(), set.getComponent().getClassName());
        GestureLockSetActivity lockSet = Robolectric.buildActivity(GestureLockSetActivity.class, set).setup().get();
        draw(lockSet, "12");
        // Two dots are refused as too short, and the screen stays open.
        assertEquals(lockSet.getString(R.string.gesture_too_short), ((TextView) lockSet.findViewById(R.id.tv_gesture_tip)).getText().toString());
        draw(lockSet, "1235");
        draw(lockSet, "1235");
        // The same pattern drawn twice, once to set it and once to confirm it, finishes the
        // screen.
        assertTrue(lockSet.isFinishing());

        Intent unlockIntent = restart();
        assertEquals(GestureUnlockActivity.class.getName(), unlockIntent.getComponent().getClassName());
        GestureUnlockActivity unlock = Robolectric.buildActivity(GestureUnlockActivity.class, unlockIntent).setup().get();
        // 1478 differs from the saved 1235, so the wrong-gesture tip shows and the screen stays
        // open.
        draw(unlock, "1478");
        assertEquals(unlock.getString(R.string.gesture_wrong), ((TextView) unlock.findViewById(R.id.tv_gesture_tip)).getText().toString());
        assertFalse(unlock.isFinishing());
        draw(unlock, "1235");
        assertTrue(unlock.isFinishing());
        assertEquals(MainActivity.class.getName(), Shadows.shadowOf(unlock).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fingerprintFromThePromptLocksTheNextStart() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.fingerprint", true);
        ShadowFingerprintManager fingerprints = Shadow.extract(app.getSystemService(Context.FINGERPRINT_SERVICE));
        // The device reports fingerprint hardware and one enrolled print, so the prompt can offer
        // fingerprint unlock.
        fingerprints.setDefaultFingerprints(1);
        enableUnlockFromPrompt(R.id.btn_enable_fingerprint);

        Intent unlockIntent = restart();
        assertEquals(FingerprintUnlockActivity.class.getName(), unlockIntent.getComponent().getClassName());
        FingerprintUnlockActivity unlock = Robolectric.buildActivity(FingerprintUnlockActivity.class, unlockIntent).setup().get();
        fingerprints.authenticationFails();
        // A failed match only shows the not-recognised tip; the later success starts the main
        // screen.
        assertEquals(unlock.getString(R.string.fingerprint_not_recognised), ((TextView) unlock.findViewById(R.id.tv_fingerprint_tip)).getText().toString());
        fingerprints.authenticationSucceeds();
        assertEquals(MainActivity.class.getName(), Shadows.shadowOf(unlock).getNextStartedActivity().getComponent().getClassName());
    }
}
