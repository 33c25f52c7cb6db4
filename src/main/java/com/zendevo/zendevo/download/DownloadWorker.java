/*
 * Streams one task's URL (its name) into its path and reports the outcome through the listener. It
 * checks for HTTP 200, records Content-Length as the task's size, and copies the body in
 * 10240-byte reads until end of stream or cancel. It then judges whether the download finished.
 * The finally block closes both streams and disconnects on every path out of run, including the
 * early return.
 */
package com.zendevo.zendevo.download;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Downloads one task (its name is the URL) into its path on an executor thread. Progress goes out
 * as a fraction in (0, 1]; the end as isError (finished); a failure as isDownloading with its
 * code: 102 file, 103 URL, 104 I/O, 106 short or cancelled.
 */
class DownloadWorker implements Runnable {

    private final DownloadTask task;
    private final DownloadListener listener;

    DownloadWorker(DownloadTask task, DownloadListener listener) {
        this.task = task;
        this.listener = listener;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            connection = (HttpURLConnection) new URL(task.getName()).openConnection();
            connection.setConnectTimeout(10 * 1000);
            connection.setReadTimeout(10 * 1000);
            if (connection.getResponseCode() != 200) {
                listener.onStateChanged(task, false, false, true, 0f, connection.getResponseCode());
                return;
            }
            // This is -1 when the server sends no length. That value turns progress off and lets
            // any end of stream count as finished.
            int length = connection.getContentLength();
            task.setSize(length);
            File file = new File(task.getPath());
            if (file.getParentFile() != null) {
                // If the folders can't be made, FileOutputStream throws FileNotFoundException and
                // the run ends with 102.
                file.getParentFile().mkdirs();
            }
            in = new BufferedInputStream(connection.getInputStream());
            out = new FileOutputStream(file);
            byte[] buffer = new byte[10240];
            int len;
            int total = 0;
            int percent = 0;
            // Cancel is checked before each read, so it stops the copy within one buffer and ends
            // as 106.
            while (!task.isCancelled() && (len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                total += len;
                // Progress goes out only when the whole percent rises. With length 200000 and
                // total 10240, 10240*100/200000 = 5 > 0, so 0.0512 goes out and percent becomes 5.
                // The 100L keeps total*100 from overflowing int once total passes about 21 MB.
                if (length > 0 && total * 100L / length > percent) {
                    percent = (int) (total * 100L / length);
                    listener.onStateChanged(task, false, false, false, total * 1.0f / length, -1);
                }
            }
            if (!task.isCancelled() && (length < 0 || total == length)) {
                listener.onStateChanged(task, false, true, false, 0f, -1);
            } else {
                listener.onStateChanged(task, false, false, true, 0f, 106);
            }
        } catch (MalformedURLException e) {
            listener.onStateChanged(task, false, false, true, 0f, 103);
        } catch (FileNotFoundException e) {
            // FileNotFoundException is an IOException, so this catch must stay before the
            // IOException one to keep its own code.
            listener.onStateChanged(task, false, false, true, 0f, 102);
        } catch (IOException e) {
            listener.onStateChanged(task, false, false, true, 0f, 104);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
