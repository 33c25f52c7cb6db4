/*
 * Drives the live view's pan-and-tilt pads, cruise choices and detection switches with simulated
 * touches and clicks. Each result is checked by asking the camera itself through
 * IvyIoSdkJni.sendCommand, not by trusting the screen. Each test gets a fresh Garden camera from
 * setUp and opens it connected through the base class, so frames are already arriving before any
 * control is touched. The ptz helper is the one way the tests read device state: hold and cruise
 * poll its move and cruise fields with waitFor until the device agrees.
 */
package com.zendevo.zendevo.module.live;

import static com.zendevo.zendevo.BackgroundWork.click;
import static com.zendevo.zendevo.BackgroundWork.idleFor;
import static com.zendevo.zendevo.BackgroundWork.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.generalcomp.pixelshome.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ivyio.sdk.IvyIoSdkJni;
import com.ivyio.sdk.Response;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.module.setting.alert.IntelligentDetectionActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The live view's PTZ pads, cruise and detection switches against the device stand-in (the Garden camera). */
public class LivePtzTest extends LiveViewBase {
    /**
     * Set anew before every test; because addCamera puts it in the account list, the base class's
     * teardown logs it out and releases it.
     */
    private Camera camera;

    @Before
    public void setUp() {
        camera = addCamera("IPCSIM00000000000000002A", "A0B1C2D3E402", "Garden", "garden1");
    }

    /** Live view of the camera, logged in and drawing frames. */
    private LiveVideoActivity open() {
        return openConnected(camera);
    }

    /** Sends a PTZ command to the camera; the device answers with its presets, move and cruise. */
    private JsonObject ptz(String command) {
        Response rsp = new Response();
        // A non-zero result fails the test here at once, so a broken connection is reported at the
        // call and not later as a waitFor timeout.
        assertEquals(0, IvyIoSdkJni.sendCommand(camera.getHandlerNO(), 26029, command, rsp, 1000));
        // The reply text lands in rsp.resp and must be a JSON object, otherwise getAsJsonObject
        // throws.
        return JsonParser.parseString(rsp.resp).getAsJsonObject();
    }

    private String cruise() {
        // An empty string means no cruise is running, which is what the stop step in
        // cruiseStartsAndStopsOnTheDevice waits for.
        return ptz("{\"cmd\":24}").get("cruise").getAsString();
    }

