/*
 * Robolectric tests over the home screen and the screens it leads to: renames, shared-camera
 * delete, pull to refresh, startup checks, the one-touch call timeout, the gateway tile,
 * reordering, push handling on the loading screen, doorbell calls and family faces. Each test
 * drives views through BackgroundWork's click and waitFor. It then checks both AppConfig and the
 * JSON that CloudServer holds, read through cloud.getData(). The static helpers rowWith and find
 * are shared with ChannelsTest. Tests that change the default time zone or AppConfig.storageRoot
 * set them back, and the time zone is restored in a finally block.
 */
package com.zendevo.zendevo.module.main;

import static com.zendevo.zendevo.BackgroundWork.click;
import static com.zendevo.zendevo.BackgroundWork.idle;
import static com.zendevo.zendevo.BackgroundWork.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.BackgroundWork;
import com.zendevo.zendevo.LoadActivity;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.module.doorbell.DoorbellCallActivity;
import com.zendevo.zendevo.module.face.FaceDetectionActivity;
import com.zendevo.zendevo.util.AppUtils;
import com.zendevo.zendevo.util.FileUtil;
import com.zendevo.zendevo.base.Device;
import com.zendevo.zendevo.module.about.ListSettingActivity;
import com.zendevo.zendevo.MainActivity;
import com.zendevo.zendevo.OneTouchCallActivity;
import com.zendevo.zendevo.entity.AppVersionInfo;
import com.zendevo.zendevo.module.main.adapter.CameraListAdapter;
import com.zendevo.zendevo.prefs.AppPreferences;
import com.generalcomp.pixelshome.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.time.Duration;
import java.util.TimeZone;

