/*
 * Drives MainActivity and the incoming-call activity under Robolectric, using fixtures from
 * HomeScreenBase, and checks what each screen shows and which activity each tap starts. Every test
 * except the call test first builds MainActivity through openMain. That helper blocks until the
 * global AppConfig lists hold the loaded devices and the list is on screen, so no assertion runs
 * against a half-loaded screen. Started activities are read from the shadow's queue rather than
 * launched. Dialogs are reached as ShadowDialog's latest dialog, so the order of clicks decides
 * which dialog each lookup sees.
 */
package com.zendevo.zendevo.module.main;

import static com.zendevo.zendevo.BackgroundWork.click;
import static com.zendevo.zendevo.BackgroundWork.idle;
import static com.zendevo.zendevo.BackgroundWork.waitFor;
import static com.zendevo.zendevo.StartApp.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.MainActivity;
import com.zendevo.zendevo.OneTouchCallActivity;
import com.zendevo.zendevo.constant.AppConstants;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.module.add.NewAddDeviceChoiceActivity;
import com.zendevo.zendevo.module.iot.RuleEngineManageActivity;
import com.zendevo.zendevo.module.live.LiveVideoActivity;
import com.zendevo.zendevo.module.main.adapter.AllDeviceHorizenAdapter;
import com.zendevo.zendevo.module.main.adapter.CameraListAdapter;
import com.zendevo.zendevo.module.main.adapter.IotListAdapter;
import com.generalcomp.pixelshome.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/** The home screen: its tabs, the device list and the one-touch call, against the stand-ins. */
public class HomeScreenTest extends HomeScreenBase {
    /**
     * setup() takes the activity through create, start, resume and visible, but the device loading
     * it starts finishes later. waitFor therefore polls until AppConfig holds exactly 4 cameras, 1
     * NVR and 1 gateway and listShown accepts the screen. With any other counts this condition
     * never becomes true.
     */
    private MainActivity openMain(Intent intent) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        waitFor(() -> AppConfig.cameraList.size() == 4 && AppConfig.nvrs.size() == 1 && AppConfig.gateways.size() == 1
                && listShown(main));
        return main;
    }

    @Test
    public void tabsSwitchAndTheIntentExtrasSelectTheirs() {
        MainActivity main = openMain(new Intent());
        // With no extras the activity opens on the device tab, where lv_mycameras_2 is the list
        // shown.
        assertEquals(View.VISIBLE, main.findViewById(R.id.lv_mycameras_2).getVisibility());
        click(main.findViewById(R.id.rb_bottom_bar_smart));
        assertTrue(texts(main.findViewById(R.id.fl_content)).contains(main.getString(R.string.smart_tab_tap_to_run)));
        // "+" opens the rule screen without a rule: a new rule
        java.util.ArrayList<View> add = new java.util.ArrayList<>();
        // The create button is matched by its content description rather than by visible text.
        // add.get(0) needs at least one match and throws IndexOutOfBoundsException if there is
        // none.
        main.findViewById(R.id.fl_content).findViewsWithText(add, main.getString(R.string.iot_rule_manage_create_smart),
            View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // Empties the queue of started activities so the next read returns the intent from this
        // click and not one started while the screen loaded.
        shadowOf(main).clearNextStartedActivities();
        click(add.get(0));
        Intent newRule = shadowOf(main).getNextStartedActivity();
        assertEquals(RuleEngineManageActivity.class.getName(), newRule.getComponent().getClassName());
        // A new rule may come with no extras at all, or with extras that lack iot_rule_info; both
        // pass.
        assertTrue(newRule.getExtras() == null || !newRule.getExtras().containsKey("iot_rule_info"));
        click(main.findViewById(R.id.rb_bottom_bar_family));
        // Leaving the smart tab hides the fragment's view with GONE rather than removing the
        // fragment, so it can still be found by its tag.
        assertEquals(View.GONE, fragment(main, NewSmartFragment.class).getView().getVisibility());

        // A second activity is built with the toSmart extra, and idle runs the work queued on the
        // main thread before the smart radio button is checked.
        MainActivity smart = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("toSmart", true)).setup().get();
        idle();
        assertTrue(((android.widget.RadioButton) smart.findViewById(R.id.rb_bottom_bar_smart)).isChecked());
        assertEquals(View.VISIBLE, fragment(smart, NewSmartFragment.class).getView().getVisibility());
    }

    @Test
    public void deviceListShowsTheAccountsDevicesInEachView() {
        MainActivity main = openMain(new Intent());
        // cameras and IoT devices together: the device pager and the IoT rows
        assertTrue(adapterOf(main, R.id.lv_mycameras_2) instanceof AllDeviceHorizenAdapter);
        // In the default mode the combined adapter fills lv_mycameras_2 and the plain camera list
        // is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.lv_mycameras).getVisibility());

        // The switch swaps which of the two lists is visible.
        click(main.findViewById(R.id.img_navigate_switch));
        assertEquals(View.VISIBLE, main.findViewById(R.id.lv_mycameras).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.lv_mycameras_2).getVisibility());
        CameraListAdapter cameras = (CameraListAdapter) adapterOf(main, R.id.lv_mycameras);
        // 4 cameras, the base station and the NVR
        assertEquals(6, cameras.getCount());
        // The device header changes the adapter behind lv_mycameras_2 to the IoT rows.
        click(main.findViewById(R.id.tv_head_device));
        assertTrue(adapterOf(main, R.id.lv_mycameras_2) instanceof IotListAdapter);
        // getView with a null convertView inflates a fresh row 0, which holds both the gateway and
        // the smoke sensor.
        View iotRow = adapterOf(main, R.id.lv_mycameras_2).getView(0, null, main.findViewById(R.id.lv_mycameras_2));
        assertTrue(texts(iotRow).contains("Gateway"));
        assertTrue(texts(iotRow).contains("Kitchen Smoke"));
        // the smoke sensor's last message shows as a time; the gateway's details are read when it changed
        assertTrue(texts(iotRow).contains("2026-12-01 08:15:00"));
        // Each poll moves the main looper's clock on by 3 s so that one periodic state check can
        // run. Polling stops once gateway 0 reports the new software version.
        waitFor(() -> {
            // the list checks its devices' states every 3 s
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            return "1.2.0.3".equals(AppConfig.gateways.get(0).getSoftwareVersion());
        });
    }

    @Test
    public void anOfflineCameraIsNotCountedOnline() {
        openMain(new Intent());
        // Only a camera named Garage is checked; login must return a nonzero result and leave it
        // offline.
        for (Camera camera : AppConfig.cameraList) {
            if ("Garage".equals(camera.getDeviceName())) {
                assertNotEquals(0, camera.login());
                assertFalse(camera.isOnline());
            }
        }
    }

    @Test
    public void aCameraIsRenamedAndOpenedFromTheList() {
        MainActivity main = openMain(new Intent());
        click(main.findViewById(R.id.img_navigate_switch));
        CameraListAdapter cameras = (CameraListAdapter) adapterOf(main, R.id.lv_mycameras);
        View row = null;
        // Rows are inflated one by one until a row's texts include Garden; that row view is reused
        // for the menu and the play button below.
        for (int i = 0; i < cameras.getCount() && row == null; i++) {
            View view = cameras.getView(i, null, main.findViewById(R.id.lv_mycameras));
            if (texts(view).contains("Garden")) {
                row = view;
            }
        }
        assertNotNull(row);
        // The more-settings icon opens a dialog whose name row then opens the rename AlertDialog,
        // which becomes the latest dialog.
        click(row.findViewById(R.id.iv_camera_more_setting));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_device_name));
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) findEdit(rename.getWindow().getDecorView())).setText("Back Garden");
        click(rename.getButton(DialogInterface.BUTTON_POSITIVE));
        // Waits until the cloud's ipcList holds an entry named Back Garden, so the rename is
        // proven on the cloud side and not only in the local row.
        waitFor(() -> {
            for (JsonElement ipc : cloud.getData().getAsJsonArray("ipcList")) {
                if ("Back Garden".equals(ipc.getAsJsonObject().get("deviceName").getAsString())) {
                    return true;
                }
            }
            return false;
        });

        // The play button on the same row starts the live view.
        click(row.findViewById(R.id.imgbtn_cameraplay));
        Intent live = shadowOf(main).getNextStartedActivity();
        assertEquals(LiveVideoActivity.class.getName(), live.getComponent().getClassName());
        click(main.findViewById(R.id.im_navigate_rightadd));
        assertEquals(NewAddDeviceChoiceActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backAsksBeforeLeaving() {
        MainActivity main = openMain(new Intent());
        // onKeyDown is called directly. Back does not finish the activity at once; it shows the
        // exit dialog checked below.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.s_exit_message), ((TextView) exit.findViewById(R.id.tv_delete_title)).getText().toString());
        click(exit.findViewById(R.id.delete_ok));
        assertTrue(main.isFinishing());
        assertTrue(AppConstants.exitingApp);
        // exitingApp is a static flag, so it is reset here to keep later tests in the same process
        // from seeing true.
        AppConstants.exitingApp = false;
    }

    @Test
    public void aOneTouchCallOpensTalkOrCloses() {
        // Every media source reports a 1000 ms duration and no preparation delay, so the ring
        // sound can prepare under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The same call intent builds both activities, one to accept and one to refuse.
        Intent intent = doorbellCall();
        OneTouchCallActivity accept = Robolectric.buildActivity(OneTouchCallActivity.class, intent).setup().get();
        click(accept.findViewById(R.id.ib_call_accept));
        Intent live = shadowOf(accept).getNextStartedActivity();
        assertEquals(LiveVideoActivity.class.getName(), live.getComponent().getClassName());
        // Accepting asks the live view to open two-way audio through the isOpenDoubleAudio extra.
        assertTrue(live.getBooleanExtra("isOpenDoubleAudio", false));
        assertTrue(accept.isFinishing());

        OneTouchCallActivity refuse = Robolectric.buildActivity(OneTouchCallActivity.class, intent).setup().get();
        click(refuse.findViewById(R.id.ib_call_refuse));
        assertTrue(refuse.isFinishing());
    }

    /**
     * Finds a fragment by a tag equal to its class name. If no fragment has that tag, cast returns
     * null and the caller's getView throws.
     */
    private static <T> T fragment(MainActivity main, Class<T> type) {
        return type.cast(main.getSupportFragmentManager().findFragmentByTag(type.getName()));
    }
}
