/*
 * Exercises the alarm detail screens opened from the detection, sleep and alarm-settings screens.
 * Each change is checked twice: on the device, through get commands sent with IvyIoSdkJni, and in
 * the app, by going back and reopening the screen. SettingsBase supplies the current camera and
 * its login. open() and back() reproduce the app's navigation by hand: they stop the caller when a
 * screen starts and restart it on return, so the caller reloads. Most screens share one layout
 * whose radio group choice() indexes, and the tests pin each index to the value the device stores;
 * for example, motion choice 4 is stored as sensitivity 2.
 */
package com.zendevo.zendevo.module.setting;

import static com.zendevo.zendevo.BackgroundWork.click;
import static com.zendevo.zendevo.BackgroundWork.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ivyio.sdk.IvyIoSdkJni;
import com.ivyio.sdk.Response;
import com.zendevo.zendevo.BackgroundWork;
import com.zendevo.zendevo.entity.ActiveGrant;
import com.zendevo.zendevo.entity.CloudRecordService;
import com.zendevo.zendevo.module.about.ReportDisturbTimeActivity;
import com.zendevo.zendevo.module.setting.alert.AlarmDetectionActivity;
import com.zendevo.zendevo.module.setting.alert.IntelligentDetectionActivity;
import com.generalcomp.pixelshome.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.DateFormatSymbols;

/** The alarm detail screens that the detection, alarm and sleep settings open, against the device stand-in. */
public class AlarmSettingsTest extends SettingsBase {
    /**
     * Each test starts on the Garden camera, logged in with its abilities read; tests that need
     * another camera release this one and call useCamera and logInAndReadAbilities again.
     */
    @Before
    public void setUp() {
        useCamera("IPCSIM00000000000000002A", "A0B1C2D3E402", "Garden", "garden1");
        camera.setId("3002");
        logInAndReadAbilities();
    }

    @Test
    public void aMotionScheduleDayIsSavedAndShownOnTheDetectionScreen() {
        ActivityController<IntelligentDetectionActivity> caller = openDetection();
        Activity editor = open(caller, R.id.rl_schedule);
        // getWeekdays() is indexed by the Calendar day constants and leaves slot 0 empty, so [2]
        // is Monday in the default locale, and choice 0 must carry that label.
        String monday = new DateFormatSymbols().getWeekdays()[2];
        CompoundButton mondayBox = choice(editor, 0);
        assertEquals(monday, mondayBox.getText().toString());
        assertTrue(mondayBox.isChecked());
        // Unticking Monday clears its entry: schedule[0] becomes 0, while schedule[1] keeps (1L <<
        // 48) - 1, which is 281474976710655 with all 48 low bits set.
        click(mondayBox);
        waitFor(() -> device(24033).getAsJsonArray("schedule").get(0).getAsLong() == 0);
        assertEquals((1L << 48) - 1, device(24033).getAsJsonArray("schedule").get(1).getAsLong());

        // With Monday off, the detection screen's summary now starts with Tuesday's short name,
        // getShortWeekdays()[3].
        TextView schedule = back(caller, editor).findViewById(R.id.tv_schedule_time);
        String tuesday = new DateFormatSymbols().getShortWeekdays()[3];
        waitFor(() -> schedule.getText().toString().startsWith(tuesday));
        // Reopening the editor reads Monday back as unchecked.
        assertFalse(choice(open(caller, R.id.rl_schedule), 0).isChecked());
    }

    @Test
    public void theSleepScheduleIsSentByTheEditor() {
        // Built and settled so that the sleep screen has loaded before its row is tapped.
        ActivityController<SleepModeSettingActivity> caller = Robolectric.buildActivity(SleepModeSettingActivity.class).setup();
        BackgroundWork.settle();
        Activity editor = open(caller, R.id.ll_sleep_schedule_setting);
        CompoundButton monday = choice(editor, 0);
        // Monday starts unticked here; ticking it makes the device report mode 3 and fill
        // schedule[0] with all 48 low bits set.
        assertFalse(monday.isChecked());
        click(monday);
        waitFor(() -> device(26133).get("mode").getAsInt() == 3);
        assertEquals((1L << 48) - 1, device(26133).getAsJsonArray("schedule").get(0).getAsLong());

        TextView schedule = back(caller, editor).findViewById(R.id.tv_sleep_schedule_mode);
        // The sleep summary becomes exactly Monday's short name, getShortWeekdays()[2].
        waitFor(() -> new DateFormatSymbols().getShortWeekdays()[2].equals(schedule.getText().toString()));
        assertEquals(View.VISIBLE, caller.get().findViewById(R.id.ll_sleep_schedule_setting).getVisibility());
    }

