/*
 * Drives VideoPlayer through a VideoPlayerPresenter on a plain Robolectric activity, using an MP4
 * file written by the test. Presenter callbacks are recorded as strings in events, in order of
 * arrival. Preparation is awaited with BackgroundWork.waitFor, and the rest of the playback is
 * advanced with idleFor on the main looper's clock, checking position, pause, seek, mute, speed
 * and completion.
 */
package com.zendevo.zendevo.common.userwidget.videoplayer;

import static com.zendevo.zendevo.BackgroundWork.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.zendevo.zendevo.module.cloudvideo.VideoPlayerListener;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The video player with its presenter: plays a 4 s MP4, pauses, seeks, mutes, changes speed, ends. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {
    /**
     * Gives the test a directory that is deleted afterwards. mp4 writes its clip there.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * JUnit builds a new instance for each test, so the list starts empty every time.
     */
    private final List<String> events = new ArrayList<>();

    /** An MP4 whose movie header says 4000 units of 1/1000 s. */
    private File mp4() throws IOException {
        // The file holds only a moov box. Its size of 36 is its own 8-byte header plus the 28-byte
        // mvhd box.
        File file = folder.newFile("clip.mp4");
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeInt(36);
            out.writeBytes("moov");
            out.writeInt(28);
            out.writeBytes("mvhd");
            // The mvhd box is 4 bytes of size, 4 bytes of type, then version and flags, creation
            // time and modification time as three zero ints, then timescale 1000 and duration
            // 4000: 4000 divided by 1000 gives 4 seconds.
            out.writeInt(0);
            out.writeInt(0);
            out.writeInt(0);
            out.writeInt(1000);
            out.writeInt(4000);
        }
        return file;
    }

    @Test
    public void playsPausesSeeksMutesChangesSpeedAndEnds() throws IOException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoPlayer player = new VideoPlayer(activity, Robolectric.buildAttributeSet().build());
        VideoPlayerPresenter presenter = new VideoPlayerPresenter(player);
        presenter.setPlaybackCallback(new VideoPlayerListener() {
            @Override
            public void onPreparing() {
                events.add("preparing");
            }

            @Override
            public void onPrepared() {
                events.add("prepared");
            }

            @Override
            public void onPositionChanged(int newPosition, int maxPosition) {
                // Only the maximum position is recorded, so the later check for "position 4000"
                // confirms that the duration reached the presenter.
                events.add("position " + maxPosition);
            }

            @Override
            public void onCompletion() {
                events.add("completion");
            }
        });

        presenter.playVideo(Uri.fromFile(mp4()).toString());
        // Preparation finishes off the main thread, so the test polls with real time until the
        // prepared callback has been delivered.
        waitFor(() -> events.contains("prepared"));
        assertEquals("preparing", events.get(0));
        assertTrue(player.isPlaying());
        // 4000 ms, derived from the header's 4000 units at 1000 units per second.
        assertEquals(4000, player.getDuration());

        // 1.1 s of looper time lets at least one position update run and moves playback past the 1
        // s mark.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(events.contains("position 4000"));
        assertTrue(player.getCurrentPosition() >= 1000);

        player.pause();
        assertFalse(player.isPlaying());
        // Position is taken after pausing and must be unchanged after 500 ms more of looper time.
        int paused = player.getCurrentPosition();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(paused, player.getCurrentPosition());

        player.play();
        player.seekTo(2000);
        // The seek is read back at once, without idling the looper.
        assertEquals(2000, player.getCurrentPosition());

        // The cast relies on getPlayer returning a SimpleExoPlayer. The volume and speed checks
        // read the player's own values rather than VideoPlayer's.
        SimpleExoPlayer exo = (SimpleExoPlayer) player.getPlayer();
        player.setMute(true);
        assertEquals(0f, exo.getVolume(), 0f);
        player.setMute(false);
        assertEquals(1f, exo.getVolume(), 0f);

        player.setDoubleSpeedValue(2f);
        assertEquals(2f, exo.getPlaybackParameters().speed, 0f);
        // the 2 s left take 1 s at double speed
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // 1100 ms leaves 100 ms of margin over the 1 s that the rest of the clip needs.
        assertTrue(events.contains("completion"));
    }
}
