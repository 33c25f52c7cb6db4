/*
 * Runs the app's start as a JUnit test under Robolectric and prints each screen reached. It starts
 * a local CloudServer and points ApiUrls at it, grants the storage permission, and launches
 * LoadActivity with a launcher intent. Each screen is then idled for five seconds of looper time,
 * and the next started activity is built from its intent. The loop stops at the first screen that
 * starts nothing, or after ten screens. main lets the same test run as a plain Java program whose
 * exit code reports the result.
 */
package com.zendevo.zendevo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import cloudstub.CloudServer;

import com.zendevo.zendevo.net.request.ApiUrls;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's start under Robolectric, as a tap on its icon: the cloud stand-in is started, the
 * launcher activity is created, and each activity that gets started is followed and printed
 * (class and visible texts) until a screen waits for the user.
 * Run: see README ("Start the app").
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /**
     * Runs the test class through JUnitCore, prints each failure's trace, and exits with 0 on
     * success and 1 otherwise.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartApp.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        CloudServer server = CloudServer.start();
        // Must come before the launcher activity is built, so that every request the app makes
        // goes to the local server.
        ApiUrls.setServerUrl(server.getBaseUrl());
        // the user allowed the storage permission that LoadActivity asks for
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity screen = Robolectric.buildActivity(LoadActivity.class, launch).setup().get();
        // At most ten screens are followed. If that bound is reached, the method ends without the
        // WAITING line.
        for (int step = 0; step < 10 && screen != null; step++) {
            System.out.println("SCREEN " + screen.getClass().getSimpleName() + " " + texts(screen.getWindow().getDecorView()));
            // Advances the main looper by five seconds, so that delayed posts such as a splash
            // timer run before the next start is checked.
            ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
            Intent next = Shadows.shadowOf(screen).getNextStartedActivity();
            // No activity was started during the five seconds, so this screen is taken to be
            // waiting for the user. The server is stopped only on this path.
            if (next == null) {
                System.out.println("WAITING on " + screen.getClass().getSimpleName());
                server.stop();
                return;
            }
            // Builds the next activity from the intent that was started, so it receives the same
            // extras the app passed.
            screen = Robolectric.buildActivity(classOf(next), next).setup().get();
        }
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Walks the view tree depth first and collects the non-empty texts of visible TextViews in
     * child order. A view that is not VISIBLE hides its whole subtree. For example, a visible
     * layout holding TextViews "A" and "" yields just "A".
     */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
