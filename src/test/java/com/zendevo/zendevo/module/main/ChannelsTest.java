/*
 * Robolectric tests that start MainActivity against the CloudServer prepared in HomeScreenBase,
 * wait until the base station's and NVR's channels have been read into AppConfig, and then drive
 * the home screen's views. Every test begins with openMain, because the later lookups index the
 * first station, the first NVR and that NVR's fourth channel. Rows and texts are located with
 * rowWith and find from HomeScreenMoreTest. BackgroundWork's click, waitFor and idle let the
 * request threads and the main looper run between steps. Tests that change AppConfig.storageRoot
 * or the NVR's password set them back at the end.
 */
package com.zendevo.zendevo.module.main;

import static com.zendevo.zendevo.BackgroundWork.click;
import static com.zendevo.zendevo.BackgroundWork.idle;
import static com.zendevo.zendevo.BackgroundWork.waitFor;
import static com.zendevo.zendevo.module.main.HomeScreenMoreTest.find;
import static com.zendevo.zendevo.module.main.HomeScreenMoreTest.rowWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.MainActivity;
import com.zendevo.zendevo.common.userwidget.BpiStatusView;
import com.zendevo.zendevo.db.sql.AlarmRepository;
import com.zendevo.zendevo.device.command.NvrCallback;
import com.zendevo.zendevo.device.command.NvrMethodImpl;
import com.zendevo.zendevo.entity.basestation.BpiInfo;
import com.zendevo.zendevo.entity.nvr.NVR;
import com.zendevo.zendevo.module.live.BpiLiveVideoActivity;
import com.zendevo.zendevo.module.main.adapter.AllDeviceHorizenAdapter;
import com.zendevo.zendevo.module.main.adapter.IpcGroupAdapter;
import com.zendevo.zendevo.module.roll.RollActivity;
import com.zendevo.zendevo.module.roll.adapter.PagerFragmentAdapter;
import com.zendevo.zendevo.util.DevicePathUtil;
import com.generalcomp.pixelshome.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

