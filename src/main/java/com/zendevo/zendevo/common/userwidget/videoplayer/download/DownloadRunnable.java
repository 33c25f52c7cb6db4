/*
 * Performs one HTTP GET download for a task on an executor thread, streaming the body into a
 * MediaStore video entry or a plain file. It records the content length on the task and reports
 * progress each time the whole percentage rises. It ends with a finish event or an error event
 * carrying a numeric code. Cancellation is polled between reads.
 */
package com.zendevo.zendevo.common.userwidget.videoplayer.download;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.zendevo.zendevo.ZendevoApplication;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

class DownloadRunnable implements Runnable {

    private DownloadTask task;
    private DownloadCallback callback;

    public DownloadRunnable(DownloadTask task, DownloadCallback callback) {
        this.task = task;
        this.callback = callback;
    }

    private void downloadTask(DownloadTask task) {
        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            URL url = new URL(task.getUrl());
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(10 * 1000);
            connection.setReadTimeout(10 * 1000);
            connection.setRequestMethod("GET");
            // Any status other than 200 is reported as code 104 without reading the body.
            if (connection.getResponseCode() == 200) {
                in = new BufferedInputStream(connection.getInputStream());
                // getContentLength is -1 when the length is unknown, which the completion check
                // below allows for.
                task.setTotalLength(connection.getContentLength());

                // Above Android 10 the file is written through MediaStore into
                // Pictures/PixelsHome/VideoDownload. The task path supplies only the display name,
                // its last slash-separated segment; for example, a/b/clip.mp4 gives clip.mp4.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    String[] dataPaths = task.getPath().split("/");
                    String fileName = dataPaths[dataPaths.length - 1];
                    ContentResolver resolver = ZendevoApplication.getInstance().getContentResolver();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                    contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
                    contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/PixelsHome/VideoDownload" + File.separator);
                    out = resolver.openOutputStream(resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues));
                } else {
                    out = new FileOutputStream(task.getPath());
                }

                // Example: with a 1,000,000-byte body and full 10,240-byte reads, the fraction
                // goes 0.01024, 0.02048, and so on. Each read lifts the whole percentage (1, 2,
                // and so on), so each read sends an event; smaller reads may not.
                byte[] buffer = new byte[10240];
                int len;
                int total = 0;
                float progress = 0;
                // The flag is checked after each read returns, so a cancel stops the loop at most
                // one buffer later and that last buffer is not written.
                while ((len = in.read(buffer)) != -1 && !task.isCancelled()) {
                    out.write(buffer, 0, len);
                    total += len;
                    task.setDownloadedBytes(total);

                    float tmp = total * 1.0f / task.getTotalLength();

                    // The first argument is the previous fraction and the second the new one; the
                    // event fires only when the new fraction reaches a higher whole percent.
                    if (isPercentChanged(progress, tmp)) {
                        callback.onEvent(task, false, false, false, tmp, -1);
                    }
                    progress = tmp;

                }
                // With an unknown length (-1) the whole stream counts as the file. A cancelled loop
                // or a short file gives code 106; the main thread turns a cancelled one into a
                // cancel notification.
                if (task.getTotalLength() == total || (task.getTotalLength() < 0 && !task.isCancelled())) {
                    callback.onEvent(task, false, true, false, 0, -1);
                } else
                    callback.onEvent(task, false, false, true, 0, 106); // 下载错误
            } else {
                callback.onEvent(task, false, false, true, 0, 104);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            callback.onEvent(task, false, false, true, 0, 103);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            callback.onEvent(task, false, false, true, 0, 102);
        } catch (ProtocolException e) {
            callback.onEvent(task, false, false, true, 0, 105);
            e.printStackTrace();
        } catch (IOException e) {
            callback.onEvent(task, false, false, true, 0, 104);
            e.printStackTrace();
        } catch (Exception e) {
            callback.onEvent(task, false, false, true, 0, 104);
            e.printStackTrace();
        } finally {
            // Streams and the connection are released on every outcome; close failures are only
            // printed.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
                if (connection != null) {
                    connection.disconnect();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void run() {
        if (task != null) {
            downloadTask(task);
        }
    }

    /**
     * Compares truncated percentages: 0.011 and 0.019 both give 1, so there is no change, while
     * 0.025 gives 2, which beats 1.
     */
    private boolean isPercentChanged(float tmp, float progress) {
        return (int) (progress * 100) > (int) (tmp * 100);
    }
}
