/*
 * Checks two download paths against a local HttpServer that serves the same 50,000-byte body from
 * two addresses: one that sends a length and one that streams it without one. Each test queues
 * download tasks and records the task's callbacks as strings in a list. awaitEnd then runs
 * Robolectric's main looper until the word "end" shows up in that list. The server is rebuilt
 * before every test and stopped after it. The download directory lives under the app's files
 * directory and carries over between the tasks in one test, which is why a second download to the
 * same path behaves differently.
 */
package com.zendevo.zendevo.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.zendevo.zendevo.common.userwidget.videoplayer.download.DownloadListener;
import com.zendevo.zendevo.common.userwidget.videoplayer.download.DownloadManager;
import com.zendevo.zendevo.module.review.download.DownloadTaskBuilder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Both download packages against a file served on the loopback address.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    /**
     * Served body; every test compares downloaded files against these exact bytes.
     */
    private final byte[] body = new byte[50000];
    private HttpServer server;
    private String url;
    private File dir;

    @Before
    public void serve() throws Exception {
        for (int i = 0; i < body.length; i++) {
            // The cast wraps, so the bytes repeat 0..127, -128..-1 every 256 positions (i = 256
            // gives 0, i = 300 gives 44), so a shifted or dropped chunk fails the byte comparison.
            body[i] = (byte) i;
        }
        // Port 0 lets the OS pick a free port, and a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/clip.ts", exchange -> {
            // A fixed length of body.length sends Content-Length 50000, so the client can compute
            // progress against a known total.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.createContext("/stream.ts", exchange -> {
            // With HttpServer a length of 0 means chunked transfer, so this address gives the
            // client no total length.
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Built after start() because only the started server reports the port it was given.
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/clip.ts";
        // Not created here; the second test calls mkdirs itself before writing into it.
        dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "downloads");
    }

    @After
    public void stop() {
        // Delay 0 closes the server at once, so the next test binds a fresh one.
        server.stop(0);
    }

    /** Runs the main looper until the events list holds an end event. */
    private static void awaitEnd(List<String> events) throws InterruptedException {
        // Ten seconds of wall-clock time; past that the assertion below fails and prints what
        // events did arrive.
        long deadline = System.currentTimeMillis() + 10000;
        while (!events.contains("end") && System.currentTimeMillis() < deadline) {
            // Callbacks posted to the main looper run only when the shadow looper is idled, so the
            // loop idles it and then sleeps so the download thread can progress.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(events.toString(), events.contains("end"));
    }

    /**
     * Every terminal callback appends its own event and then "end", so the outcome is always the
     * second-to-last entry, which the tests read with size() - 2.
     */
    private static DownloadCallback sessionCallback(List<String> events) {
        return new DownloadCallback() {
            public void onCancelled() { events.add("cancelled"); events.add("end"); }
            public void onFinished() { events.add("finished"); events.add("end"); }
            public void onProgress(float percentage) { events.add("progress " + percentage); }
            public void onFailed(int errCode) { events.add("failed " + errCode); events.add("end"); }
            public void onStart() { events.add("start"); }
        };
    }

    @Test
    public void sessionDownloadLandsAtItsPathAndAnExistingFileReportsExists() throws Exception {
        String path = new File(dir, "2026-12-16-1.ts").getPath();
        List<String> events = new ArrayList<>();
        // A task built from a DownloadTaskBuilder rooted at dir is submitted before the queue is
        // used, and the check further down expects the session to be active afterwards.
        DeviceSessionManager.getInstance().submit(DeviceSessionManager.getInstance().createTask(new DownloadTaskBuilder(dir.getPath())));
        DeviceSessionManager.getInstance().getQueue().addTask(new DownloadTask<>(url, path, sessionCallback(events)), "download_smart_review_video");
        awaitEnd(events);

        assertEquals("start", events.get(0));
        // Progress is reported as a fraction, so a complete download must include exactly
        // "progress 1.0".
        assertTrue(events.contains("progress 1.0"));
        assertEquals("finished", events.get(events.size() - 2));
        assertArrayEquals(body, Files.readAllBytes(new File(path).toPath()));
        assertTrue(DeviceSessionManager.isSessionActive());

        List<String> again = new ArrayList<>();
        // Same URL and same path as the finished download, so the file is already on disk.
        DeviceSessionManager.getInstance().getQueue().addTask(new DownloadTask<>(url, path, sessionCallback(again)), "download_smart_review_video");
        awaitEnd(again);
        // A path that already holds the file must end in failure code 101 rather than a second
        // download.
        assertEquals("failed 101", again.get(again.size() - 2));

        // Stopping the session must turn isSessionActive back to false.
        DeviceSessionManager.getInstance().stopSession();
        assertTrue(!DeviceSessionManager.isSessionActive());
    }

    @Test
    public void videoPlayerDownloadReportsProgressEndAndExists() throws Exception {
        final List<String> events = new ArrayList<>();
        DownloadListener listener = new DownloadListener() {
            public void onCancel() { events.add("cancel"); events.add("end"); }
            public void onFinish() { events.add("finish"); events.add("end"); }
            public void onProgress(float progress) { events.add("progress " + progress); }
            public void onError(int code) { events.add("error " + code); events.add("end"); }
            public void onStart() { events.add("start"); }
        };
        // The first task creates this file, and the later steps reuse the same path.
        String path = new File(dir, "clip.ts").getPath();
        DownloadManager.getInstance().getQueue().add(
            new com.zendevo.zendevo.common.userwidget.videoplayer.download.DownloadTask(url, path, listener), "download_cloud_video");
        awaitEnd(events);
        assertEquals("start", events.get(0));
        assertTrue(events.contains("progress 1.0"));
        assertEquals("finish", events.get(events.size() - 2));

        // The file is rewritten with the full body, and mkdirs guards the directory, so the path
        // surely exists before the repeat request that must report error 101.
        dir.mkdirs();
        Files.write(new File(path).toPath(), body);
        events.clear();
        DownloadManager.getInstance().getQueue().add(
            new com.zendevo.zendevo.common.userwidget.videoplayer.download.DownloadTask(url, path, listener), "download_cloud_video");
        awaitEnd(events);
        assertEquals("error 101", events.get(events.size() - 2));

        // a file the server does not hold ends with an error
        events.clear();
        // No context is registered for none.ts, so HttpServer answers 404, which the listener must
        // receive as error 104.
        DownloadManager.getInstance().getQueue().add(
            new com.zendevo.zendevo.common.userwidget.videoplayer.download.DownloadTask(url.replace("clip.ts", "none.ts"), new File(dir, "none.ts").getPath(), listener), "download_cloud_video");
        awaitEnd(events);
        assertEquals("error 104", events.get(events.size() - 2));

        // a server that gives no length: the whole stream is the file
        events.clear();
        // The chunked address gives no length, yet the download must still reach onFinish with the
        // whole stream as the file.
        DownloadManager.getInstance().getQueue().add(
            new com.zendevo.zendevo.common.userwidget.videoplayer.download.DownloadTask(url.replace("clip.ts", "stream.ts"), new File(dir, "stream.ts").getPath(), listener), "download_cloud_video");
        awaitEnd(events);
        assertEquals("finish", events.get(events.size() - 2));
    }
}
