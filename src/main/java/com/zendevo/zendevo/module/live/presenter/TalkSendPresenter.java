package com.zendevo.zendevo.module.live.presenter;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.SystemClock;

import com.ellara.sdk.ipc.EllaRaJNI;
import com.si.audio.media.javaimpl.VqeWrapper;
import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.net.log.Logger;

import audio.AudioHandle;

/**
 * Sends the phone's microphone to the camera while talk is open: a worker thread records 16-bit
 * PCM at 8 kHz and hands each block to the SDK, and reports the loudness (0-100) of each block to
 * the level listener on the main thread. With echo handling (aecEnabled) the platform echo canceler of the
 * AecProcessor is attached to the recording.
 */
public class TalkSendPresenter {
    private static final int SAMPLE_RATE = 8000;
    /** 40 ms of 16-bit mono samples. */
    private static final int BLOCK_BYTES = 640;

    /** Loudness of the talk, for the talk indicator. */
    public interface VolumeListener {
        void onLevel(int level);
    }

    private final int handlerNo;
    private final boolean aecEnabled;
    private final AecProcessor aecProcessor;
    private VolumeListener levelListener;
    private volatile boolean running;
    private volatile Thread worker;
    /** Worker whose recording the echo canceler is attached to. */
    private Thread aecOwner;

    /** For devices whose echo is removed by the VqeWrapper engine on the audio path. */
    public TalkSendPresenter(int handlerNo, AudioHandle audioHandle, boolean aecEnabled, VqeWrapper vqeWrapper) {
        this(handlerNo, aecEnabled, null);
    }

    public TalkSendPresenter(int handlerNo, AudioHandle audioHandle, boolean aecEnabled, AecProcessor aecProcessor) {
        this(handlerNo, aecEnabled, aecProcessor);
    }

    private TalkSendPresenter(int handlerNo, boolean aecEnabled, AecProcessor aecProcessor) {
        this.handlerNo = handlerNo;
        this.aecEnabled = aecEnabled;
        this.aecProcessor = aecProcessor;
    }

    public void setLevelListener(VolumeListener listener) {
        this.levelListener = listener;
    }

    /** Starts sending; doorbell sends through the doorbell talk channel. */
    public synchronized void start(final boolean doorbell) {
        if (running) {
            return;
        }
        running = true;
        worker = new Thread(() -> record(doorbell), "talk-" + handlerNo);
        worker.start();
    }

    public synchronized void stop() {
        running = false;
        if (worker != null) {
            worker.interrupt();
            worker = null;
        }
    }

    private void record(boolean doorbell) {
        int minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord recorder;
        try {
            recorder = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, BLOCK_BYTES * 4));
        } catch (Exception e) {
            Logger.error("TalkSendPresenter", "no microphone" + ": " + e);
            running = false;
            return;
        }
        synchronized (this) {
            if (aecEnabled && aecProcessor != null && worker == Thread.currentThread()) {
                aecProcessor.attach(recorder.getAudioSessionId());
                aecOwner = Thread.currentThread();
            }
        }
        byte[] block = new byte[BLOCK_BYTES];
        try {
            recorder.startRecording();
            while (running && worker == Thread.currentThread()) {
                int read = recorder.read(block, 0, block.length);
                if (read <= 0) {
                    SystemClock.sleep(20);
                    continue;
                }
                if (doorbell) {
                    EllaRaJNI.doorBellSendTalkData(handlerNo, block, read);
                } else {
                    EllaRaJNI.SendTalkData(handlerNo, block, read);
                }
                VolumeListener listener = levelListener;
                if (listener != null) {
                    int level = level(block, read);
                    AppConfig.mainHandler.post(() -> listener.onLevel(level));
                }
            }
        } catch (Exception e) {
            Logger.error("TalkSendPresenter", "record" + ": " + e);
        } finally {
            synchronized (this) {
                if (aecProcessor != null && aecOwner == Thread.currentThread()) {
                    aecProcessor.detach();
                    aecOwner = null;
                }
            }
            recorder.release();
        }
    }

    /** Root mean square of the little-endian 16-bit samples, scaled to 0-100. */
    static int level(byte[] pcm, int length) {
        int samples = length / 2;
        if (samples == 0) {
            return 0;
        }
        double sum = 0;
        for (int i = 0; i < samples; i++) {
            short sample = (short) ((pcm[2 * i] & 0xff) | (pcm[2 * i + 1] << 8));
            sum += (double) sample * sample;
        }
        double rms = Math.sqrt(sum / samples);
        return (int) Math.min(100, rms * 100 / 32768 * 4);
    }
}