    @Test
    public void theMotionSensitivityIsSavedAndShownOnTheDetectionScreen() {
        ActivityController<IntelligentDetectionActivity> caller = openDetection();
        Activity screen = open(caller, R.id.item_sensitivity);
        CompoundButton high = choice(screen, 4);
        assertEquals(screen.getString(R.string.high), high.getText().toString());
        // Choice 3 is checked first because openDetection set the area's sensitivity to 1; choice
        // 4, labelled high, then stores 2 in the first area.
        assertTrue(choice(screen, 3).isChecked());
        click(high);
        // the device keeps it in its area
        waitFor(() -> device(24033).getAsJsonArray("area").get(0).getAsJsonObject().get("sensitivity").getAsInt() == 2);

        TextView sensitivity = back(caller, screen).findViewById(R.id.tv_sensitivity);
        waitFor(() -> screen.getString(R.string.high).equals(sensitivity.getText().toString()));
        // Reopening shows choice 4 still checked.
        assertTrue(choice(open(caller, R.id.item_sensitivity), 4).isChecked());
    }

    @Test
    public void theFaceSensitivityIsSavedAndShownOnTheDetectionScreen() {
        // Front Door: the device list marks it as an AI camera with cloud storage; its face detection is on.
        camera.release();
        // Front Door gets its store and face flags set on the camera before logInAndReadAbilities
        // runs.
        useCamera("IPCSIM00000000000000001A", "A0B1C2D3E401", "Front Door", "admin123");
        camera.setSupportStore(1);
        camera.setSupportFaceAi(1);
        logInAndReadAbilities();
        ActivityController<IntelligentDetectionActivity> caller = openDetection();
        // the user picks face detection: the camera's own sensitivity shows, medium
        RadioButton face = caller.get().findViewById(R.id.rb_intelligent_face_detect);
        // Marked pressed before the click, as a finger tap would leave it.
        face.setPressed(true);
        click(face);
        TextView sensitivity = caller.get().findViewById(R.id.tv_device_face_sensitivity);
        // Waits for the face sensitivity row to be shown, then expects the medium label.
        waitFor(() -> caller.get().findViewById(R.id.item_device_face_sensitivity).getVisibility() == View.VISIBLE);
        assertEquals(caller.get().getString(R.string.medium), sensitivity.getText().toString());
        Activity screen = open(caller, R.id.item_device_face_sensitivity);
        // Medium is choice 1; picking choice 2, high, makes the camera's face config hold
        // sensitivity 70 with detection still enabled.
        assertTrue(choice(screen, 1).isChecked());
        click(choice(screen, 2));
        waitFor(() -> faceConfig().contains("<sensitivity>70</sensitivity>"));
        assertTrue(faceConfig().contains("<isEnable>1</isEnable>"));

        TextView shown = back(caller, screen).findViewById(R.id.tv_device_face_sensitivity);
        waitFor(() -> screen.getString(R.string.high).equals(shown.getText().toString()));
    }

    @Test
    public void theTriggerIntervalIsSavedAndShownOnTheDetectionScreen() {
        ActivityController<IntelligentDetectionActivity> caller = openDetection();
        Activity screen = open(caller, R.id.item_triggered_interval);
        // Choice 0 is checked first; choice 3 is labelled 30 plus the seconds string, and the
        // device then stores triggerInterval 25 for it.
        assertTrue(choice(screen, 0).isChecked());
        CompoundButton thirty = choice(screen, 3);
        assertEquals("30" + screen.getString(R.string.second), thirty.getText().toString());
        click(thirty);
        waitFor(() -> device(24033).get("triggerInterval").getAsInt() == 25);

        TextView interval = back(caller, screen).findViewById(R.id.tv_triggered_interval);
        waitFor(() -> thirty.getText().toString().equals(interval.getText().toString()));
        // Reopening keeps choice 3 checked.
        assertTrue(choice(open(caller, R.id.item_triggered_interval), 3).isChecked());
    }

    @Test
    public void humanDetectionIsSwitchedOnAndShownOnTheAlarmSettings() {
        // The doorbell reports human detection.
        camera.release();
        useCamera("DBLSIM00000000000000B01A", "A0B1C2D3E701", "Doorbell", "bell1234");
        logInAndReadAbilities();
        // Choice 1 on the doorbell's human detection screen makes the device hold 1 for both
        // enable and sensitivity.
        switchOnFromAlarmSettings(R.id.ly_human_detect_area, R.id.tv_human_detection_status, 1);
        assertEquals(1, device(32047).get("enable").getAsInt());
        assertEquals(1, device(32047).get("sensitivity").getAsInt());
    }

