/*
 * Drives a camera's settings screens under Robolectric and checks each change both on the screen
 * and where it is kept: the device session, reached through the native SDK calls, or the JSON data
 * of the inherited cloud object. Most tests build a screen with buildActivity(...).setup(), act on
 * it with click and view setters, and wait on asynchronous results with waitFor or settle. They
 * then destroy the screen and build a fresh one, so a passing check proves the value was read back
 * rather than kept in the old activity. The camera and cloud fields come from SettingsBase; setUp
 * points camera at one camera before each test, and some tests switch to another with useCamera.
 */
package com.zendevo.zendevo.module.setting;

import static com.zendevo.zendevo.BackgroundWork.click;
import static com.zendevo.zendevo.BackgroundWork.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.BackgroundWork;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.constant.AppConstants;
import com.zendevo.zendevo.module.live.LiveVideoActivity;
import com.zendevo.zendevo.request.GetAllCopyrightContentRequest;
import com.zendevo.zendevo.request.GetDevDebugListRequest;
import com.zendevo.zendevo.net.request.RequestManager;
import com.zendevo.zendevo.request.DeviceListQuery;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zendevo.zendevo.module.devicedebug.view.DeviceDebugActivity;
import com.zendevo.zendevo.common.userwidget.ProgressUpgrade;
import com.zendevo.zendevo.entity.tsl.IvyTSLMode;
import com.ellara.sdk.ipc.EllaRaJNI;
import com.ellara.sdk.ipc.MotionDetectConfig;
import com.zendevo.zendevo.module.add.InstallRingbellVideoActivity;
import com.zendevo.zendevo.module.doorbell.DoorBellFirmwareUpgradeActivity;
import com.zendevo.zendevo.module.doorbell.TraditionalRingBellActivity;
import com.zendevo.zendevo.module.setting.alert.AlarmDetectionActivity;
import com.zendevo.zendevo.module.setting.alert.IntelligentDetectionActivity;
import com.generalcomp.pixelshome.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The other settings screens of a camera, against the device and cloud stand-ins. */
public class SettingScreensTest extends SettingsBase {
    /**
     * Runs before each test, so every test starts from this camera unless it calls useCamera again
     * itself.
     */
    @Before
    public void setUp() {
        useCamera("IPCSIM00000000000000002A", "A0B1C2D3E402", "Garden", "garden1");
        camera.setId("3002");
    }

    /**
     * A smoke test: each screen must get through create, start and resume and still not be
     * finishing once background work has settled.
     */
    @Test
    public void everySettingsScreenOpensForTheCamera() {
        // Twelve screens; the array holds Class<?> so screens with different types fit in one
        // list.
        Class<?>[] screens = {CameraSettingActivity.class, CameraAdvancedSettingActivity.class, SleepModeSettingActivity.class,
                IPCRecordModeSettingActivity.class, SDCardSettingsActivity.class, IntelligentRecognitionActivity.class,
                AlarmTwoAreaSettingActivity.class, AlarmDetectionActivity.class, IntelligentDetectionActivity.class,
                FirmwareUpgradeActivity.class, DoorBellFirmwareUpgradeActivity.class, DoorbellAlarmAreaSettingActivity.class};
        for (Class<?> screen : screens) {
            // The cast is unchecked because buildActivity needs a Class of an Activity subtype; a
            // non-activity added to the array would fail here at run time.
            @SuppressWarnings("unchecked")
            ActivityController<? extends Activity> controller = Robolectric.buildActivity((Class<? extends Activity>) screen).setup();
            // Lets the screen's start-up work finish first, so a screen that finishes itself after
            // a late answer is still caught.
            BackgroundWork.settle();
            // The simple name is the failure message, which shows which of the twelve screens
            // closed itself.
            assertFalse(screen.getSimpleName(), controller.get().isFinishing());
            // Tears down each screen before the next is built, so only one of them is alive at a
            // time.
            controller.pause().stop().destroy();
        }
    }

