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
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zendevo.zendevo.BackgroundWork;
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
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The other settings screens of a camera, against the device and cloud stand-ins. */
public class SettingScreensTest extends SettingsBase {
    @Before
    public void setUp() {
        useCamera("IPCSIM00000000000000002A", "A0B1C2D3E402", "Garden", "garden1");
        camera.setId("3002");
    }

    @Test
    public void everySettingsScreenOpensForTheCamera() {
        Class<?>[] screens = {CameraSettingActivity.class, CameraAdvancedSettingActivity.class, SleepModeSettingActivity.class,
                IPCRecordModeSettingActivity.class, SDCardSettingsActivity.class, IntelligentRecognitionActivity.class,
                AlarmTwoAreaSettingActivity.class, AlarmDetectionActivity.class, IntelligentDetectionActivity.class,
                FirmwareUpgradeActivity.class, DoorBellFirmwareUpgradeActivity.class};
        for (Class<?> screen : screens) {
            @SuppressWarnings("unchecked")
            ActivityController<? extends Activity> controller = Robolectric.buildActivity((Class<? extends Activity>) screen).setup();
            BackgroundWork.settle();
            assertFalse(screen.getSimpleName(), controller.get().isFinishing());
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void recordModeIsSavedOnTheDeviceAndShownAgain() {
        // The screen works on the session live view opened.
        assertEquals(0, camera.login());
        ActivityController<IPCRecordModeSettingActivity> controller = Robolectric.buildActivity(IPCRecordModeSettingActivity.class).setup();
        IPCRecordModeSettingActivity screen = controller.get();
        ToggleButton mode2 = screen.findViewById(R.id.tb_manage_subs_mode_2);
        waitFor(() -> screen.findViewById(R.id.tb_manage_subs_mode_1).isEnabled());
        BackgroundWork.settle();
        ((SeekBar) screen.findViewById(R.id.record_duration_progress)).setProgress(20);
        click(mode2);
        waitFor(mode2::isEnabled);
        controller.pause().stop().destroy();

        IPCRecordModeSettingActivity again = Robolectric.buildActivity(IPCRecordModeSettingActivity.class).setup().get();
        waitFor(() -> ((ToggleButton) again.findViewById(R.id.tb_manage_subs_mode_2)).isChecked());
        assertFalse(((ToggleButton) again.findViewById(R.id.tb_manage_subs_mode_1)).isChecked());
        assertEquals(20, ((SeekBar) again.findViewById(R.id.record_duration_progress)).getProgress());
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_record_duration_progress).getVisibility());
    }

