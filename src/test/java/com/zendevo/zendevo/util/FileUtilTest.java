/*
 * Checks FileUtil's folder operations and its splitting of an alarm picture stream into files, all
 * under a storage root inside the app's files directory. Before each test, storage() marks
 * external storage as mounted and points AppConfig.storageRoot at that root. write is a helper
 * that creates any missing parent folders before writing a text file.
 */
package com.zendevo.zendevo.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.entity.MessageAlarm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FileUtilTest {

    private File root;

    @Before
    public void storage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        root = new File(RuntimeEnvironment.getApplication().getFilesDir(), "storage");
        // The root ends in a separator, so names appended to it land inside the storage folder.
        AppConfig.storageRoot = root.getPath() + File.separator;
    }

    private static void write(File file, String text) throws Exception {
        // Parent folders are made first, because Files.write fails when the folder does not exist.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void foldersAreMovedCopiedAndDeleted() throws Exception {
        File from = new File(root, "Image/old");
        write(new File(from, "a.jpg"), "a");
        write(new File(from, "sub/b.mp4"), "b");

        File to = new File(root, "Image/new");
        // A move must carry nested files (sub/b.mp4) and leave no source folder behind.
        assertTrue(FileUtil.moveDirRecursive(from.getPath(), to.getPath()));
        assertFalse(from.exists());
        assertTrue(new File(to, "a.jpg").isFile());
        assertTrue(new File(to, "sub/b.mp4").isFile());

        File copy = new File(root, "Image/copy");
        FileUtil.copyDirectory(to.getPath(), copy.getPath());
        assertArrayEquals("b".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(new File(copy, "sub/b.mp4").toPath()));
        // A copy leaves the source in place, unlike the move above.
        assertTrue(new File(to, "sub/b.mp4").isFile());

        FileUtil.deleteRecursive(copy);
        assertFalse(copy.exists());
    }

    @Test
    public void alarmStreamIsSplitIntoItsPictures() throws Exception {
        byte[] first = "first picture".getBytes(StandardCharsets.UTF_8);
        byte[] second = "second".getBytes(StandardCharsets.UTF_8);
        // The header gives each picture's byte length as a string: "first picture" is 13 bytes and
        // "second" is 6.
        String header = "{\"data\":[{\"length0\":\"" + first.length + "\"},{\"length1\":\"" + second.length + "\"}]}";
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // The stream starts with the header's length as four ASCII characters; %4d space-pads it,
        // so the 43-character header gives "  43". The header follows, then the pictures back to
        // back.
        stream.write(String.format("%4d", header.length()).getBytes(StandardCharsets.US_ASCII));
        stream.write(header.getBytes(StandardCharsets.UTF_8));
        stream.write(first);
        stream.write(second);

        MessageAlarm alarm = new MessageAlarm();
        alarm.setMac("mac-a");
        alarm.setIPCTimes("1700000000");
        alarm.setMediaPre("0");
        FileUtil.decodeAlarmStream(new ByteArrayInputStream(stream.toByteArray()), alarm);

        // The expected folder is named from the MAC, then IPCTimes followed by MediaPre
        // ("1700000000" plus "0"), then Img. The pictures are numbered from 1.jpg.
        File pictures = new File(root, "AlarmPic/mac-a/17000000000/Img");
        File secondFile = new File(pictures, "2.jpg");
        // The loop waits up to 5 s for 2.jpg to reach its full 6 bytes, since writing may finish
        // after decodeAlarmStream returns.
        long deadline = System.currentTimeMillis() + 5000;
        while (secondFile.length() < second.length && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        assertArrayEquals(first, Files.readAllBytes(new File(pictures, "1.jpg").toPath()));
        assertArrayEquals(second, Files.readAllBytes(secondFile.toPath()));
    }
}
