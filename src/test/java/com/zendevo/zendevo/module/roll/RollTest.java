/*
 * Drives the album screen, RollActivity, under Robolectric against a local CloudServer, with the
 * account signed in and its device list loaded before each test. setUp writes one real JPEG and
 * one empty video into two device folders under a temporary storage root. The tests then read the
 * list in the pager's current fragment, and open, select, delete and share those files, following
 * the started intents into the player, the browser and the share chooser. tearDown stops the
 * server and empties the static AppConfig device lists, so each test starts from the same four
 * cameras and one NVR.
 */
package com.zendevo.zendevo.module.roll;

import static com.zendevo.zendevo.BackgroundWork.idle;
import static com.zendevo.zendevo.BackgroundWork.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.exoplayer2.ui.PlayerView;
import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.LoadGate;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.module.roll.widget.PinnedHeaderExpandableListView;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.task.LoginTasks;
import com.generalcomp.pixelshome.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import javax.imageio.ImageIO;

import cloudstub.CloudServer;

/** The album: the pictures and videos the app saved, per device and in all. */
@RunWith(RobolectricTestRunner.class)
public class RollTest {
    /**
     * Gives each test a fresh directory, removed afterwards, which becomes AppConfig.storageRoot
     * so that album files never carry from one test to the next.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Started in setUp and stopped in tearDown; ApiUrls is pointed at its base URL.
     */
    private CloudServer cloud;
    /**
     * The JPEG written under the A0B1C2D3E401 folder; its path also forms the view tag that the
     * tests click.
     */
    private File picture;
    /**
     * A zero-byte .mp4 under the A0B1C2D3E402 folder; being a video, it keeps multi-file sharing
     * disabled when it is selected with others.
     */
    private File video;