/** More of the home screen: renames, delete, refresh, startup checks, the call timeout, the gateway tile. */
public class HomeScreenMoreTest extends HomeScreenBase {
    private MainActivity openMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        // The home screen is ready only when all four cameras, the NVR, the gateway and the
        // station have been loaded and the list adapter is set.
        waitFor(() -> AppConfig.cameraList.size() == 4 && AppConfig.nvrs.size() == 1 && AppConfig.gateways.size() == 1
                && AppConfig.baseStations.size() == 1 && listShown(main));
        return main;
    }

    /** The list view's row whose texts contain the given text. */
    static View rowWith(MainActivity main, String text) {
        // Each row is inflated fresh with a null convertView, and the first row containing the
        // text is returned, or null if none does. The returned view is not the one on screen, but
        // its click listeners act on the same adapter.
        CameraListAdapter cameras = (CameraListAdapter) adapterOf(main, R.id.lv_mycameras);
        for (int i = 0; i < cameras.getCount(); i++) {
            View view = cameras.getView(i, null, main.findViewById(R.id.lv_mycameras));
            if (find(view, text) != null) {
                return view;
            }
        }
        return null;
    }

    private JsonObject cloudItem(String list, String key, String value) {
        // A linear scan that returns the first item whose field, read as a string, equals the
        // value. The object returned lives inside getData(), so edits made to it change that data
        // directly, as the refresh test does.
        for (JsonElement item : cloud.getData().getAsJsonArray(list)) {
            if (value.equals(item.getAsJsonObject().get(key).getAsString())) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void aBaseStationIsRenamedFromTheList() {
        MainActivity main = openMain();
        // The switch button turns the home screen to the list of rows that rowWith reads.
        click(main.findViewById(R.id.img_navigate_switch));
        View row = rowWith(main, "Base Station");
        click(find(row, "Base Station"));
        // Tapping the row's name opens the device dialog, and its name field then opens the rename
        // dialog.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_device_name));
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) findEdit(rename.getWindow().getDecorView())).setText("Hall Station");
        click(rename.getButton(DialogInterface.BUTTON_POSITIVE));
        // The cloud's base list is matched by id, so the wait holds whatever name the row shows.
        // The row is checked afterwards, once the reply has reached the screen.
        waitFor(() -> "Hall Station".equals(cloudItem("bpiBaseList", "id", "4001").get("deviceName").getAsString()));
        waitFor(() -> rowWith(main, "Hall Station") != null);
        assertEquals("Hall Station", AppConfig.baseStations.get(0).getDeviceName());
    }

    @Test
    public void aSharedCameraIsDeletedFromTheList() {
        MainActivity main = openMain();
        click(main.findViewById(R.id.img_navigate_switch));
        View garage = rowWith(main, "Garage");
        assertNotNull(garage);
        View delete = garage.findViewById(R.id.iv_camera_delete);
        // Only a shared camera's row shows the delete button.
        assertEquals(View.VISIBLE, delete.getVisibility());
        // an own camera has no delete button
        assertFalse(rowWith(main, "Garden").findViewById(R.id.iv_camera_delete).getVisibility() == View.VISIBLE);
        click(delete);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.shared_device_delete_tip),
                ((TextView) confirm.findViewById(R.id.tv_delete_title)).getText().toString());
        click(confirm.findViewById(R.id.delete_ok));
        waitFor(() -> cloudItem("ipcList", "deviceName", "Garage") == null);
        // Four cameras become three, both in AppConfig and in the rows.
        waitFor(() -> AppConfig.cameraList.size() == 3 && rowWith(main, "Garage") == null);
    }

    @Test
    public void pullToRefreshReloadsTheDeviceList() {
        MainActivity main = openMain();
        click(main.findViewById(R.id.img_navigate_switch));
        // The camera is renamed only in the cloud data, so the new name can appear only if the
        // list reloads.
        cloudItem("ipcList", "deviceName", "Garden").addProperty("deviceName", "Orchard");
        ListView list = main.findViewById(R.id.lv_mycameras);
        // The pull distance is 200 dp converted to pixels; at density 1 that is 200 px, with the
        // move at 100 and the release at 200.
        float pull = 200 * main.getResources().getDisplayMetrics().density;
        long now = SystemClock.uptimeMillis();
        // The gesture starts at y = 1 so it begins at the list's top edge, where a downward drag
        // counts as a pull.
        list.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 1, 0));
        list.onTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 10, pull / 2, 0));
        list.onTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 10, pull, 0));
        waitFor(() -> rowWith(main, "Orchard") != null);
        // A reload replaces the list and does not add to it, so the count stays at four.
        assertEquals(4, AppConfig.cameraList.size());
    }

    @Test
    public void theStartupChecksRun() {
        // a later start: the unlock guide was answered, so the update check runs
        new AppPreferences(RuntimeEnvironment.getApplication()).setHelpUnlockDialogStatus(true);
        // The version info is reset, and the Alexa flag is turned off, so the waits below see the
        // values this start produces.
        AppConfig.appVersionInfo = new AppVersionInfo("", "", "", "", "", false);
        AppConfig.alexaSwitchOn = false;
        JsonObject user = cloud.getData().getAsJsonArray("users").get(0).getAsJsonObject();
        // The cloud stores the praise flag as the string "true".
        user.addProperty("showPraise", "true");
        // the account holds no time zone yet, so the phone's own zone is uploaded
        TimeZone phoneZone = TimeZone.getDefault();
        // With the default zone at GMT+03:00, the uploaded zone should be 3. The finally block
        // puts the real zone back even if the wait fails.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+03:00"));
        MainActivity main;
        try {
            main = openMain();
            waitFor(() -> user.has("timeZone") && user.get("timeZone").getAsInt() == 3);
        } finally {
            TimeZone.setDefault(phoneZone);
        }
        // Any shown dialog counts if it is still showing and contains the release notes' text
        // anywhere in its view tree.
        waitFor(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && find(dialog.getWindow().getDecorView(), "Bug fixes and improvements.") != null) {
                    return true;
                }
            }
            return false;
        });
        waitFor(() -> AppConfig.alexaSwitchOn);
        waitFor(() -> new AppPreferences(main).isPraiseGuideShown());
    }

    @Test
    public void aOneTouchCallClosesByItselfAfter45Seconds() {
        // The media player reports 60 seconds of media, so the call cannot end because the sound
        // ran out before the timeout.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        Intent intent = doorbellCall();
        OneTouchCallActivity call = Robolectric.buildActivity(OneTouchCallActivity.class, intent).setup().get();
        // At 44 seconds the call is still open, and 2 more seconds (46 in all) close it, so the
        // timeout falls between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(44));
        assertFalse(call.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(call.isFinishing());
    }

    @Test
    public void theGatewayTileArmsDisarmsAndSetsHome() {
        MainActivity main = openMain();
        // The header tab switches the list to device tiles, where row 0 is the gateway tile.
        click(main.findViewById(R.id.tv_head_device));
        View row = adapterOf(main, R.id.lv_mycameras_2).getView(0, null, main.findViewById(R.id.lv_mycameras_2));
        JsonObject status = cloudItem("iotGwList", "ivid", "GW0001");
        View arm = row.findViewById(R.id.iv_gateway_control_arming);
        View disarm = row.findViewById(R.id.iv_gateway_control_disarming);
        View home = row.findViewById(R.id.iv_gateway_control_home);
        click(arm);
        // The cloud's defenseStatus is 1 for arm, 2 for home and 0 for disarm. Each wait also
        // checks that the tapped button is selected, and the asserts check that the previous one
        // was cleared.
        waitFor(() -> status.get("defenseStatus").getAsInt() == 1 && arm.isSelected());
        assertFalse(disarm.isSelected());
        click(home);
        waitFor(() -> status.get("defenseStatus").getAsInt() == 2 && home.isSelected());
        assertFalse(arm.isSelected());
        click(disarm);
        waitFor(() -> status.get("defenseStatus").getAsInt() == 0 && disarm.isSelected());
        assertEquals(0, AppConfig.gateways.get(0).getArmingStatus());
    }

    @Test
    public void aReorderShowsInTheList() {
        // The controller is kept so the main screen can be paused and later resumed around the
        // sort screen.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        MainActivity main = controller.get();
        waitFor(() -> AppConfig.cameraList.size() == 4 && AppConfig.baseStations.size() == 1 && AppConfig.nvrs.size() == 1
                && listShown(main));
        click(main.findViewById(R.id.img_navigate_switch));
        String firstName = ((Device) adapterOf(main, R.id.lv_mycameras).getItem(0)).getDeviceName();

        // The main screen is paused and stopped, so it is resumed, not rebuilt, after sorting.
        controller.pause().stop();
        ListSettingActivity sort = Robolectric.buildActivity(ListSettingActivity.class).setup().get();
        RecyclerView rows = sort.findViewById(R.id.rcl_list_setting);
        // A RecyclerView only creates view holders during layout, so it is measured and laid out
        // at 1080 by 1920 before positions are looked up.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder top = rows.findViewHolderForAdapterPosition(0);
        assertEquals(firstName, ((TextView) top.itemView.findViewById(R.id.tv_list_setting_name)).getText().toString());
        // press the first row, hold it, and drag it below the third
        View third = rows.findViewHolderForAdapterPosition(2).itemView;
        float x = top.itemView.getWidth() / 2f;
        float y = top.itemView.getTop() + top.itemView.getHeight() / 2f;
        // One pixel below the third row's bottom edge, so the dragged row passes the third row's
        // midpoint.
        float target = third.getBottom() + 1;
        long now = SystemClock.uptimeMillis();
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The DOWN event gives the drag a start point, and the long click on the name starts the
        // drag on that row.
        top.itemView.findViewById(R.id.tv_list_setting_name).performLongClick();
        for (int i = 1; i <= 10; i++) {
            // Ten steps of 20 ms each, moving a tenth of the distance per step (step 5 is
            // halfway). Idling between steps lets the list swap rows as the row passes them.
            rows.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 20, MotionEvent.ACTION_MOVE, x, y + (target - y) * i / 10, 0));
            idle();
        }
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_UP, x, target, 0));
        idle();
        // The left navigation button leaves the sort screen.
        sort.findViewById(R.id.btn_navigate_left).performClick();
        idle();

        controller.start().resume();
        // After the resume, the first row must change, and the former first camera must be found
        // at some later position.
        waitFor(() -> !firstName.equals(((Device) adapterOf(main, R.id.lv_mycameras).getItem(0)).getDeviceName()));
        boolean movedDown = false;
        for (int i = 1; i < adapterOf(main, R.id.lv_mycameras).getCount(); i++) {
            movedDown |= firstName.equals(((Device) adapterOf(main, R.id.lv_mycameras).getItem(i)).getDeviceName());
        }
        assertTrue(movedDown);
    }

    static TextView find(View view, String text) {
        // Views that are not visible are skipped together with their children, so text in hidden
        // views never matches.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The match is on containment, not equality, so a name also finds a line such as "Name
        // On". The search is depth-first and returns the first match.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aPushOfAnotherKindGoesOnFromTheLoadingScreen() {
        // The storage permission is granted so the loading screen goes on without asking for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        Intent push = new Intent().putExtra("jpush", true).putExtra("msgType", 1);
        LoadActivity load = Robolectric.buildActivity(LoadActivity.class, push).setup().get();
        // Five seconds of looper time let the loading screen's delay pass before its next activity
        // is read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        Intent next = shadowOf(load).getNextStartedActivity();
        assertFalse(LoadActivity.class.getName().equals(next.getComponent().getClassName()));
        // the loading screen's own work is done
        BackgroundWork.settle();
    }

    @Test
    public void aDoorbellCallShowsItsVideoIsAnsweredRecordedAndHungUp() {
        // One second of media is enough for the ring, and keeps the call from waiting on sound.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Intent push = doorbellCall().putExtra("jpush", true).putExtra("msgType", 18);
        Camera bell = AppConfig.cameraList.get(0);
        // The doorbell needs a UID and login details before the call screen can connect to it.
        bell.setIpcUid("DBLSIM00000000000000B01A");
        bell.setUsername("admin");
        bell.setPassword("bell1234");
        LoadActivity load = Robolectric.buildActivity(LoadActivity.class, push).setup().get();
        // With message type 18, the call screen's intent is already started by setup, without
        // idling the looper.
        Intent next = shadowOf(load).getNextStartedActivity();
        assertEquals(DoorbellCallActivity.class.getName(), next.getComponent().getClassName());
        // the loading screen's own work (it logs in again the cameras it finds on the network) is done
        BackgroundWork.settle();

        DoorbellCallActivity call = Robolectric.buildActivity(DoorbellCallActivity.class, next).setup().get();
        assertEquals("Doorbell", ((TextView) call.findViewById(R.id.tv_call_device)).getText().toString());
        TextView video = call.findViewById(R.id.tv_call_video);
        waitFor(() -> video.getText().length() > 0);
        // The video text is the format string filled with the stream's width and height, 640 and
        // 360.
        assertEquals(call.getString(R.string.doorbell_call_video, 640, 360), video.getText().toString());
        click(call.findViewById(R.id.btn_call_answer));
        TextView state = call.findViewById(R.id.tv_call_state);
        waitFor(() -> call.getString(R.string.doorbell_call_talking).equals(state.getText().toString()));

        TextView record = call.findViewById(R.id.btn_call_record);
        click(record);
        waitFor(() -> call.getString(R.string.doorbell_call_stop_record).equals(record.getText().toString()));
        click(record);
        waitFor(() -> call.getString(R.string.doorbell_call_record).equals(record.getText().toString()));
        // Exactly one non-empty file in the camera's video directory shows that the record toggle
        // wrote one clip.
        File[] recorded = new File(AppUtils.getVideoDir(bell)).listFiles();
        assertTrue(recorded.length == 1 && recorded[0].length() > 0);
        click(call.findViewById(R.id.btn_call_hang_up));
        // The hang-up finishes the activity on the click itself, with no wait needed.
        assertTrue(call.isFinishing());
    }

    @Test
    public void familyFacesShowTheirPicturesAndAreRenamedThenDeleted() {
        // the storage the loading screen picks
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String storageRoot = AppConfig.storageRoot;
        // The storage root is pointed at the app's files directory, so face pictures are saved
        // under it.
        AppConfig.storageRoot = RuntimeEnvironment.getApplication().getFilesDir() + "/PixelsHome/";
        FaceDetectionActivity faces = Robolectric.buildActivity(FaceDetectionActivity.class).setup().get();
        ListView list = faces.findViewById(R.id.lv_faces);
        // The list shows one face. The second wait holds until its picture is decoded into a
        // bitmap.
        waitFor(() -> list.getCount() == 1);
        waitFor(() -> ((BitmapDrawable) ((ImageView) list.getAdapter().getView(0, null, list).findViewById(R.id.iv_face_pic)).getDrawable()).getBitmap() != null);
        // A picture file of more than 10 bytes shows the image was downloaded, not just created
        // empty.
        assertTrue(new File(FileUtil.getFaceDetectPicPath("F1")).length() > 10);
        assertEquals("Alice", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_face_name)).getText().toString());

        // A click on row 0 opens the options dialog; item 0 opens the rename dialog.
        list.performItemClick(null, 0, 0);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) findEdit(rename.getWindow().getDecorView())).setText("Alicia");
        click(rename.getButton(DialogInterface.BUTTON_POSITIVE));
        JsonObject face = cloud.getData().getAsJsonArray("faces").get(0).getAsJsonObject();
        waitFor(() -> "Alicia".equals(face.get("label").getAsString()));

        list.performItemClick(null, 0, 0);
        // Item 1 opens the delete confirmation, and its positive button is pressed.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // The empty view turns visible once the last face is gone, and the cloud's face list must
        // then be empty too.
        waitFor(() -> faces.findViewById(R.id.tv_face_empty).getVisibility() == View.VISIBLE);
        assertEquals(0, cloud.getData().getAsJsonArray("faces").size());
        // AppConfig.storageRoot is shared by the whole app, so the value saved at the start is put
        // back.
        AppConfig.storageRoot = storageRoot;
    }
}