    @Test
    public void soundDetectionIsSwitchedOnAndShownOnTheAlarmSettings() {
        // Choice 2 is stored as sound sensitivity 2.
        switchOnFromAlarmSettings(R.id.ly_sound_detect_area, R.id.tv_sound_detection_status, 2);
        assertEquals(1, device(32051).get("enable").getAsInt());
        assertEquals(2, device(32051).get("sensitivity").getAsInt());
    }

    @Test
    public void theTemperatureAlarmKeepsItsLimitsAndShowsOnTheAlarmSettings() {
        switchOnFromAlarmSettings(R.id.ly_tempe_detect_area, R.id.tv_temper_detection_status, -1);
        // The limits typed in switchOnFromAlarmSettings come back from get command 32033
        // unchanged.
        assertEquals(35, device(32033).get("topLimit").getAsInt());
        assertEquals(5, device(32033).get("lowerLimit").getAsInt());
    }

    @Test
    public void theHumidityAlarmKeepsItsLimitsAndShowsOnTheAlarmSettings() {
        switchOnFromAlarmSettings(R.id.ly_humility_detect_area, R.id.tv_humility_detection_status, -1);
        // The humidity alarm keeps the top limit and is enabled.
        assertEquals(35, device(32029).get("topLimit").getAsInt());
        assertEquals(1, device(32029).get("enable").getAsInt());
    }

    @Test
    public void theIoAlarmIsSwitchedOnForTheDeviceAndTheLiveView() {
        Activity screen = switchOnFromAlarmSettings(R.id.ly_io_detect_area, R.id.tv_io_detection_status, 1);
        // Choice 1 on the IO screen is read back as alarmLevel 1.
        assertEquals(1, device(32025).get("alarmLevel").getAsInt());
        // live view's detection switch shows the config kept on the camera
        assertEquals(1, camera.getDetectConfig().getIoAlarmConfig().enable);
        // Clearing the alarm output leaves the IO alarm enabled on the device.
        click(screen.findViewById(R.id.btn_clear_alarm_output));
        BackgroundWork.settle();
        assertEquals(1, device(32025).get("enable").getAsInt());
    }