    /**
     * Depth-first search that returns the first Button whose text matches exactly, or null when
     * none does. The loop condition only descends into ViewGroups, so a leaf that is not the
     * wanted button ends its branch at once.
     */
    private static Button button(View root, String text) {
        if (root instanceof Button && text.equals(((Button) root).getText().toString())) {
            return (Button) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            Button found = button(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Holds the button down until the camera moves that way, then lets go until it stops. */
    private void hold(Button button, int move) {
        long t = SystemClock.uptimeMillis();
        // Down and up share the same downTime t, and the up event is stamped 300 ms later, so the
        // two events read as one press of that length.
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Polling the device, not waiting a fixed time, keeps the release from being sent before
        // the app's move has reached the camera.
        waitFor(() -> ptz("{\"cmd\":24}").get("move").getAsInt() == move);
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 5, 5, 0));
        // A reported move of 0 after the release shows that letting go sent the stop.
        waitFor(() -> ptz("{\"cmd\":24}").get("move").getAsInt() == 0);
    }

    @Test
    public void holdingADirectionMovesTheCameraAndReleasingStops() {
        LiveVideoActivity live = open();
        // The PTZ menu is opened before the pad's button is searched for inside the live video
        // fragment.
        click(live.findViewById(R.id.cb_menu_ptz));
        // The left button is expected to make the device report move 5.
        hold(button(live.findViewById(R.id.live_video_fragment), live.getString(R.string.live_ptz_left)), 5);

        // the pad over the full-screen video
        click(live.findViewById(R.id.ib_full_screen));
        RuntimeEnvironment.setQualifiers("+land");
        // After the qualifier change the controller recreates the activity, and get() then hands
        // out the new one, so the full-screen views are looked up on full and not on live.
        controller.configurationChange().visible();
        LiveVideoActivity full = controller.get();
        // Lets the recreated screen settle before the full-screen PTZ toggle is tapped.
        idleFor(300);
        click(full.findViewById(R.id.ib_full_screen_ptz));
        View pad = full.findViewById(R.id.live_full_screen_ptz_view);
        assertEquals(View.VISIBLE, pad.getVisibility());
        // The up button is expected to report move 3, so the same hold check covers the second
        // pad.
        hold(button(pad, full.getString(R.string.live_ptz_up)), 3);
    }

    @Test
    public void cruiseStartsAndStopsOnTheDevice() {
        LiveVideoActivity live = open();
        click(live.findViewById(R.id.cb_menu_more));
        click(live.findViewById(R.id.tb_cruise_switch));
        // The mode is picked after the switch is on, and the device's cruise field is then polled
        // until it reads Horizontal.
        click(live.findViewById(R.id.rb_cruise_horizontal));
        waitFor(() -> "Horizontal".equals(cruise()));
        click(live.findViewById(R.id.tb_cruise_switch));
        // Turning the switch off must bring the device's cruise back to the empty string.
        waitFor(() -> "".equals(cruise()));
        // switched on again, the same mode starts again
        click(live.findViewById(R.id.tb_cruise_switch));
        click(live.findViewById(R.id.rb_cruise_horizontal));
        waitFor(() -> "Horizontal".equals(cruise()));
    }

    @Test
    public void presetCruiseNeedsSixPresets() {
        LiveVideoActivity live = open();
        // Sent before the screen opens, this first command on the Tree preset sets up the refusal
        // checked below.
        ptz("{\"cmd\":23,\"name\":\"Tree\"}");
        // Saved so the test can show that the refused choice leaves the device's cruise unchanged.
        String before = cruise();
        click(live.findViewById(R.id.cb_menu_more));
        // Gives the menu time to appear before the presets choice is tapped.
        idleFor(300);
        CompoundButton presets = live.findViewById(R.id.rb_cruise_presets);
        click(presets);
        waitFor(() -> live.getString(R.string.preset_cruise_disble_tip).equals(ShadowToast.getTextOfLatestToast()));
        // Besides the toast, the radio button must stay unchecked after the refusal.
        assertFalse(presets.isChecked());
        assertEquals(before, cruise());
        // Closes this screen by hand so that the second open builds a fresh activity on the same
        // camera, and teardown only has the later controller to close.
        controller.pause().stop().destroy();

        // with the sixth preset back, the presets cruise runs
        LiveVideoActivity again = open();
        // Sent after the new screen opens but before the menu, so the check made when the presets
        // choice is tapped sees this change.
        ptz("{\"cmd\":21,\"name\":\"Tree\"}");
        click(again.findViewById(R.id.cb_menu_more));
        idleFor(300);
        click(again.findViewById(R.id.rb_cruise_presets));
        // AllPresetPoint is the cruise name the device reports while the presets cruise runs.
        waitFor(() -> "AllPresetPoint".equals(cruise()));
    }

    @Test
    public void detectionSwitchesShowTheDeviceStateAndOpenSettings() {
        LiveVideoActivity live = open();
        Response rsp = new Response();
        // motion detection is turned on at the device
        assertEquals(0, IvyIoSdkJni.sendCommand(camera.getHandlerNO(), 24031, "{\"enable\":1}", rsp, 1000));
        click(live.findViewById(R.id.cb_menu_more));
        TextView motion = live.findViewById(R.id.tv_live_detect_motion_switch);
        // The label is polled until it shows the app's "on" text, which shows that the menu
        // reflects the device's state and not a default.
        waitFor(() -> live.getString(R.string.settings_on).equals(motion.getText().toString()));
        // the camera has no human detection: its row stays hidden
        assertEquals(View.GONE, live.findViewById(R.id.tr_live_detect_human).getVisibility());
        click(live.findViewById(R.id.tr_live_detect_motion));
        // Only the started screen's class is compared; its extras are not checked.
        assertEquals(IntelligentDetectionActivity.class.getName(), shadowOf(live).getNextStartedActivity().getComponent().getClassName());
    }
}
