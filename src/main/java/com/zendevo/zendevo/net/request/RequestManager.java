/*
 * A builder registers a request under a new integer code, and execute moves it from the built map
 * to the running list and hands it to a pool of four daemon threads. Each task resolves the
 * endpoint, makes the HTTP call, parses the JSON under one global lock and posts the outcome to
 * the main thread. There it is delivered only if the task is still in the running list and not
 * cancelled. The built map and running list are guarded by the manager's monitor, so a code runs
 * at most once, and a cancel that lands before the main thread runs the delivery suppresses it.
 */
package com.zendevo.zendevo.net.request;

import android.os.Handler;
import android.os.Looper;

import com.zendevo.zendevo.net.log.Logger;

import json.core.JsonResult;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Sends requests to the cloud over HTTP, parses the replies one at a time and hands each reply to
 * the request's listener on the main thread.
 *
 * Use: {@code int code = RequestManager.createRequest(listener, request).build();} then
 * {@code RequestManager.getInstance().execute(code)} or {@code execute(code, tag)}; a tag lets
 * {@link #cancelByTag(String)} drop every request sent under it that has not been answered yet.
 */
public class RequestManager {

    private static final String TAG = "RequestManager";
    /**
     * Used for both the connect and the read timeout of every call.
     */
    private static final int TIMEOUT_MS = 15000;
    private static final RequestManager INSTANCE = new RequestManager();
    /**
     * Static, so parses of all requests are serialized together, not per request.
     */
    private static final Object PARSE_LOCK = new Object();

    /**
     * Codes start at 1 and only grow, so a code is never handed out twice.
     */
    private final AtomicInteger nextCode = new AtomicInteger(1);
    /**
     * Stamped on each task at send time so that tasks of equal priority leave the queue in the
     * order they were sent.
     */
    private final AtomicInteger sequence = new AtomicInteger();
    /**
     * Holds built but not yet executed tasks; execute removes the entry.
     */
    private final Map<Integer, Task> built = new HashMap<Integer, Task>();
    /**
     * Holds tasks that were sent and have neither been delivered nor cancelled; finish and the
     * cancel methods remove them.
     */
    private final List<Task> running = new ArrayList<Task>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The queue orders waiting tasks by Task.compareTo, so priority only matters once all four
     * threads are busy and tasks wait; each runnable passed in is a Task, which the priority queue
     * needs in order to compare.
     */
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(4, 4, 30, TimeUnit.SECONDS,
            new PriorityBlockingQueue<Runnable>(), new ThreadFactory() {
                @Override
                public Thread newThread(Runnable runnable) {
                    Thread thread = new Thread(runnable, "RequestManager");
                    thread.setDaemon(true);
                    return thread;
                }
            });

    private RequestManager() {
        // Lets idle threads end after 30 seconds, so no threads are kept while nothing is being
        // sent.
        executor.allowCoreThreadTimeOut(true);
    }

    public static RequestManager getInstance() {
        return INSTANCE;
    }

    /** Starts a request whose reply goes to the listener (which may be null). */
    public static Builder createRequest(ResponseListener listener, Request request) {
        return new Builder(listener, request);
    }

    /**
     * Starts a request sent with the given HTTP method, one of com.android.volley.Request.Method
     * (GET 0, POST 1, PUT 2, DELETE 3, PATCH 7).
     */
    public static Builder createRequest(int method, ResponseListener listener, Request request) {
        // For example, a method of 3 sends the request as DELETE whether or not it has parameters.
        Builder builder = new Builder(listener, request);
        builder.method = method;
        return builder;
    }

    /** Starts an ApiMapRequest whose reply goes to the callback. */
    public static Builder createRequest(final RequestCallback callback, ApiMapRequest request) {
        // The casts hold because the listener gets back the same ApiMapRequest that was passed in.
        return new Builder(new ResponseListener() {
            @Override
            public void onResponseSucceed(Request request, Object result) {
                callback.onSuccess((ApiMapRequest) request, result);
            }

            @Override
            public void onResponseFailed(Request request, int errorCode, String errorMsg) {
                callback.onError((ApiMapRequest) request, errorCode, errorMsg);
            }
        }, request);
    }

    public static class Builder {
        private final ResponseListener listener;
        private final Request request;
        private com.android.volley.Request.Priority priority = com.android.volley.Request.Priority.NORMAL;
        /**
         * -1 matches none of the method constants, so methodName picks POST or GET by whether
         * there are parameters.
         */
        private int method = -1;

        Builder(ResponseListener listener, Request request) {
            this.listener = listener;
            this.request = request;
        }

        /** Requests of higher priority leave the queue first. */
        public Builder setPriority(com.android.volley.Request.Priority priority) {
            this.priority = priority;
            return this;
        }

        /** Makes the request ready to send and returns the code that execute takes. */
        public int build() {
            return INSTANCE.register(new Task(request, listener, priority, method));
        }
    }

    private synchronized int register(Task task) {
        // Runs under the manager lock together with the map update, so two builds at once get
        // distinct codes.
        int code = nextCode.getAndIncrement();
        built.put(code, task);
        return code;
    }

    /** Sends the built request with this code. */
    public void execute(int requestCode) {
        execute(requestCode, null);
    }

    /** Sends the built request with this code under a tag that cancelByTag takes. */
    public void execute(int requestCode, String tag) {
        Task task;
        synchronized (this) {
            // Removing the entry makes a second execute with the same code find nothing and only
            // log an error.
            task = built.remove(requestCode);
            if (task == null) {
                Logger.error(TAG, "no request built with code " + requestCode);
                return;
            }
            task.tag = tag;
            // Set before the task is queued; compareTo reads it for tie-breaks.
            task.order = sequence.getAndIncrement();
            running.add(task);
        }
        // Called outside the lock; the task is already in running, so a cancel that comes now
        // still reaches it.
        executor.execute(task);
    }

    /** Drops every request sent under the tag that has not been answered: no listener hears of it. */
    public void cancelByTag(String tag) {
        if (tag == null) {
            return;
        }
        synchronized (this) {
            // Iterates over a copy because matching tasks are removed from running inside the
            // loop.
            for (Task task : new ArrayList<Task>(running)) {
                if (tag.equals(task.tag)) {
                    task.cancel();
                    running.remove(task);
                }
            }
        }
    }

    /** Drops every request that has not been answered. */
    public void cancelAll() {
        synchronized (this) {
            for (Task task : running) {
                task.cancel();
            }
            running.clear();
        }
    }

    private synchronized boolean finish(Task task) {
        // True only once per task and only if it was not cancelled; a task already removed by
        // cancelByTag gives false and its reply is dropped.
        return running.remove(task) && !task.canceled;
    }

    private void deliver(final Task task, final boolean success, final Object result, final int errorCode, final String errorMsg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Checked on the main thread at delivery time, so a cancel made after the worker
                // finished but before this runs still suppresses the listener.
                if (!finish(task) || task.listener == null) {
                    return;
                }
                if (success) {
                    task.listener.onResponseSucceed(task.request, result);
                } else {
                    task.listener.onResponseFailed(task.request, errorCode, errorMsg);
                }
            }
        });
    }

    private static final class Task implements Runnable, Comparable<Task> {
        final Request request;
        final ResponseListener listener;
        final com.android.volley.Request.Priority priority;
        final int method;
        String tag;
        int order;
        volatile boolean canceled;
        /**
         * Set by the worker thread and read by cancel on another thread, hence volatile.
         */
        volatile HttpURLConnection connection;

        Task(Request request, ResponseListener listener, com.android.volley.Request.Priority priority, int method) {
            this.request = request;
            this.method = method;
            this.listener = listener;
            this.priority = priority;
        }

        void cancel() {
            canceled = true;
            HttpURLConnection conn = connection;
            if (conn != null) {
                // Disconnecting makes a blocked read on the worker thread fail, which the catch in
                // run passes over for a cancelled task.
                conn.disconnect();
            }
        }

        @Override
        public int compareTo(Task other) {
            // Volley's Priority ordinals rise from LOW to IMMEDIATE; a HIGH task (2) against a
            // NORMAL one (1) gives 1 - 2 = -1, so the HIGH task is taken first, and equal
            // priorities fall back to send order.
            int byPriority = other.priority.ordinal() - priority.ordinal();
            return byPriority != 0 ? byPriority : order - other.order;
        }

        @Override
        public void run() {
            if (canceled) {
                return;
            }
            // Null when no role method returned a value containing "://".
            String endpoint = request.resolvedEndpoint();
            if (endpoint == null) {
                INSTANCE.deliver(this, false, null, -1, "no endpoint for " + request.getEntityName());
                return;
            }
            String body;
            try {
                // ApiMapRequest parameters go as a JSON body, all others as a form body.
                body = call(endpoint, method, request.resolvedParams(), request instanceof ApiMapRequest);
            } catch (HttpError e) {
                INSTANCE.deliver(this, false, null, e.status, e.getMessage());
                return;
            } catch (IOException | RuntimeException e) {
                // A cancel disconnects the call from another thread, which may surface here.
                if (!canceled) {
                    Logger.error(TAG, request.getEntityName() + " " + e);
                    INSTANCE.deliver(this, false, null, -1, String.valueOf(e.getMessage()));
                }
                return;
            }
            // A cancel during the call discards the body without any delivery.
            if (canceled) {
                return;
            }
            JsonResult json;
            try {
                json = new JsonResult(body);
            } catch (RuntimeException e) {
                INSTANCE.deliver(this, false, null, -1, "not JSON: " + body);
                return;
            }
            Object result;
            // Replies are parsed one at a time: parsers merge into the shared lists of AppConfig
            // (two device list queries at once would add each new device twice).
            synchronized (PARSE_LOCK) {
                try {
                    // An exception thrown by a parser is treated like a null result.
                    result = request.parseResponse(json);
                } catch (RuntimeException e) {
                    Logger.error(TAG, request.getEntityName() + " parse: " + e);
                    result = null;
                }
            }
            // A null result is a failure, which is why request classes return 0 for a success that
            // has nothing else to give.
            if (result != null) {
                INSTANCE.deliver(this, true, result, 0, null);
            } else {
                // A reply such as errorCode "0102" with failureDetails "x" reaches
                // onResponseFailed as 102 and "x".
                INSTANCE.deliver(this, false, null, errorCodeOf(json), json.isNull("failureDetails") ? "" : json.getString("failureDetails"));
            }
        }

        /**
         * Without a given method, a request with parameters is a POST and one without a GET. PATCH,
         * which HttpURLConnection lacks, goes as a POST with X-HTTP-Method-Override.
         */
        private String call(String endpoint, int method, Map<String, ?> params, boolean jsonBody) throws IOException {
            HttpURLConnection conn = (HttpURLConnection) new URL(endpoint).openConnection();
            // Published so that cancel on another thread can disconnect this call.
            connection = conn;
            try {
                conn.setConnectTimeout(TIMEOUT_MS);
                conn.setReadTimeout(TIMEOUT_MS);
                String verb = methodName(method, params != null);
                if ("PATCH".equals(verb)) {
                    conn.setRequestProperty("X-HTTP-Method-Override", "PATCH");
                    verb = "POST";
                }
                conn.setRequestMethod(verb);
                // Parameters travel only in a body, so a GET request sends none of them.
                if (params != null && !"GET".equals(verb)) {
                    byte[] out;
                    if (jsonBody) {
                        out = new JsonResult(params).toString().getBytes("UTF-8");
                        conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    } else {
                        out = formEncode(params).getBytes("UTF-8");
                        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                    }
                    conn.setDoOutput(true);
                    OutputStream os = conn.getOutputStream();
                    try {
                        os.write(out);
                    } finally {
                        os.close();
                    }
                }
                int status = conn.getResponseCode();
                // For a status of 400 or more the body is read from the error stream, which may be
                // null; that case gives empty text.
                InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
                String text = in == null ? "" : read(in);
                if (status >= 400) {
                    // The HTTP status becomes the listener's error code; a 401 reply, for example,
                    // is delivered as 401 with the error body as the message.
                    throw new HttpError(status, text);
                }
                return text;
            } finally {
                conn.disconnect();
                // Cleared so that a later cancel does not disconnect a connection that is already
                // closed.
                connection = null;
            }
        }
    }

    private static String methodName(int method, boolean hasParams) {
        switch (method) {
            case com.android.volley.Request.Method.GET:
                return "GET";
            case com.android.volley.Request.Method.POST:
                return "POST";
            case com.android.volley.Request.Method.PUT:
                return "PUT";
            case com.android.volley.Request.Method.DELETE:
                return "DELETE";
            case com.android.volley.Request.Method.PATCH:
                return "PATCH";
            default:
                return hasParams ? "POST" : "GET";
        }
    }

    private static final class HttpError extends IOException {
        final int status;

        HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** The envelope's errorCode as a number (leading zeros dropped), or -1 when it is not one. */
    static int errorCodeOf(JsonResult json) {
        if (json.isNull("errorCode")) {
            return -1;
        }
        try {
            // An errorCode of " 17 " gives 17; one such as "E12" gives -1.
            return Integer.parseInt(json.getString("errorCode").trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String formEncode(Map<String, ?> params) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Keys and values are URL-encoded and a null value is sent as empty; a map a=1, b=null
            // gives "a=1&b=", in the map's iteration order.
            sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue() == null ? "" : String.valueOf(entry.getValue()), "UTF-8"));
        }
        return sb.toString();
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // Stops once read returns -1 at the end of the stream.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            // The bytes are decoded as UTF-8 whatever charset the server declared.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
