package com.zendevo.zendevo.module.live.presenter;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.SystemClock;

import com.ellara.sdk.ipc.EllaRaJNI;
import com.ivyio.sdk.FrameData;
import com.si.audio.media.javaimpl.VqeWrapper;
import com.zendevo.zendevo.net.log.Logger;

import audio.AudioHandle;

/**
 * Plays the live sound of a camera: a worker thread pulls the device's audio frames (16-bit PCM,
 * 8 kHz, mono) from the SDK and writes them to an AudioTrack until stop(). With echo handling
 * (aecEnabled) the sound goes to the voice-call stream, which the echo canceler of the talk
 * references.
 */
public class LiveAudioStreamer {
    private static final int SAMPLE_RATE = 8000;

    private final int handlerNo;
    private final AudioHandle audioHandle;
    private final boolean aecEnabled;
    private volatile boolean running;
    private Thread worker;

    /** The echo engine is shared with the talk task, which applies it to the microphone. */
    public LiveAudioStreamer(int handlerNo, AudioHandle audioHandle, boolean aecEnabled, VqeWrapper vqeWrapper) {
        this(handlerNo, audioHandle, aecEnabled);
    }

    /** The echo canceler is shared with the talk task, which attaches it to the microphone. */
    public LiveAudioStreamer(int handlerNo, AudioHandle audioHandle, boolean aecEnabled, AecProcessor aecProcessor) {
        this(handlerNo, audioHandle, aecEnabled);
    }

    private LiveAudioStreamer(int handlerNo, AudioHandle audioHandle, boolean aecEnabled) {
        this.handlerNo = handlerNo;
        this.audioHandle = audioHandle;
        this.aecEnabled = aecEnabled;
    }

    public synchronized void start() {
        if (running) {
            return;
        }
        running = true;
        worker = new Thread(this::play, "live-audio-" + handlerNo);
        worker.start();
    }

    public synchronized void stop() {
        running = false;
        if (audioHandle != null) {
            audioHandle.stop();
        }
        if (worker != null) {
            worker.interrupt();
            worker = null;
        }
    }

    private void play() {
        int stream = aecEnabled ? AudioManager.STREAM_VOICE_CALL : AudioManager.STREAM_MUSIC;
        int minSize = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioTrack track = new AudioTrack(stream, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, 2048), AudioTrack.MODE_STREAM);
        try {
            track.play();
            FrameData frame = new FrameData();
            while (running) {
                int ret = EllaRaJNI.GetAudioData(handlerNo, frame);
                if (ret == 0 && frame.data != null) {
                    int length = frame.dataLen > 0 ? Math.min(frame.dataLen, frame.data.length) : frame.data.length;
                    track.write(frame.data, 0, length);
                } else {
                    SystemClock.sleep(20);
                }
            }
        } catch (Exception e) {
            Logger.error("LiveAudioStreamer", "play" + ": " + e);
        } finally {
            track.release();
        }
    }
}