    @Before
    public void setUp() throws Exception {
        // The server runs and ApiUrls points at it before afterLogin, so the login work that
        // follows talks to this server.
        cloud = CloudServer.start(0);
        ApiUrls.setServerUrl(cloud.getBaseUrl());
        LoadGate.getInstance().setLoadState(1);
        // Marks the account as signed in before afterLogin runs.
        Account.getInstance().setUserName("demo@zendevo.test");
        Account.getInstance().setIsLogin(true);
        // no channels read yet (other tests read the station's)
        AppConfig.bpiList.clear();
        // the account's devices as signing in loads them: four cameras and the Home NVR
        LoginTasks.afterLogin();
        // afterLogin works in the background, so the test waits until both static lists are
        // filled; these five devices later give the pager its five device tabs.
        waitFor(() -> AppConfig.storedCameraList.size() == 4 && AppConfig.nvrs.size() == 1);
        // Set after login and before any file is written, so file() writes under the temporary
        // folder.
        AppConfig.storageRoot = folder.getRoot().getPath();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // Encodes a black 64×40 RGB image, so the picture is a decodable JPEG while the video has
        // no bytes at all.
        ImageIO.write(new BufferedImage(64, 40, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        picture = file("Image/A0B1C2D3E401/snap1.jpg", jpeg.toByteArray());
        video = file("Video/A0B1C2D3E402/clip1.mp4", new byte[0]);
    }

    @After
    public void tearDown() {
        cloud.stop();
        // Releases each camera and then clears the lists; they are static and would otherwise
        // carry this test's devices into the next one.
        for (Camera camera : AppConfig.storedCameraList) {
            camera.release();
        }
        AppConfig.storedCameraList.clear();
        AppConfig.cameraList.clear();
        AppConfig.nvrs.clear();
        AppConfig.baseStations.clear();
    }

    /**
     * Writes data at path under the storageRoot in effect at call time, creating parent folders
     * first, so aSelectedPictureIsShared can move the root and then call it.
     */
    private File file(String path, byte[] data) throws IOException {
        File f = new File(AppConfig.storageRoot, path);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(data);
        }
        return f;
    }

    /**
     * Counts files rather than rows: each child is an Object[] row of files, so the lengths of all
     * rows in all groups are summed; the two setUp files give 2 on the All page however they are
     * grouped.
     */
    private static int fileCount(PinnedHeaderExpandableListView list) {
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        int count = 0;
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                count += ((Object[]) adapter.getChild(g, c)).length;
            }
        }
        return count;
    }

    /**
     * Takes the fragment at the pager's current item and finds its list; the tests call idle()
     * after each page change before using it.
     */
    private static PinnedHeaderExpandableListView currentList(RollActivity activity) {
        ViewPager pager = activity.findViewById(R.id.viewpager_roll);
        View page = activity.fragments.get(pager.getCurrentItem()).getView();
        return page.findViewById(R.id.lv_roll);
    }

    @Test
    public void listsTheFilesInAllAndPerDeviceAndOpensThem() {
        RollActivity activity = Robolectric.buildActivity(RollActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewpager_roll);
        // "All", then one tab per device of the account
        assertEquals(6, pager.getAdapter().getCount());
        // The All page holds both setUp files.
        assertEquals(2, fileCount(currentList(activity)));
        assertTrue(activity.tabTitles.containsAll(Arrays.asList("Front Door", "Garden", "Home NVR")));
        // Front Door's tab lists only one of the two.
        pager.setCurrentItem(activity.tabTitles.indexOf("Front Door"));
        idle();
        assertEquals(1, fileCount(currentList(activity)));

        pager.setCurrentItem(0);
        idle();
        // Outside select mode, a tap on the video's thumbnail on the All page starts the player
        // instead of selecting the file.
        currentList(activity).findViewWithTag("iv_" + video.getPath()).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(RollVideoPlayerActivity.class.getName(), started.getComponent().getClassName());
        // The player is built from the started intent, and the test waits for it to reach
        // STATE_READY with the zero-byte clip.
        RollVideoPlayerActivity player = Robolectric.buildActivity(RollVideoPlayerActivity.class, started).setup().get();
        PlayerView playerView = player.findViewById(R.id.pv_video_player);
        waitFor(() -> playerView.getPlayer().getPlaybackState() == com.google.android.exoplayer2.Player.STATE_READY);

        // The same list opens the JPEG in the browser screen, whose view pager must exist.
        currentList(activity).findViewWithTag("iv_" + picture.getPath()).performClick();
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals(RollBrowserActivity.class.getName(), started.getComponent().getClassName());
        RollBrowserActivity browser = Robolectric.buildActivity(RollBrowserActivity.class, started).setup().get();
        assertNotNull(browser.findViewById(R.id.vp_roll_browser));
    }

    @Test
    public void selectAllThenDeleteAfterConfirmation() {
        RollActivity activity = Robolectric.buildActivity(RollActivity.class).setup().get();
        idle();
        // Enters select mode; with nothing selected yet, delete stays disabled.
        activity.findViewById(R.id.tv_navigate_rightselect).performClick();
        idle();
        assertFalse(activity.findViewById(R.id.iv_roll_file_delete).isEnabled());
        activity.findViewById(R.id.tv_roll_file_selectall).performClick();
        idle();
        assertTrue(activity.findViewById(R.id.iv_roll_file_delete).isEnabled());
        // a video among the files: no sharing of several
        assertFalse(activity.findViewById(R.id.iv_roll_file_share).isEnabled());

        // Delete asks for confirmation first; only after delete_ok do both files leave the disk
        // and the list count drop to 0.
        activity.findViewById(R.id.iv_roll_file_delete).performClick();
        idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.delete_select_items), ((TextView) confirm.findViewById(R.id.tv_delete_title)).getText().toString());
        confirm.findViewById(R.id.delete_ok).performClick();
        idle();
        assertFalse(picture.exists());
        assertFalse(video.exists());
        assertEquals(0, fileCount(currentList(activity)));
    }

    @Test
    public void aSelectedPictureIsShared() throws IOException {
        // shared through the app's FileProvider, which serves the app's own folder
        AppConfig.storageRoot = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "PixelsHome").getPath();
        // Rewritten under the new root; zero bytes are enough for sharing.
        picture = file("Image/A0B1C2D3E401/snap1.jpg", new byte[0]);
        RollActivity activity = Robolectric.buildActivity(RollActivity.class).setup().get();
        idle();
        activity.findViewById(R.id.tv_navigate_rightselect).performClick();
        idle();
        // in select mode a tap selects instead of opening
        currentList(activity).findViewWithTag("iv_" + picture.getPath()).performClick();
        idle();
        // No activity was started, because the tap only selected the picture; with a single
        // picture selected, share becomes enabled.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.findViewById(R.id.iv_roll_file_share).isEnabled());

        activity.findViewById(R.id.iv_roll_file_share).performClick();
        // ButterKnife lets the next click through once the main looper has run
        idle();
        // Sharing starts a chooser that wraps an ACTION_SEND intent; its stream is a content: URI
        // ending in the file name, not a file path.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        android.net.Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", shared.getScheme());
        assertEquals(picture.getName(), shared.getLastPathSegment());
    }
}