/** The channels of the account's base station and NVR: read from the devices into the home list, stored, and opened. */
public class ChannelsTest extends HomeScreenBase {
    /**
     * JUnit deletes this folder after each test, so a recording test can point the app's storage
     * root here and leave no files behind.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private MainActivity openMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        // The condition waits for the device reads to finish, not just for the lists: the
        // station's second channel slot is filled and the NVR has all four channels, with the
        // fourth one's name read. Without this, the lookups below could run on half-loaded data.
        waitFor(() -> AppConfig.baseStations.size() == 1 && AppConfig.nvrs.size() == 1 && listShown(main)
                && AppConfig.baseStations.get(0).getBpiInfos()[1] != null
                && AppConfig.nvrs.get(0).getNvripcInfos().size() == 4 && AppConfig.nvrs.get(0).getNvripcInfos().get(3).devName != null);
        return main;
    }

    @Test
    public void theChannelsShowInTheListWithNameAndStateAndOpenTheirLiveView() {
        MainActivity main = openMain();
        // stored with the station, as the next start reads them
        ArrayList<BpiInfo> stored = AlarmRepository.queryBpiInfos("A0B1C2D3E601", "demo@zendevo.test");
        assertEquals("Backyard Battery Cam", stored.get(1).getDeviceName());

        // the device pager: a page per station channel
        AllDeviceHorizenAdapter all = (AllDeviceHorizenAdapter) adapterOf(main, R.id.lv_mycameras_2);
        // A null convertView makes the adapter inflate a fresh row for position 0, the station's
        // tile.
        View row = all.getView(0, null, main.findViewById(R.id.lv_mycameras_2));
        ViewPager pager = row.findViewById(R.id.vp_all_device_item_ipc);
        IpcGroupAdapter pages = (IpcGroupAdapter) pager.getAdapter();
        BpiStatusView porch = null;
        // Each page is built through instantiateItem and searched by its texts; porch keeps the
        // last match and stays null if no page names that camera.
        for (int i = 0; i < pages.getCount(); i++) {
            View page = (View) pages.instantiateItem(pager, i);
            if (find(page, "Porch Battery Cam") != null) {
                porch = (BpiStatusView) page;
            }
        }
        // The tap waits until a page shows the "on" state, so the channel's status has been read
        // before the live view is opened.
        waitFor(() -> find(pager, main.getString(R.string.s_on)) != null);
        click(porch.getFrame());
        // The frame tap starts the live activity; getNextStartedActivity returns that intent, and
        // channel index 0 is the porch camera.
        Intent live = shadowOf(main).getNextStartedActivity();
        assertEquals(BpiLiveVideoActivity.class.getName(), live.getComponent().getClassName());
        assertEquals(0, live.getIntExtra("curren_channel", -1));

        // the category list: a line per channel, the NVR's offline one too
        click(main.findViewById(R.id.img_navigate_switch));
        // List lines join the name and the state with two spaces, so both the online station
        // channel and the offline NVR channel are matched by their full text.
        waitFor(() -> rowWith(main, "Backyard Battery Cam  On") != null && rowWith(main, "NVR Cam 3  Off") != null);
        // The tap goes to the text view inside the row, and the started intent carries zero-based
        // index 3 for the fourth NVR channel.
        click(find(rowWith(main, "NVR Cam 4"), "NVR Cam 4  On"));
        live = shadowOf(main).getNextStartedActivity();
        assertEquals(BpiLiveVideoActivity.class.getName(), live.getComponent().getClassName());
        assertEquals(3, live.getIntExtra("curren_channel", -1));

        // with the account's last camera gone, the pager keeps no page of it
        all.setData(new ArrayList<>(), all.items);
        // Passing the old row as convertView makes the adapter rebind it, so the same pager
        // adapter is updated and its count can be checked.
        all.getView(0, row, main.findViewById(R.id.lv_mycameras_2));
        assertEquals(0, pages.getCount());
    }

    @Test
    public void aChannelsRecordingIsInTheAlbumUnderTheChannel() {
        MainActivity main = openMain();
        String storageRoot = AppConfig.storageRoot;
        // The trailing separator is kept because the app builds paths by appending to storageRoot.
        AppConfig.storageRoot = folder.getRoot().getPath() + File.separator;
        click(main.findViewById(R.id.img_navigate_switch));
        waitFor(() -> rowWith(main, "Backyard Battery Cam  On") != null);
        click(find(rowWith(main, "Backyard Battery Cam"), "Backyard Battery Cam  On"));
        // The live screen is built from the intent the list tap started, so it opens on that
        // channel.
        ActivityController<BpiLiveVideoActivity> live = Robolectric.buildActivity(BpiLiveVideoActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        Button record = live.get().findViewById(R.id.btn_bpi_live_record);
        // The record button stays disabled until the live view can record, so it is pressed only
        // once it is enabled.
        waitFor(record::isEnabled);
        click(record);
        // The label switching to the stop text shows recording has begun; the wait at the next
        // toggle shows it has stopped before the activity is torn down.
        waitFor(() -> main.getString(R.string.bpi_live_stop_record).equals(record.getText().toString()));
        click(record);
        waitFor(() -> main.getString(R.string.bpi_live_record).equals(record.getText().toString()));
        // The live activity is closed completely before the album opens, so the album lists the
        // finished clip.
        live.pause().stop().destroy();

        RollActivity album = Robolectric.buildActivity(RollActivity.class).setup().get();
        ViewPager pager = album.findViewById(R.id.viewpager_roll);
        PagerFragmentAdapter tabs = (PagerFragmentAdapter) pager.getAdapter();
        int tab = 0;
        // The loop stops at the last tab even with no match, so the assertion below reports the
        // wrong title instead of going out of range.
        while (tab < tabs.getCount() - 1 && !"Backyard Battery Cam".equals(tabs.getPageTitle(tab))) {
            tab++;
        }
        assertEquals("Backyard Battery Cam", tabs.getPageTitle(tab));
        pager.setCurrentItem(tab);
        // Idling after setCurrentItem lets the pager create the tab's fragment view before it is
        // searched.
        idle();
        // The first file in the channel's record directory is the clip just made, and the album
        // tags its thumbnail with "iv_" followed by the file's path.
        File clip = new File(DevicePathUtil.getRecordDir("A0B1C2D3E612")).listFiles()[0];
        assertNotNull(tabs.getItem(tab).getView().findViewWithTag("iv_" + clip.getPath()));
        AppConfig.storageRoot = storageRoot;
    }

    private JsonObject cloudNvr() {
        JsonArray nvrs = cloud.getData().getAsJsonArray("nvrList");
        // Returns null once the cloud's nvrList is empty; the delete check at the end relies on
        // this.
        return nvrs.size() == 0 ? null : nvrs.get(0).getAsJsonObject();
    }

    /** Picks an entry of the NVR's dialog, opened by a tap on its name. */
    private static AlertDialog nvrDialogItem(View row, int item) {
        // Tapping the NVR's name opens its list dialog; in these tests, item 0 is rename, 1 is
        // user and password, and 2 is delete.
        click(row.findViewById(R.id.tv_nvr_name));
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
        idle();
        // After idle, the latest dialog is the one the chosen item opened, not the list itself.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void theNvrIsRenamedGetsANewPasswordAndIsDeleted() {
        MainActivity main = openMain();
        click(main.findViewById(R.id.img_navigate_switch));
        View row = rowWith(main, "Home NVR");
        AlertDialog rename = nvrDialogItem(row, 0);
        ((EditText) findEdit(rename.getWindow().getDecorView())).setText("Hall NVR");
        click(rename.getButton(DialogInterface.BUTTON_POSITIVE));
        TextView name = row.findViewById(R.id.tv_nvr_name);
        // The row's name is checked before the cloud, so the cloud check runs after the reply has
        // reached the screen.
        waitFor(() -> "Hall NVR".equals(name.getText().toString()));
        assertEquals("Hall NVR", cloudNvr().get("devName").getAsString());

        // an empty password is refused
        AlertDialog user = nvrDialogItem(row, 1);
        // Confirming with no text entered must end in the empty-password toast, with no request
        // made.
        click(user.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(main.getString(R.string.login_password_empty), ShadowToast.getTextOfLatestToast());
        // the NVR takes the new password first, then the cloud keeps it
        user = nvrDialogItem(row, 1);
        // findEdit returns the first EditText in the dialog; the password field is its sibling at
        // index 1 of the same parent.
        EditText password = (EditText) ((ViewGroup) findEdit(user.getWindow().getDecorView()).getParent()).getChildAt(1);
        // The field is a text field with the password variation, so what is typed is hidden.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());
        password.setText("nvr54321");
        click(user.getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(() -> main.getString(R.string.nvr_user_password_saved).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("nvr54321", cloudNvr().get("password").getAsString());
        NVR nvr = AppConfig.nvrs.get(0);
        nvr.release();
        // Releasing the connection and logging in again with the stored password proves the NVR
        // itself took nvr54321; a result of 0 is success.
        assertEquals(0, nvr.login());
        // a wrong current password is refused by the NVR, and the cloud keeps the one it has
        nvr.setPassword("wrong");
        user = nvrDialogItem(row, 1);
        ((EditText) ((ViewGroup) findEdit(user.getWindow().getDecorView()).getParent()).getChildAt(1)).setText("other");
        click(user.getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(() -> main.getString(R.string.nvr_user_password_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("nvr54321", cloudNvr().get("password").getAsString());
        nvr.setPassword("nvr54321");
        // A one-element array is used because the anonymous callback can only capture an
        // effectively final local, and it still needs to set a flag.
        boolean[] restored = {false};
        // This calls the NVR directly, using the current nvr54321, to set user admin and password
        // nvr12345 back. The wait below holds until onSuccess fires.
        new NvrMethodImpl().changeUserAndPassword(nvr, "admin", "nvr12345", new NvrCallback() {
            public void onSuccess(Object result) {
                restored[0] = true;
            }

            public void onFailure(Object result, int code) {
            }

            public void onError(Object result, int code) {
            }
        });
        waitFor(() -> restored[0]);

        // Confirming the delete item must remove the NVR from the cloud data, from AppConfig.nvrs
        // and from the list.
        click(nvrDialogItem(row, 2).getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(() -> cloudNvr() == null && AppConfig.nvrs.isEmpty() && rowWith(main, "Hall NVR") == null);
    }
}