    @Test
    public void firmwareUpgradeFindsTheLatestVersionAndUpgradesToSuccess() {
        FirmwareUpgradeActivity screen = Robolectric.buildActivity(FirmwareUpgradeActivity.class).setup().get();
        View found = screen.findViewById(R.id.ll_getfirmwaresucc);
        TextView newVersion = screen.findViewById(R.id.tv_getfirmwaresucc_new_version);
        waitFor(() -> "2.1.0.2".equals(newVersion.getText().toString()));
        assertEquals(View.VISIBLE, found.getVisibility());
        click(screen.findViewById(R.id.btn_upgrade));
        waitFor(camera::getIsFirmwareUpgrading);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_upgrade_progress).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(7));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_upgradesucc).getVisibility());
        assertEquals(View.GONE, found.getVisibility());
        assertFalse(camera.getIsFirmwareUpgrading());
    }

    @Test
    public void motionDetectionAndAlarmLinkageAreSavedOnTheDevice() {
        assertEquals(0, camera.login());
        ActivityController<IntelligentDetectionActivity> controller = Robolectric.buildActivity(IntelligentDetectionActivity.class).setup();
        IntelligentDetectionActivity screen = controller.get();
        waitForMotionDetectConfig();
        ToggleButton detection = screen.findViewById(R.id.tb_detection);
        assertFalse(detection.isChecked());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_alert_setting).getVisibility());
        click(detection);
        waitFor(() -> screen.findViewById(R.id.ll_alert_setting).getVisibility() == View.VISIBLE);
        assertTrue(detection.isChecked());
        assertEquals(1, camera.getDetectConfig().getMotionDetectConfig().enable);
        click(screen.findViewById(R.id.tb_alarm_linkage));
        BackgroundWork.settle();
        controller.pause().stop().destroy();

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

    @Test
    public void iotFirmwareUpgradeRunsTheCloudTaskToSuccess() throws Exception {
        IvyTSLMode tsl = new IvyTSLMode();
        tsl.setProductId("ringbell-p1");
        tsl.setDeviceId("RB0001");
        camera.setIvyTSLMode(tsl);
        camera.setNewIOTPlatform(true);
        IOTDoorbellFirmwareUpgradeActivity screen = Robolectric.buildActivity(IOTDoorbellFirmwareUpgradeActivity.class).setup().get();
        TextView newVersion = screen.findViewById(R.id.tv_getfirmwaresucc_new_version);
        waitFor(() -> "1.0.3".equals(newVersion.getText().toString()));
        click(screen.findViewById(R.id.btn_upgrade));
        waitFor(camera::getIsFirmwareUpgrading);
        ProgressUpgrade progress = screen.findViewById(R.id.progress_upgrade);
        long end = System.currentTimeMillis() + 15000;
        while (progress.getProgress() < 50 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            Thread.sleep(200);
        }
        assertTrue(progress.getProgress() >= 50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_upgradesucc).getVisibility());
    }

    @Test
    public void alarmRecordingSoundIsSavedOnTheDevice() {
        logInAndReadAbilities();
        ActivityController<SDCardSettingsActivity> controller = Robolectric.buildActivity(SDCardSettingsActivity.class).setup();
        SDCardSettingsActivity screen = controller.get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_voice_recording_alarm).getVisibility());
        ToggleButton sound = screen.findViewById(R.id.tb_voice_recording_alarm);
        BackgroundWork.settle();
        assertFalse(sound.isChecked());
        click(sound);
        BackgroundWork.settle();
        controller.pause().stop().destroy();

        SDCardSettingsActivity again = Robolectric.buildActivity(SDCardSettingsActivity.class).setup().get();
        waitFor(() -> ((ToggleButton) again.findViewById(R.id.tb_voice_recording_alarm)).isChecked());
    }

    @Test
    public void silentUpgradeIsSwitchedOnAndOffOnTheCloud() {
        IvyTSLMode tsl = new IvyTSLMode();
        tsl.setProductId("ringbell-p1");
        tsl.setDeviceId("RB0001");
        camera.setIvyTSLMode(tsl);
        IOTSilentUpgradeSettingActivity screen = Robolectric.buildActivity(IOTSilentUpgradeSettingActivity.class).setup().get();
        ToggleButton silent = screen.findViewById(R.id.tb_automatic_firmware_update);
        BackgroundWork.settle();
        assertFalse(silent.isChecked());
        click(silent);
        BackgroundWork.settle();
        IOTSilentUpgradeSettingActivity again = Robolectric.buildActivity(IOTSilentUpgradeSettingActivity.class).setup().get();
        waitFor(() -> ((ToggleButton) again.findViewById(R.id.tb_automatic_firmware_update)).isChecked());
        // the read-back that turned the toggle on sends its value again: let it land before the tap
        BackgroundWork.settle();
        click(again.findViewById(R.id.tb_automatic_firmware_update));
        BackgroundWork.settle();
        IOTSilentUpgradeSettingActivity third = Robolectric.buildActivity(IOTSilentUpgradeSettingActivity.class).setup().get();
        BackgroundWork.settle();
        assertFalse(((ToggleButton) third.findViewById(R.id.tb_automatic_firmware_update)).isChecked());
    }

    @Test
    public void aSecondAlarmAreaIsDrawnAndSaved() {
        assertEquals(0, camera.login());
        // The camera detects in two areas: the whole picture, and a second one not in use.
        MotionDetectConfig device = new MotionDetectConfig();
        assertEquals(0, EllaRaJNI.GetMotionDetectConfig(camera.getHandlerNO(), device));
        device.area_object = new MotionDetectConfig.AreaInfo[]{new MotionDetectConfig.AreaInfo(), new MotionDetectConfig.AreaInfo()};
        device.area_object[0].enable = 1;
        device.area_object[0].width = 10000;
        device.area_object[0].height = 10000;
        assertEquals(0, EllaRaJNI.SetMotionDetectConfig(camera.getHandlerNO(), device));
        IntelligentDetectionActivity detection = Robolectric.buildActivity(IntelligentDetectionActivity.class).setup().get();
        waitForMotionDetectConfig();
        click(detection.findViewById(R.id.ly_specify_detect_area));
        assertEquals(AlarmTwoAreaSettingActivity.class.getName(), shadowOf(detection).getNextStartedActivity().getComponent().getClassName());

        AlarmTwoAreaSettingActivity areas = Robolectric.buildActivity(AlarmTwoAreaSettingActivity.class).setup().get();
        View add = areas.findViewById(R.id.add_area);
        // the add button is enabled from the start: wait until the screen has read the areas (its loading view goes)
        waitFor(() -> add.isEnabled() && areas.findViewById(R.id.fl_loading).getVisibility() == View.GONE);
        click(add);
        assertFalse(add.isEnabled());
        click(areas.findViewById(R.id.save_area));
        waitFor(areas::isFinishing);

        camera.setDetectConfig(null);
        MotionDetectConfig saved = new MotionDetectConfig();
        assertEquals(0, EllaRaJNI.GetMotionDetectConfig(camera.getHandlerNO(), saved));
        assertEquals(1, saved.area_object[0].enable);
        assertEquals(1, saved.area_object[1].enable);
        assertTrue(saved.area_object[1].width > 0 && saved.area_object[1].height > 0);
    }

    @Test
    public void theWiredChimeOpensItsInstallationGuideWhichComesBack() {
        TraditionalRingBellActivity chime = Robolectric.buildActivity(TraditionalRingBellActivity.class).setup().get();
        click(chime.findViewById(R.id.btn_ring_bell_guide));
        Intent toGuide = shadowOf(chime).getNextStartedActivity();
        assertEquals(InstallRingbellVideoActivity.class.getName(), toGuide.getComponent().getClassName());
        InstallRingbellVideoActivity guide = Robolectric.buildActivity(InstallRingbellVideoActivity.class, toGuide).setup().get();
        click(guide.findViewById(R.id.chk_scannext_agree));
        click(guide.findViewById(R.id.confirm));
        assertTrue(guide.isFinishing());
        assertEquals(null, shadowOf(guide).getNextStartedActivity());
    }
}