    /**
     * Picks the second mode with a 20 on the duration bar, then checks that a new screen shows
     * both values again.
     */
    @Test
    public void recordModeIsSavedOnTheDeviceAndShownAgain() {
        // The screen works on the session live view opened.
        assertEquals(0, camera.login());
        // This login has no bearing on the screen until a later line reads the mode from the
        // device.
        ActivityController<IPCRecordModeSettingActivity> controller = Robolectric.buildActivity(IPCRecordModeSettingActivity.class).setup();
        IPCRecordModeSettingActivity screen = controller.get();
        ToggleButton mode2 = screen.findViewById(R.id.tb_manage_subs_mode_2);
        // Mode 1 becoming enabled shows the screen has read the current mode; before that a tap
        // could be overwritten by the late read.
        waitFor(() -> screen.findViewById(R.id.tb_manage_subs_mode_1).isEnabled());
        BackgroundWork.settle();
        ((SeekBar) screen.findViewById(R.id.record_duration_progress)).setProgress(20);
        click(mode2);
        // The toggle is disabled while the save is under way and enabled again when it ends, so
        // this waits for the save to finish.
        waitFor(mode2::isEnabled);
        controller.pause().stop().destroy();

        // A second activity has no state from the first, so the checked toggle and the progress of
        // 20 must come from a new read of the device.
        IPCRecordModeSettingActivity again = Robolectric.buildActivity(IPCRecordModeSettingActivity.class).setup().get();
        waitFor(() -> ((ToggleButton) again.findViewById(R.id.tb_manage_subs_mode_2)).isChecked());
        assertFalse(((ToggleButton) again.findViewById(R.id.tb_manage_subs_mode_1)).isChecked());
        assertEquals(20, ((SeekBar) again.findViewById(R.id.record_duration_progress)).getProgress());
        // The duration bar's row is expected to show while mode 2 is selected.
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_record_duration_progress).getVisibility());
    }

    /**
     * Reads the newest firmware version, starts the upgrade and moves the main looper's clock
     * forward until the success view shows.
     */
    @Test
    public void firmwareUpgradeFindsTheLatestVersionAndUpgradesToSuccess() {
        FirmwareUpgradeActivity screen = Robolectric.buildActivity(FirmwareUpgradeActivity.class).setup().get();
        View found = screen.findViewById(R.id.ll_getfirmwaresucc);
        TextView newVersion = screen.findViewById(R.id.tv_getfirmwaresucc_new_version);
        // Waits for the version text itself, not only for the row, because the row may show before
        // the text is filled in.
        waitFor(() -> "2.1.0.2".equals(newVersion.getText().toString()));
        assertEquals(View.VISIBLE, found.getVisibility());
        click(screen.findViewById(R.id.btn_upgrade));
        // The camera object's upgrading flag turns on once the tap has started the upgrade; the
        // progress row is checked only after that.
        waitFor(camera::getIsFirmwareUpgrading);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_upgrade_progress).getVisibility());
        // idleFor moves the paused main looper's clock on by seven minutes and runs every delayed
        // task that falls due, so timed progress steps run without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(7));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_upgradesucc).getVisibility());
        // After success the found-version row is gone and the camera's upgrading flag is cleared
        // again.
        assertEquals(View.GONE, found.getVisibility());
        assertFalse(camera.getIsFirmwareUpgrading());
    }

    /**
     * Switches motion detection and alarm linkage on, then checks a new screen and the alarm
     * overview both show them on.
     */
    @Test
    public void motionDetectionAndAlarmLinkageAreSavedOnTheDevice() {
        assertEquals(0, camera.login());
        ActivityController<IntelligentDetectionActivity> controller = Robolectric.buildActivity(IntelligentDetectionActivity.class).setup();
        IntelligentDetectionActivity screen = controller.get();
        // Inherited helper; the toggle checks after it assume the screen has read the device's
        // detection config.
        waitForMotionDetectConfig();
        ToggleButton detection = screen.findViewById(R.id.tb_detection);
        // Detection starts off and its alert settings are hidden; turning it on must show them.
        assertFalse(detection.isChecked());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_alert_setting).getVisibility());
        click(detection);
        waitFor(() -> screen.findViewById(R.id.ll_alert_setting).getVisibility() == View.VISIBLE);
        assertTrue(detection.isChecked());
        // Switching detection on shows medium sensitivity, and the device config read back holds
        // enable as 1.
        assertEquals(screen.getString(R.string.medium), ((TextView) screen.findViewById(R.id.tv_sensitivity)).getText().toString());
        assertEquals(1, camera.getDetectConfig().getMotionDetectConfig().enable);
        click(screen.findViewById(R.id.tb_alarm_linkage));
        BackgroundWork.settle();
        controller.pause().stop().destroy();

        // Clears the config held on the camera object, so what the next screen shows has to come
        // from a new read of the device.
        camera.setDetectConfig(null);
        IntelligentDetectionActivity again = Robolectric.buildActivity(IntelligentDetectionActivity.class).setup().get();
        waitFor(() -> ((ToggleButton) again.findViewById(R.id.tb_detection)).isChecked());
        assertTrue(((ToggleButton) again.findViewById(R.id.tb_alarm_linkage)).isChecked());
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_alert_setting).getVisibility());

        // The alarm settings show the state the device holds.
        AlarmDetectionActivity alarms = Robolectric.buildActivity(AlarmDetectionActivity.class).setup().get();
        TextView motion = alarms.findViewById(R.id.tv_motion_detection_status);
        waitFor(() -> alarms.getString(R.string.settings_on).equals(motion.getText().toString()));
    }

    /**
     * The upgrade task runs through the cloud for a device that has a product id and device id;
     * the test follows its progress to the success view.
     */
    @Test
    public void iotFirmwareUpgradeRunsTheCloudTaskToSuccess() throws Exception {
        IvyTSLMode tsl = new IvyTSLMode();
        tsl.setProductId("ringbell-p1");
        tsl.setDeviceId("RB0001");
        camera.setIvyTSLMode(tsl);
        // With this flag on, the IoT firmware screen is used rather than the one that talks to the
        // device session.
        camera.setNewIOTPlatform(true);
        IOTDoorbellFirmwareUpgradeActivity screen = Robolectric.buildActivity(IOTDoorbellFirmwareUpgradeActivity.class).setup().get();
        TextView newVersion = screen.findViewById(R.id.tv_getfirmwaresucc_new_version);
        // The cloud's newest version for this product appears as the text 1.0.3.
        waitFor(() -> "1.0.3".equals(newVersion.getText().toString()));
        click(screen.findViewById(R.id.btn_upgrade));
        waitFor(camera::getIsFirmwareUpgrading);
        ProgressUpgrade progress = screen.findViewById(R.id.progress_upgrade);
        // Gives the upgrade up to 15 seconds of real time to reach 50 percent progress.
        long end = System.currentTimeMillis() + 15000;
        // Each pass moves the looper's clock on by 3 seconds and then sleeps 200 ms of real time,
        // so work that runs on other threads can also move forward; the loop stops at 50 percent
        // or when 15 seconds have passed.
        while (progress.getProgress() < 50 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            Thread.sleep(200);
        }
        // Fails if 50 percent was not reached within the time limit, rather than letting the loop
        // end quietly.
        assertTrue(progress.getProgress() >= 50);
        // Four more minutes of looper time are expected to carry the task through to the success
        // view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_upgradesucc).getVisibility());
    }

    /**
     * Switches on sound for alarm recordings on the SD card screen and checks a new screen reads
     * it back as on.
     */
    @Test
    public void alarmRecordingSoundIsSavedOnTheDevice() {
        // Inherited helper; the voice-recording row below is expected to be visible only after
        // this has run.
        logInAndReadAbilities();
        ActivityController<SDCardSettingsActivity> controller = Robolectric.buildActivity(SDCardSettingsActivity.class).setup();
        SDCardSettingsActivity screen = controller.get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_voice_recording_alarm).getVisibility());
        ToggleButton sound = screen.findViewById(R.id.tb_voice_recording_alarm);
        // Waits for the screen's first read before checking that the toggle starts unchecked.
        BackgroundWork.settle();
        assertFalse(sound.isChecked());
        click(sound);
        BackgroundWork.settle();
        controller.pause().stop().destroy();

        SDCardSettingsActivity again = Robolectric.buildActivity(SDCardSettingsActivity.class).setup().get();
        // The toggle in a fresh activity can only check itself from what the device now holds.
        waitFor(() -> ((ToggleButton) again.findViewById(R.id.tb_voice_recording_alarm)).isChecked());
    }

    /**
     * Turns automatic firmware updates on, then off again, through three screens in turn; each
     * screen reads the setting from the cloud.
     */
    @Test
    public void silentUpgradeIsSwitchedOnAndOffOnTheCloud() {
        IvyTSLMode tsl = new IvyTSLMode();
        tsl.setProductId("ringbell-p1");
        tsl.setDeviceId("RB0001");
        camera.setIvyTSLMode(tsl);
        // Unlike the IoT upgrade test, this one does not set the new-platform flag; only the
        // product and device ids are given.
        IOTSilentUpgradeSettingActivity screen = Robolectric.buildActivity(IOTSilentUpgradeSettingActivity.class).setup().get();
        ToggleButton silent = screen.findViewById(R.id.tb_automatic_firmware_update);
        BackgroundWork.settle();
        assertFalse(silent.isChecked());
        click(silent);
        BackgroundWork.settle();
        // The first screen is not destroyed; the second one is built beside it and must read the
        // value the first one saved.
        IOTSilentUpgradeSettingActivity again = Robolectric.buildActivity(IOTSilentUpgradeSettingActivity.class).setup().get();
        waitFor(() -> ((ToggleButton) again.findViewById(R.id.tb_automatic_firmware_update)).isChecked());
        // let the read-back that turned the toggle on settle before the tap
        BackgroundWork.settle();
        click(again.findViewById(R.id.tb_automatic_firmware_update));
        BackgroundWork.settle();
        // A third screen must read the setting as off, after the second screen's tap.
        IOTSilentUpgradeSettingActivity third = Robolectric.buildActivity(IOTSilentUpgradeSettingActivity.class).setup().get();
        BackgroundWork.settle();
        assertFalse(((ToggleButton) third.findViewById(R.id.tb_automatic_firmware_update)).isChecked());
    }

    /**
     * The camera holds two areas with only the first in use; the test adds the second and checks
     * both are enabled on the device.
     */
    @Test
    public void aSecondAlarmAreaIsDrawnAndSaved() {
        assertEquals(0, camera.login());
        // The camera detects in two areas: the whole picture, and a second one not in use.
        MotionDetectConfig device = new MotionDetectConfig();
        // Reads the whole config first, so the later set changes only the area list and keeps the
        // other fields as the device has them.
        assertEquals(0, EllaRaJNI.GetMotionDetectConfig(camera.getHandlerNO(), device));
        // Exactly two area entries, so the device reports two areas and the detection screen opens
        // the two-area screen.
        device.area_object = new MotionDetectConfig.AreaInfo[]{new MotionDetectConfig.AreaInfo(), new MotionDetectConfig.AreaInfo()};
        device.area_object[0].enable = 1;
        device.area_object[0].width = 10000;
        device.area_object[0].height = 10000;
        assertEquals(0, EllaRaJNI.SetMotionDetectConfig(camera.getHandlerNO(), device));
        IntelligentDetectionActivity detection = Robolectric.buildActivity(IntelligentDetectionActivity.class).setup().get();
        waitForMotionDetectConfig();
        click(detection.findViewById(R.id.ly_specify_detect_area));
        // Only the class of the started intent is checked; the area screen is built by hand on the
        // next line.
        assertEquals(AlarmTwoAreaSettingActivity.class.getName(), shadowOf(detection).getNextStartedActivity().getComponent().getClassName());

        AlarmTwoAreaSettingActivity areas = Robolectric.buildActivity(AlarmTwoAreaSettingActivity.class).setup().get();
        View add = areas.findViewById(R.id.add_area);
        // the add button is enabled from the start: wait until the screen has read the areas (its loading view goes)
        waitFor(() -> add.isEnabled() && areas.findViewById(R.id.fl_loading).getVisibility() == View.GONE);
        click(add);
        // With both areas in use the add button turns off, as no third area can be added.
        assertFalse(add.isEnabled());
        click(areas.findViewById(R.id.save_area));
        // Saving closes the screen, so finishing marks the end of the save.
        waitFor(areas::isFinishing);

        // Clears the cached config so the read below, and any screen opened later, get the
        // device's own state.
        camera.setDetectConfig(null);
        MotionDetectConfig saved = new MotionDetectConfig();
        assertEquals(0, EllaRaJNI.GetMotionDetectConfig(camera.getHandlerNO(), saved));
        assertEquals(1, saved.area_object[0].enable);
        assertEquals(1, saved.area_object[1].enable);
        // The second area needs a width and height above zero, not only an enabled flag.
        assertTrue(saved.area_object[1].width > 0 && saved.area_object[1].height > 0);
    }

    /**
     * The reboot must not be sent on the first tap; the dialog's confirm button sends it, and the
     * test checks for the success toast.
     */
    @Test
    public void rebootIsSentToTheCameraAfterTheQuestion() {
        logInAndReadAbilities();
        RebootDeviceActivity screen = Robolectric.buildActivity(RebootDeviceActivity.class).setup().get();
        click(screen.findViewById(R.id.btn_reboot_device));
        // The newest dialog is the reboot question opened by the tap before.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.delete_ok));
        waitFor(() -> screen.getString(R.string.setting_restart_camera_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Reads the card's space, formats it and checks that the free space rises to the total, and
     * that a new screen shows the same.
     */
    @Test
    public void sdCardShowsItsSpaceAndIsFormattedWhichTheSettingsHearOf() {
        logInAndReadAbilities();
        ActivityController<SDCardInfoActivity> controller = Robolectric.buildActivity(SDCardInfoActivity.class).setup();
        SDCardInfoActivity screen = controller.get();
        TextView free = screen.findViewById(R.id.tv_sd_free);
        // Free space reads 30000 and total 31000 before formatting; after it, free space is
        // expected to match the total of 31000.
        waitFor(() -> free.getText().toString().contains("30000"));
        assertTrue(((TextView) screen.findViewById(R.id.tv_sd_total)).getText().toString().contains("31000"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_sd_format).getVisibility());
        click(screen.findViewById(R.id.btn_sd_format));
        // Formatting, like reboot, runs only after the confirm button in the question dialog.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.delete_ok));
        waitFor(() -> free.getText().toString().contains("31000"));
        // The result code left for the calling settings screen is expected to be 2 once the format
        // is done.
        assertEquals(2, shadowOf(screen).getResultCode());
        controller.pause().stop().destroy();

        SDCardInfoActivity again = Robolectric.buildActivity(SDCardInfoActivity.class).setup().get();
        waitFor(() -> ((TextView) again.findViewById(R.id.tv_sd_free)).getText().toString().contains("31000"));
    }

    @Test
    public void recordingScheduleIsSavedOnTheDeviceAndShownAgain() {
        // Turns on recording by schedule for the second day row and checks a new screen shows only
        // that day checked.
        logInAndReadAbilities();
        ScheduleRecordingActivity screen = Robolectric.buildActivity(ScheduleRecordingActivity.class).setup().get();
        ToggleButton schedule = screen.findViewById(R.id.tb_schedule_recording);
        // The toggle is enabled once the schedule has been read, so a tap before that could be
        // lost.
        waitFor(schedule::isEnabled);
        assertFalse(schedule.isChecked());
        click(schedule);
        BackgroundWork.settle();
        ViewGroup days = screen.findViewById(R.id.ll_schedule_days);
        // The day rows appear only when the schedule is on.
        assertEquals(View.VISIBLE, days.getVisibility());
        // Child 1 is the day that is tapped; child 2 is checked later to make sure the tap changed
        // one day only.
        click(days.getChildAt(1));
        BackgroundWork.settle();

        // Clears the cached schedule so the second screen reads it from the device.
        camera.setScheduleRecordConfig(null);
        ScheduleRecordingActivity again = Robolectric.buildActivity(ScheduleRecordingActivity.class).setup().get();
        waitFor(() -> ((ToggleButton) again.findViewById(R.id.tb_schedule_recording)).isChecked());
        ViewGroup savedDays = again.findViewById(R.id.ll_schedule_days);
        assertTrue(((CheckBox) savedDays.getChildAt(1)).isChecked());
        assertFalse(((CheckBox) savedDays.getChildAt(2)).isChecked());
    }

    /**
     * Two different entries are refused with a toast and leave the password as it was; two equal
     * ones change it on the camera object.
     */
    @Test
    public void cameraPasswordIsChangedOnlyWhenTypedTwiceAlike() {
        logInAndReadAbilities();
        SecuritySettingActivity screen = Robolectric.buildActivity(SecuritySettingActivity.class).setup().get();
        // The user name field is filled in as admin and is not edited by the test.
        assertEquals("admin", ((TextView) screen.findViewById(R.id.et_security_user)).getText().toString());
        ((TextView) screen.findViewById(R.id.et_security_password)).setText("garden2");
        ((TextView) screen.findViewById(R.id.et_security_confirm)).setText("garden3");
        click(screen.findViewById(R.id.btn_security_save));
        assertEquals(screen.getString(R.string.security_password_mismatch), ShadowToast.getTextOfLatestToast());
        // The camera object keeps its login password of garden1 after the refused save.
        assertEquals("garden1", camera.getPassword());

        ((TextView) screen.findViewById(R.id.et_security_confirm)).setText("garden2");
        click(screen.findViewById(R.id.btn_security_save));
        // A successful save closes the screen; that is the signal the change is done.
        waitFor(screen::isFinishing);
        assertEquals("garden2", camera.getPassword());
        BackgroundWork.settle();
        // the camera answers with the new password: it is changed back (the other tests log in with the old one)
        SecuritySettingActivity back = Robolectric.buildActivity(SecuritySettingActivity.class).setup().get();
        ((TextView) back.findViewById(R.id.et_security_password)).setText("garden1");
        ((TextView) back.findViewById(R.id.et_security_confirm)).setText("garden1");
        click(back.findViewById(R.id.btn_security_save));
        waitFor(back::isFinishing);
        // The toast check shows that the second save went through as well.
        assertEquals(back.getString(R.string.security_saved), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Sets a voice message on a doorbell, reached from the settings row, and checks a new screen
     * reads it as on.
     */
    @Test
    public void voiceMessageIsSwitchedOnTheDeviceAndShownAgain() {
        useCamera("DBLSIM00000000000000B01A", "A0B1C2D3E701", "Doorbell", "bell1234");
        // tapRow returns the intent that tapping the row starts, so the screen is built as the
        // settings screen would open it.
        Intent toMessage = tapRow(openSettingsLoggedIn(), R.id.ly_leave_message);
        ActivityController<VoiceLeaveMessageActivity> controller = Robolectric.buildActivity(VoiceLeaveMessageActivity.class, toMessage).setup();
        ToggleButton leave = controller.get().findViewById(R.id.tb_leave_message);
        waitFor(leave::isEnabled);
        assertFalse(leave.isChecked());
        click(leave);
        BackgroundWork.settle();
        controller.pause().stop().destroy();

        // Built without the settings intent; the saved state must still come through from the
        // device.
        VoiceLeaveMessageActivity again = Robolectric.buildActivity(VoiceLeaveMessageActivity.class).setup().get();
        ToggleButton saved = again.findViewById(R.id.tb_leave_message);
        waitFor(saved::isEnabled);
        assertTrue(saved.isChecked());
    }

    /**
     * Sets time zone item 14, an NTP server and daylight saving on, saves, and checks a new screen
     * shows all three.
     */
    @Test
    public void timeZoneNtpServerAndDaylightSavingAreSavedOnTheDevice() {
        logInAndReadAbilities();
        SyncTimeActivity screen = Robolectric.buildActivity(SyncTimeActivity.class).setup().get();
        // The save button turns on once the device's time settings are read, so values set before
        // then could be overwritten.
        waitFor(() -> screen.findViewById(R.id.btn_sync_time_save).isEnabled());
        ToggleButton ntp = screen.findViewById(R.id.tb_time_ntp);
        // NTP is expected to be on already, so the server field is in use for the saved value.
        assertTrue(ntp.isChecked());
        ((Spinner) screen.findViewById(R.id.sp_time_zone)).setSelection(14);
        ((TextView) screen.findViewById(R.id.et_ntp_server)).setText("pool.ntp.test");
        click(screen.findViewById(R.id.tb_time_dst));
        click(screen.findViewById(R.id.btn_sync_time_save));
        waitFor(() -> screen.getString(R.string.sync_time_saved).equals(ShadowToast.getTextOfLatestToast()));

        SyncTimeActivity again = Robolectric.buildActivity(SyncTimeActivity.class).setup().get();
        waitFor(() -> again.findViewById(R.id.btn_sync_time_save).isEnabled());
        // Time zone item 14 is expected to read UTC+02:00 when the new screen shows it again.
        assertEquals("UTC+02:00", ((Spinner) again.findViewById(R.id.sp_time_zone)).getSelectedItem());
        assertEquals("pool.ntp.test", ((TextView) again.findViewById(R.id.et_ntp_server)).getText().toString());
        assertTrue(((ToggleButton) again.findViewById(R.id.tb_time_dst)).isChecked());
    }

    /**
     * Lists the smoke sensors paired with the camera, checks a plain tap on Delete does nothing,
     * then deletes one after a swipe and checks the cloud.
     */
    @Test
    public void theSensorsPairedWithTheCameraAreListedAndDeletedFromTheCloud() {
        // the account's device list: Garden has two smoke sensors, the gateway one
        RequestManager.getInstance().execute(RequestManager.createRequest(null, new DeviceListQuery()).build());
        // Three sensors on the account; two belong to this camera, so the list below shows 2 rows.
        waitFor(() -> AppConfig.smokeSensors.size() == 3);
        CameraSettingActivity settings = openSettings();
        assertTrue(settings.findViewById(R.id.ly_sensors).isShown());
        click(settings.findViewById(R.id.ly_sensors));
        // The sensors screen is built from the intent the settings screen started, so it gets the
        // same extras.
        SensorsActivity screen = Robolectric.buildActivity(SensorsActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        ListView list = screen.findViewById(R.id.lv_sensors);
        assertEquals(2, list.getAdapter().getCount());
        // Real child views, not adapter copies, are used, since touches must reach the row the
        // list shows.
        View row = list.getChildAt(0);
        assertEquals("Shed Smoke", ((TextView) row.findViewById(R.id.sensor_name)).getText().toString());
        assertEquals("Patio Smoke", ((TextView) list.getChildAt(1).findViewById(R.id.sensor_name)).getText().toString());
        // a tap on the closed row over Delete deletes nothing
        float deleteX = row.getWidth() - row.findViewById(R.id.tv_delete).getWidth() / 2f;
        // From and to are equal, so this is a tap with no move.
        touch(row, deleteX, deleteX);
        BackgroundWork.settle();
        assertEquals(2, list.getAdapter().getCount());
        // a swipe to the left uncovers Delete, which deletes
        touch(row, deleteX, deleteX - row.getWidth() / 2f);
        // The same tap as before, on the now uncovered Delete.
        touch(row, deleteX, deleteX);
        waitFor(() -> list.getAdapter().getCount() == 1);
        JsonArray cloudSensors = cloud.getData().getAsJsonObject("iotList").getAsJsonArray("smoke_sensor");
        // The deleted sensor's id must be gone from the cloud's list, which drops from 3 to 2
        // entries, not from this camera's 2 to 1.
        assertFalse(cloudSensors.toString().contains("SMK0002"));
        assertEquals(2, cloudSensors.size());
        // One sensor is left, so the empty-list text stays hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.tv_sensors_empty).getVisibility());
    }

    /** A finger put down on the view at fromX, moved to toX and lifted there. */
    private static void touch(View view, float fromX, float toX) {
        // Half the height keeps the touch inside the row from top to bottom.
        float y = view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, y, 0));
        // Equal x values make a tap: the move events are skipped and only the down and up are
        // sent.
        if (fromX != toX) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, toX, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, toX, y, 0));
        // Runs the work the touch has posted, so the caller sees the gesture's result.
        BackgroundWork.idle();
    }

    /**
     * Shares the camera with an address, refuses a badly formed one, then removes the share from a
     * new screen and checks the cloud each time.
     */
    @Test
    public void theCameraIsSharedWithAnEmailListedAndTheShareRemoved() {
        // The screen finds the camera by the MAC address passed in this extra; both screens below
        // are built with the same intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareIpcActivity.class).putExtra("share_camera_mac", camera.getMacAddr());
        ShareIpcActivity screen = Robolectric.buildActivity(ShareIpcActivity.class, intent).setup().get();
        // The empty view shows once the screen has read that the camera has no shares yet.
        waitFor(() -> screen.findViewById(R.id.tv_share_empty).getVisibility() == View.VISIBLE);
        TextView email = screen.findViewById(R.id.et_share_email);
        email.setText("friend@zendevo");
        click(screen.findViewById(R.id.btn_share_add));
        // The first address is refused with the account-format toast before anything goes to the
        // cloud.
        assertEquals(screen.getString(R.string.account_format_is_incorrect), ShadowToast.getTextOfLatestToast());
        email.setText("friend@zendevo.test");
        click(screen.findViewById(R.id.btn_share_add));
        ListView members = screen.findViewById(R.id.lv_share_members);
        waitFor(() -> members.getAdapter().getCount() == 1);
        // getView builds a detached row from the adapter, since only its text and status are read.
        View row = members.getAdapter().getView(0, null, members);
        assertEquals("(friend@zendevo.test)", ((TextView) row.findViewById(R.id.tv_member_email)).getText().toString());
        // A new share shows its invitation status in the row.
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_share_member_invitation_status).getVisibility());
        assertEquals(1, cloudShareUsers().size());

        ShareIpcActivity again = Robolectric.buildActivity(ShareIpcActivity.class, intent).setup().get();
        ListView shared = again.findViewById(R.id.lv_share_members);
        waitFor(() -> shared.getAdapter().getCount() == 1);
        // The row built from the first screen's adapter is passed as the clicked view; the
        // position 0 picks the member to remove.
        shared.performItemClick(row, 0, 0);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.delete_ok));
        waitFor(() -> shared.getAdapter().getCount() == 0);
        // After removal the cloud has no share users for the camera; cloudShareUsers gives an
        // empty array if the key is gone.
        assertEquals(0, cloudShareUsers().size());
    }

    /**
     * Returns an empty array when the camera entry has no shareUsers key, so a removed last share
     * counts as 0 whether the cloud deletes the key or keeps it empty.
     */
    private JsonArray cloudShareUsers() {
        JsonObject device = cloudCamera();
        return device.has("shareUsers") ? device.getAsJsonArray("shareUsers") : new JsonArray();
    }

    /**
     * Finds the camera's entry in the cloud's ipcList by MAC address; an AssertionError fails the
     * test with a message when no entry matches.
     */
    private JsonObject cloudCamera() {
        for (JsonElement dev : cloud.getData().getAsJsonArray("ipcList")) {
            if (camera.getMacAddr().equals(dev.getAsJsonObject().get("macAddr").getAsString())) {
                return dev.getAsJsonObject();
            }
        }
        throw new AssertionError("the camera is not on the cloud");
    }

    /**
     * Lets support look at the camera from the live view's tip, sends its versions when asked,
     * then closes the session, checking local and cloud state at each step.
     */
    @Test
    public void deviceDebugIsAllowedItsVersionsSentAndClosedOnTheCloud() {
        // the account's device list gives the camera its versions, then its remote diagnosis with the tips' texts
        camera.setSysVersion("1.0.0.1");
        camera.setAppVersion("2.1.0.1");
        RequestManager.getInstance().execute(RequestManager.createRequest(null, new GetDevDebugListRequest()).build());
        // The debug-list request marks the camera as under debugging; the tip's text comes from
        // the next request.
        waitFor(camera::isDebug);
        RequestManager.getInstance().execute(RequestManager.createRequest(null, new GetAllCopyrightContentRequest(camera)).build());
        waitFor(() -> camera.getCopyrightContent() != null);
        // the live view's tip asks for the user's leave and opens the diagnosis
        ZendevoApplication.getInstance().putGlobal(AppConstants.KEY_LIVE_CAMERA, camera);
        ActivityController<LiveVideoActivity> live = Robolectric.buildActivity(LiveVideoActivity.class).setup();
        TextView tip = live.get().findViewById(R.id.tv_device_debug_tip);
        assertEquals("Support found a problem with this camera. Tap to let them look into it.", tip.getText().toString());
        // The intent the tip starts is kept and used for both diagnosis screens below.
        Intent intent = tapRow(live.get(), R.id.tv_device_debug_tip);
        // The live view is torn down before the diagnosis screen is built.
        live.pause().stop().destroy();
        DeviceDebugActivity screen = Robolectric.buildActivity(DeviceDebugActivity.class, intent).setup().get();
        TextView firmware = screen.findViewById(R.id.tv_debug_firmware);
        waitFor(() -> firmware.getVisibility() == View.VISIBLE);
        assertTrue(firmware.getText().toString().endsWith(".bin"));
        click(screen.findViewById(R.id.btn_debug_accept));
        // The test pairs local status 1 with the cloud's AUTHORIZED; the accept area is hidden
        // afterwards.
        waitFor(() -> camera.getDebugStatus() == 1);
        assertEquals("AUTHORIZED", cloudDebugStatus());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_debug_authorize).getVisibility());

        // support asks for the versions: the device list reads it with the diagnosis states
        RequestManager.getInstance().execute(RequestManager.createRequest(null, new GetDevDebugListRequest()).build());
        // A second read of the list moves the status to 3, which a new screen then shows with the
        // report button.
        waitFor(() -> camera.getDebugStatus() == 3);
        DeviceDebugActivity again = Robolectric.buildActivity(DeviceDebugActivity.class, intent).setup().get();
        click(again.findViewById(R.id.btn_debug_report));
        // Sending the report gives local status 6 and CHECK_ACCEPTED on the cloud, and the cloud's
        // camera entry then holds the system version.
        waitFor(() -> camera.getDebugStatus() == 6);
        assertEquals("CHECK_ACCEPTED", cloudDebugStatus());
        assertEquals("1.0.0.1", cloudCamera().get("debugVersion").getAsString());
        click(again.findViewById(R.id.btn_debug_close));
        // Closing gives local status 8 and CLOSED on the cloud, and hides the close button.
        waitFor(() -> camera.getDebugStatus() == 8);
        assertEquals("CLOSED", cloudDebugStatus());
        assertEquals(View.GONE, again.findViewById(R.id.btn_debug_close).getVisibility());
    }

    /**
     * Reads the first debug device of the first cloud user; a missing array makes it throw rather
     * than return a value.
     */
    private String cloudDebugStatus() {
        JsonArray debugDevices = cloud.getData().getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("debugDevices");
        return debugDevices.get(0).getAsJsonObject().get("optStatus").getAsString();
    }

    /**
     * Checks that the SD playback row opens the recordings list on one camera and the timeline on
     * the doorbell, with 3 and 2 recordings.
     */
    @Test
    public void sdPlaybackScreensListTheCardsRecordings() {
        // Front Door's SD playback row opens the list, the doorbell's its time line
        useCamera("IPCSIM00000000000000001A", "A0B1C2D3E401", "Front Door", "admin123");
        listsTheCardFromItsRow(SDPlayBackSetting.class, 3);
        // Releases the first camera's session before the test switches to the doorbell.
        camera.release();
        useCamera("DBLSIM00000000000000B01A", "A0B1C2D3E701", "Doorbell", "bell1234");
        listsTheCardFromItsRow(SDPlayBackTimeLineActivity.class, 2);
    }

    /**
     * Opens settings logged in, taps the SD playback row, checks which screen it starts and waits
     * for that screen to list the given number of recordings, then destroys it.
     */
    private void listsTheCardFromItsRow(Class<? extends Activity> host, int recordingCount) {
        CameraSettingActivity settings = openSettingsLoggedIn();
        Intent next = tapRow(settings, R.id.tv_sd_playback);
        // The started class depends on the camera: the list screen for one kind, the timeline for
        // the doorbell.
        assertEquals(host.getName(), next.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(host, next).setup();
        ListView recordings = controller.get().findViewById(R.id.lv_sd_video);
        waitFor(() -> recordings.getAdapter().getCount() == recordingCount);
        controller.pause().stop().destroy();
    }

    @Test
    public void alarmSoundIsChosenOnTheDeviceAndShownAgain() {
        logInAndReadAbilities();
        AlarmDetectionActivity alarms = Robolectric.buildActivity(AlarmDetectionActivity.class).setup().get();
        // The alarm screen is let settle before its sound row is tapped, so the row's intent is
        // made after the screen's first read.
        BackgroundWork.settle();
        Intent toSound = tapRow(alarms, R.id.ly_alarm_sound);
        ActivityController<AlarmSoundSettingActivity> controller = Robolectric.buildActivity(AlarmSoundSettingActivity.class, toSound).setup();
        RadioButton custom = controller.get().findViewById(R.id.rb_alarm_sound_custom);
        waitFor(custom::isEnabled);
        // The default sound is checked at first; choosing custom must change it on the device.
        assertTrue(((RadioButton) controller.get().findViewById(R.id.rb_alarm_sound_default)).isChecked());
        click(custom);
        BackgroundWork.settle();
        controller.pause().stop().destroy();

        // Built without the row's intent, so the custom choice must be read back from the device.
        RadioButton again = Robolectric.buildActivity(AlarmSoundSettingActivity.class).setup().get().findViewById(R.id.rb_alarm_sound_custom);
        waitFor(again::isEnabled);
        assertTrue(again.isChecked());
    }

    /**
     * A camera with one area: an area is drawn and saved, then a new screen deletes it, with the
     * device read after each save.
     */
    @Test
    public void theOneAlarmAreaIsDrawnAndRemovedAgain() {
        // a camera with one detection area, that reports none yet
        useCamera("IPCSIM00000000000000004A", "A0B1C2D3E404", "New Camera", "new12345");
        assertEquals(0, camera.login());
        IntelligentDetectionActivity detection = Robolectric.buildActivity(IntelligentDetectionActivity.class).setup().get();
        waitForMotionDetectConfig();
        click(detection.findViewById(R.id.ly_specify_detect_area));
        // With one area this camera opens the single-area screen, not the two-area one.
        assertEquals(AlarmAreaSettingActivity.class.getName(), shadowOf(detection).getNextStartedActivity().getComponent().getClassName());

        AlarmAreaSettingActivity area = Robolectric.buildActivity(AlarmAreaSettingActivity.class).setup().get();
        View add = area.findViewById(R.id.add_area);
        waitFor(() -> add.isEnabled() && area.findViewById(R.id.fl_loading).getVisibility() == View.GONE);
        // With no area yet, delete starts disabled and only add can be used.
        assertFalse(area.findViewById(R.id.delete_area).isEnabled());
        click(add);
        click(area.findViewById(R.id.save_area));
        waitFor(area::isFinishing);
        MotionDetectConfig saved = new MotionDetectConfig();
        assertEquals(0, EllaRaJNI.GetMotionDetectConfig(camera.getHandlerNO(), saved));
        assertEquals(1, saved.area_object[0].enable);
        // The second entry stays off: only the first area is used on this camera.
        assertEquals(0, saved.area_object[1].enable);

        // shown again: delete is offered, add is not
        AlarmAreaSettingActivity again = Robolectric.buildActivity(AlarmAreaSettingActivity.class).setup().get();
        View delete = again.findViewById(R.id.delete_area);
        // Once the area is read back, delete turns on and add turns off, the opposite of the first
        // screen.
        waitFor(() -> delete.isEnabled() && again.findViewById(R.id.fl_loading).getVisibility() == View.GONE);
        assertFalse(again.findViewById(R.id.add_area).isEnabled());
        click(delete);
        click(again.findViewById(R.id.save_area));
        waitFor(again::isFinishing);
        // The same config object is read into again, so the check sees the device's state after
        // the delete.
        assertEquals(0, EllaRaJNI.GetMotionDetectConfig(camera.getHandlerNO(), saved));
        assertEquals(0, saved.area_object[0].enable);
    }

    /**
     * Opens the wired chime's installation guide from the doorbell's chime screen and checks the
     * guide closes without opening anything else.
     */
    @Test
    public void theWiredChimeOpensItsInstallationGuideWhichComesBack() {
        useCamera("DBLSIM00000000000000B01A", "A0B1C2D3E701", "Doorbell", "bell1234");
        Intent toChime = tapRow(openSettingsLoggedIn(), R.id.ly_ringbell);
        TraditionalRingBellActivity chime = Robolectric.buildActivity(TraditionalRingBellActivity.class, toChime).setup().get();
        click(chime.findViewById(R.id.btn_ring_bell_guide));
        Intent toGuide = shadowOf(chime).getNextStartedActivity();
        assertEquals(InstallRingbellVideoActivity.class.getName(), toGuide.getComponent().getClassName());
        InstallRingbellVideoActivity guide = Robolectric.buildActivity(InstallRingbellVideoActivity.class, toGuide).setup().get();
        // The agree box is ticked before confirm; the test expects confirm then to finish the
        // guide.
        click(guide.findViewById(R.id.chk_scannext_agree));
        click(guide.findViewById(R.id.confirm));
        assertTrue(guide.isFinishing());
        // No further activity is started, so closing the guide goes back to the chime screen.
        assertEquals(null, shadowOf(guide).getNextStartedActivity());
    }
}
