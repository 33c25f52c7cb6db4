/*
 * Robolectric tests of the add-device guide videos. The first opens the third guide-list entry and
 * drives the player's pause, mute and full-screen controls on a copy already saved in the download
 * folder. The second plays the same entry streamed from the CloudServer. The third downloads a
 * guide video under removed-storage, low-space, success and already-present conditions. Each test
 * gets a fresh CloudServer and a mounted, roomy storage folder, set up in setUp and undone in
 * tearDown. Screens are chained by building each activity from the Intent the previous one
 * started, and asynchronous results are polled with waitFor.
 */
package com.zendevo.zendevo.module.add;

import static com.zendevo.zendevo.BackgroundWork.click;
import static com.zendevo.zendevo.module.add.AddDeviceTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.generalcomp.pixelshome.R;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.LoadGate;
import com.zendevo.zendevo.common.userwidget.TipPopupWindow;
import com.zendevo.zendevo.common.userwidget.videoplayer.VideoPlayer;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.util.FileUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

import cloudstub.CloudServer;

/** The add-device guide videos: playing them and downloading them. */
@RunWith(RobolectricTestRunner.class)
public class AddGuideVideoTest {
    /**
     * Started before each test and stopped after it; its base URL is what the streaming and
     * download tests point the app at.
     */
    private CloudServer cloud;
    /**
     * Folder used as the storage root and registered with ShadowStatFs; the download test
     * re-registers its stats to fake a nearly full card.
     */
    private File storage;

    @Before
    public void setUp() throws Exception {
        cloud = CloudServer.start(0);
        LoadGate.getInstance().setLoadState(1);
        // Storage starts mounted; the download test switches it to removed to reach the no-SD-card
        // tip, then back.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // where the app's start puts its files, with room for a download
        storage = new File(RuntimeEnvironment.getApplication().getFilesDir(), "PixelsHome");
        storage.mkdirs();
        // AppConfig.storageRoot is static, so tearDown sets it back to null to keep this path from
        // reaching later tests.
        AppConfig.storageRoot = storage.getPath() + File.separator;
        // Registers 1,000,000 total, free and available blocks, enough room for a download; the
        // download test drops free and available to 10 to hit the low-space tip.
        ShadowStatFs.registerStats(storage, 1000000, 1000000, 1000000);
    }

    @After
    public void tearDown() {
        cloud.stop();
        AppConfig.storageRoot = null;
    }

    /**
     * Reads the text of the activity's current tip from its private popwindow field, so it relies
     * on that field name and on the popup's content view being a TextView.
     */
    private static String tip(Activity activity) {
        TipPopupWindow popup = ReflectionHelpers.getField(activity, "popwindow");
        return ((TextView) popup.getContentView()).getText().toString();
    }

