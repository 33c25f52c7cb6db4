/*
 * Launches LoadActivity as from the launcher with the storage permission granted, with no user
 * signed in. It checks that the loading background view exists, then advances the main looper
 * three seconds and expects LoginActivity to be the next activity started.
 */
package com.zendevo.zendevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.generalcomp.pixelshome.R;
import com.zendevo.zendevo.module.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The app's start, logged out: the loading screen, then after its 3 seconds the sign-in screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void loggedOutStartShowsLoadingThenSignIn() {
        // Granted before the activity is built, so the permission check in LoadActivity passes
        // without a dialog.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        LoadActivity load = Robolectric.buildActivity(LoadActivity.class, launch).setup().get();

        assertNotNull(load.findViewById(R.id.iv_app_loading_bg));
        // Moves the looper's clock forward by three seconds, without real waiting, so the loading
        // screen's delayed start runs.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent next = Shadows.shadowOf(load).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