    @Test
    public void switchingMotionDetectionOffOffersTheDoNotDisturbHours() {
        // A camera with a cloud recording plan (test code only), whose motion detection is on.
        ActiveGrant grant = new ActiveGrant();
        grant.setCloudRecordServiceList(new CloudRecordService("1", "cloud", "Cloud", "7", "1", "", "cloud.test"));
        // The grant, with one cloud record service, is attached before the detection screen opens.
        camera.setActiveGrant(grant);
        IntelligentDetectionActivity caller = openDetection().get();
        // Turning motion detection off shows a tip dialog; its not_disturb button starts the
        // do-not-disturb screen.
        click(caller.findViewById(R.id.tb_detection));
        Dialog tip = ShadowDialog.getLatestDialog();
        click(tip.findViewById(R.id.not_disturb));
        Intent next = shadowOf(caller).getNextStartedActivity();
        assertEquals(ReportDisturbTimeActivity.class.getName(), next.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(ReportDisturbTimeActivity.class, next).setup().get();
        TextView hours = screen.findViewById(R.id.tv_disturb_time);
        // That screen loads 22:00 to 07:00 as its hours and shows the do-not-disturb state as off.
        waitFor(() -> hours.getText().toString().equals(screen.getString(R.string.disturb_time_hours, "22:00", "07:00")));
        assertEquals(screen.getString(R.string.disturb_time_state, screen.getString(R.string.settings_off)),
                ((TextView) screen.findViewById(R.id.tv_disturb_state)).getText().toString());
    }

    /**
     * From the alarm settings: opens the row's screen, switches the alarm on (with the choice
     * given, or limits 35 and 5 for -1), sees it on there and on reopening.
     */
    private Activity switchOnFromAlarmSettings(int row, int status, int level) {
        // Built fresh and settled, so the row's visibility for this camera is final before it is
        // asserted.
        ActivityController<AlarmDetectionActivity> caller = Robolectric.buildActivity(AlarmDetectionActivity.class).setup();
        BackgroundWork.settle();
        assertEquals(View.VISIBLE, caller.get().findViewById(row).getVisibility());
        Activity screen = open(caller, row);
        ToggleButton enable = screen.findViewById(R.id.tb_alert_enable);
        // Waits for the enable row before reading the toggle, which must start off.
        waitFor(() -> screen.findViewById(R.id.ly_alert_enable).getVisibility() == View.VISIBLE);
        assertFalse(enable.isChecked());
        // With a choice, the level is picked and settled first, and only then is the toggle
        // clicked.
        if (level >= 0) {
            click(choice(screen, level));
            BackgroundWork.settle();
            click(enable);
        } else {
            ((EditText) screen.findViewById(R.id.et_alert_top_limit)).setText("35");
            ((EditText) screen.findViewById(R.id.et_alert_lower_limit)).setText("5");
            // setChecked switches the toggle without a click, and the save button is pressed
            // afterwards.
            enable.setChecked(true);
            click(screen.findViewById(R.id.btn_alert_save));
        }
        BackgroundWork.settle();

        // Back on the alarm settings, the row's status text must read the on string.
        TextView state = back(caller, screen).findViewById(status);
        waitFor(() -> screen.getString(R.string.settings_on).equals(state.getText().toString()));
        // A newly built screen shows the enable state and the choice or limit, so these come from
        // the device, not from the closed screen's views.
        Activity again = open(caller, row);
        waitFor(() -> ((ToggleButton) again.findViewById(R.id.tb_alert_enable)).isChecked());
        if (level >= 0) {
            assertTrue(choice(again, level).isChecked());
        } else {
            assertEquals("35", ((EditText) again.findViewById(R.id.et_alert_top_limit)).getText().toString());
        }
        // Returns the reopened screen so that the IO test can press its clear button.
        return again;
    }

    /** The detection screen, with motion detection on in one area, the whole picture, and its config loaded. */
    private ActivityController<IntelligentDetectionActivity> openDetection() {
        // Sent straight to the camera's handler before the screen exists, so the screen's first
        // load finds detection on with a single area at sensitivity 1.
        IvyIoSdkJni.sendCommand(camera.getHandlerNO(), 24031, "{\"enable\":1,\"area\":[{\"x\":0,\"y\":0,\"width\":10000,\"height\":10000,"
                + "\"enable\":1,\"sensitivity\":1}]}", new Response(), 1000);
        ActivityController<IntelligentDetectionActivity> controller = Robolectric.buildActivity(IntelligentDetectionActivity.class).setup();
        // Returns only after the motion config has loaded, so callers can tap rows at once.
        waitForMotionDetectConfig();
        return controller;
    }

    /** Taps the caller's row and starts the screen it asks for, as the app would; the caller goes to the background. */
    private static Activity open(ActivityController<? extends Activity> caller, int row) {
        // Under Robolectric the click only records an intent; the screen is built from that intent
        // below.
        click(caller.get().findViewById(row));
        Intent next = shadowOf(caller.get()).getNextStartedActivity();
        // Stopping the caller here lets back() restart it later, driving its reload as a real
        // return would.
        caller.pause().stop();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) shadowOf(next).getIntentClass();
        Activity opened = Robolectric.buildActivity(screen, next).setup().get();
        // Passes at once for screens without the choices layout; otherwise it waits until the
        // choices or the enable row are shown, which marks the screen's values as loaded.
        waitFor(() -> opened.findViewById(R.id.ly_alert_choices) == null
                || opened.findViewById(R.id.ly_alert_choices).getVisibility() == View.VISIBLE
                || opened.findViewById(R.id.ly_alert_enable).getVisibility() == View.VISIBLE);
        BackgroundWork.settle();
        return opened;
    }

    /** Back from the screen: the caller comes to the front again and reloads. */
    private static Activity back(ActivityController<? extends Activity> caller, Activity screen) {
        click(screen.findViewById(R.id.btn_navigate_left));
        // The back button must have finished the screen before the caller is restarted.
        assertTrue(screen.isFinishing());
        // restart() then resume() takes the stopped caller back through its start callbacks, so it
        // reloads the values it shows.
        caller.restart().resume();
        BackgroundWork.settle();
        return caller.get();
    }

    private static CompoundButton choice(Activity screen, int index) {
        // Returns the children of rg_alert_choices in order, where index 0 is the first option; a
        // child that is not a CompoundButton fails the cast.
        return (CompoundButton) ((RadioGroup) screen.findViewById(R.id.rg_alert_choices)).getChildAt(index);
    }

    /** What the device holds for a get command. */
    private JsonObject device(int getId) {
        Response rsp = new Response();
        // A nonzero return fails the test here, so no assertion ever reads the response of a
        // failed command.
        assertEquals(0, IvyIoSdkJni.sendCommand(camera.getHandlerNO(), getId, "{}", rsp, 1000));
        // The response text is parsed as one JSON object, such as the schedule and area arrays of
        // device(24033).
        return JsonParser.parseString(rsp.resp).getAsJsonObject();
    }

    private String faceConfig() {
        Response rsp = new Response();
        // Uses the CGI path instead of a JSON command and returns the raw text, which the tests
        // search with contains, for example for <sensitivity>70</sensitivity>.
        assertEquals(0, IvyIoSdkJni.doCGI(camera.getHandlerNO(), "cmd=getFaceDetectConfig", rsp, 1000));
        return rsp.resp;
    }
}