    @Test
    public void aGuideVideoPlaysPausesMutesAndGoesFullScreen() throws Exception {
        // a copy downloaded earlier, which the player takes before the network
        Files.write(new File(FileUtil.getVideoDownloadPath(), "How_to_set_up_for_502_camera.mp4").toPath(), new byte[64]);
        VideoGuideActivity guides = Robolectric.buildActivity(VideoGuideActivity.class).setup().get();
        ListView list = guides.findViewById(R.id.lv_add_choice);
        // Clicks the third row (position and id both 2); the file written above must carry the
        // name of the video this row opens for the saved copy to be played.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        // The activity the list would have started is built from the exact Intent it fired, so it
        // receives the same extras as in the app.
        Intent open = shadowOf(guides).getNextStartedActivity();
        AddDeviceVideoActivity video = Robolectric.buildActivity(AddDeviceVideoActivity.class, open).setup().get();
        VideoPlayer player = video.findViewById(R.id.videoplayer);
        // Playback starts asynchronously; once it runs, the loading image must already be hidden.
        waitFor(player::isPlaying);
        assertEquals(View.GONE, video.findViewById(R.id.imgv_loading).getVisibility());

        click(video.findViewById(R.id.imgbtn_pause_play));
        assertFalse(player.isPlaying());
        click(video.findViewById(R.id.imgbtn_pause_play));
        assertTrue(player.isPlaying());

        SimpleExoPlayer exo = (SimpleExoPlayer) player.getPlayer();
        click(video.findViewById(R.id.imgbtn_audio));
        // Mute sets the volume to exactly 0 and unmute back to exactly 1, hence the zero
        // tolerance.
        assertEquals(0f, exo.getVolume(), 0f);
        click(video.findViewById(R.id.imgbtn_audio));
        assertEquals(1f, exo.getVolume(), 0f);

        click(video.findViewById(R.id.ib_full_screen));
        // The layout switch is asynchronous, so wait for the included layout to hide before
        // checking orientation and the FLAG_FULLSCREEN window bit.
        waitFor(() -> video.findViewById(R.id.ly_include).getVisibility() == View.GONE);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, video.getRequestedOrientation());
        assertTrue((video.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(View.VISIBLE, video.findViewById(R.id.iv_back_fullscreen).getVisibility());
        click(video.findViewById(R.id.iv_back_fullscreen));
        waitFor(() -> video.findViewById(R.id.ly_include).getVisibility() == View.VISIBLE);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, video.getRequestedOrientation());
        assertEquals(0, video.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Test
    public void aGuideVideoStreamsFromTheServerTheAppIsPointedAt() {
        // This test writes no local copy, so the video can only play from this server.
        ApiUrls.setServerUrl(cloud.getBaseUrl());
        VideoGuideActivity guides = Robolectric.buildActivity(VideoGuideActivity.class).setup().get();
        ListView list = guides.findViewById(R.id.lv_add_choice);
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        AddDeviceVideoActivity video = Robolectric.buildActivity(AddDeviceVideoActivity.class, shadowOf(guides).getNextStartedActivity()).setup().get();
        waitFor(((VideoPlayer) video.findViewById(R.id.videoplayer))::isPlaying);
    }

    @Test
    public void aGuideVideoDownloadsOnceWithRoomOnTheSdCard() throws Exception {
        // The video address comes from the VideoGuidePlayURL extra; its last path part,
        // install_guide.mp4, is the name the saved file is checked under.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoGuidePlayActivity.class)
                .putExtra("VideoGuidePlayURL", cloud.getBaseUrl() + "/files/user-guide/install_guide.mp4");
        VideoGuidePlayActivity video = Robolectric.buildActivity(VideoGuidePlayActivity.class, intent).setup().get();
        View download = video.findViewById(R.id.videodownloadbutton);

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        click(download);
        assertEquals(video.getString(R.string.live_video_not_find_sdcard), tip(video));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // 10 free blocks out of 1000 is too little room, so the download is refused with the
        // not-enough-space tip.
        ShadowStatFs.registerStats(storage, 1000, 10, 10);
        click(download);
        assertEquals(video.getString(R.string.live_video_not_enough_sdsize), tip(video));

        ShadowStatFs.registerStats(storage, 1000000, 1000000, 1000000);
        click(download);
        // The download runs in the background; the success tip shows it finished.
        waitFor(() -> video.getString(R.string.download_success).equals(tip(video)));
        ShadowContentResolver resolver = shadowOf(video.getContentResolver());
        // The most recent MediaStore insert is the saved video, so only the last insert statement
        // is checked.
        ContentValues saved = resolver.getInsertStatements().get(resolver.getInsertStatements().size() - 1).getContentValues();
        assertEquals("install_guide.mp4", saved.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));

        // once the video is in the download folder it is not fetched again
        Files.write(new File(FileUtil.getVideoDownloadPath(), "install_guide.mp4").toPath(), new byte[64]);
        // A file of that name now exists in the download folder, so this click ends with the
        // file-exists tip.
        click(download);
        waitFor(() -> video.getString(R.string.file_had_exist).equals(tip(video)));
    }
}
