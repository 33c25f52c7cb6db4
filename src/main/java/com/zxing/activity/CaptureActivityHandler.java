/*
 * Two threads work in turn. The main-thread handler asks the camera for one preview frame, routed
 * to the decode thread. That thread replies with success or failure, and the handler then reports
 * the text or asks for another frame, so only one frame is in flight at a time. The running flag
 * and quitSynchronously stop the loop, and the decode thread's looper ends on MSG_QUIT.
 */
package com.zxing.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.zxing.camera.CameraManager;

import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * Runs the scan for a CaptureActivity: starts the camera preview, hands one preview frame at a time
 * to a decode thread and, on the main thread, passes a decoded text to handleDecode or asks for the
 * next frame.
 */
public final class CaptureActivityHandler extends Handler {
    /**
     * MSG_DECODE and MSG_QUIT go to the decode thread; the other two come back to this handler.
     */
    static final int MSG_DECODE = 1;
    static final int MSG_QUIT = 2;
    static final int MSG_DECODE_SUCCEEDED = 3;
    static final int MSG_DECODE_FAILED = 4;

    private final CaptureActivity activity;
    private final CameraManager cameraManager;
    private final DecodeThread decodeThread;
    /**
     * Cleared by quitSynchronously, so that no frame is requested after it.
     */
    private boolean running;

    public CaptureActivityHandler(CaptureActivity activity, Collection<BarcodeFormat> decodeFormats,
                                  Map<DecodeHintType, ?> baseHints, String characterSet,
                                  CameraManager cameraManager) {
        // Bound to the main looper, so handleDecode and drawViewfinder run on the UI thread
        // whatever thread builds this.
        super(Looper.getMainLooper());
        this.activity = activity;
        this.cameraManager = cameraManager;

        // The caller's hints are copied, then POSSIBLE_FORMATS is always overwritten and
        // CHARACTER_SET only when one is given.
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        if (baseHints != null) {
            hints.putAll(baseHints);
        }
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            // device codes are QR codes; the 20-character uid also comes as a bar code
            decodeFormats = EnumSet.of(BarcodeFormat.QR_CODE, BarcodeFormat.CODE_128,
                    BarcodeFormat.CODE_39, BarcodeFormat.EAN_13);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        // The thread starts before the first frame request; getHandler waits until its looper's
        // handler exists.
        decodeThread = new DecodeThread(this, cameraManager, hints);
        decodeThread.start();

        running = true;
        // The preview must be running first, because requestPreviewFrame does nothing unless
        // previewing.
        cameraManager.startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case MSG_DECODE_SUCCEEDED:
                // Line breaks are removed before the text is handed on: "AB\nCD" arrives as
                // "ABCD". No bitmap is passed.
                activity.handleDecode(((Result) message.obj).getText().replaceAll("\n", ""), null);
                // scan on after the tip's two seconds, so that a refused code can be followed by
                // another
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        restartPreviewAndDecode();
                    }
                }, 2000);
                break;
            case MSG_DECODE_FAILED:
                // A failure that comes back after quitting asks for no further frame.
                if (running) {
                    cameraManager.requestPreviewFrame(decodeThread.getHandler(), MSG_DECODE);
                }
                break;
            default:
                break;
        }
    }

    private void restartPreviewAndDecode() {
        if (running) {
            cameraManager.requestPreviewFrame(decodeThread.getHandler(), MSG_DECODE);
            activity.drawViewfinder();
        }
    }

    /** Stops the preview and waits up to half a second for the decode thread to end. */
    public void quitSynchronously() {
        // The flag drops first, so a restart or failure handled after this point requests nothing.
        running = false;
        cameraManager.stopPreview();
        // MSG_QUIT queues behind any pending MSG_DECODE, so a frame already sent is decoded before
        // the looper stops.
        Message.obtain(decodeThread.getHandler(), MSG_QUIT).sendToTarget();
        try {
            // After 500 ms this goes on even if the thread is still decoding.
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Drops any queued success or failure and the pending two-second restart, so none of them
        // reaches the activity.
        removeCallbacksAndMessages(null);
    }

    /** The thread that decodes preview frames with zxing's MultiFormatReader. */
    private static final class DecodeThread extends Thread {
        private final CaptureActivityHandler resultHandler;
        private final CameraManager cameraManager;
        private final MultiFormatReader reader = new MultiFormatReader();
        /**
         * Guards the hand-off of handler from the decode thread to callers of getHandler.
         */
        private final Object lock = new Object();
        private Handler handler;

        DecodeThread(CaptureActivityHandler resultHandler, CameraManager cameraManager,
                     Map<DecodeHintType, Object> hints) {
            this.resultHandler = resultHandler;
            this.cameraManager = cameraManager;
            reader.setHints(hints);
        }

        Handler getHandler() {
            synchronized (lock) {
                // The loop repeats the wait until the handler is set. An interrupt gives null.
                while (handler == null) {
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        return null;
                    }
                }
                return handler;
            }
        }

        @Override
        public void run() {
            Looper.prepare();
            synchronized (lock) {
                // Created after Looper.prepare, so it runs on this thread's looper.
                handler = new Handler(Looper.myLooper()) {
                    @Override
                    public void handleMessage(Message message) {
                        if (message.what == MSG_DECODE) {
                            decode((byte[]) message.obj, message.arg1, message.arg2);
                        } else if (message.what == MSG_QUIT) {
                            Looper.myLooper().quit();
                        }
                    }
                };
                // Wakes every caller waiting in getHandler.
                lock.notifyAll();
            }
            // Blocks until MSG_QUIT quits the looper.
            Looper.loop();
        }

        private void decode(byte[] data, int width, int height) {
            Result result = null;
            try {
                BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(
                        cameraManager.buildLuminanceSource(data, width, height)));
                result = reader.decodeWithState(bitmap);
            } catch (ReaderException | IllegalArgumentException e) {
                // nothing readable in this frame
            } finally {
                // Clears the reader's state between frames, whether or not the decode succeeded.
                reader.reset();
            }
            if (result != null) {
                // Every frame gives exactly one reply, success or failure, which is what keeps one
                // frame in flight.
                Message.obtain(resultHandler, MSG_DECODE_SUCCEEDED, result).sendToTarget();
            } else {
                Message.obtain(resultHandler, MSG_DECODE_FAILED).sendToTarget();
            }
        }
    }
}
