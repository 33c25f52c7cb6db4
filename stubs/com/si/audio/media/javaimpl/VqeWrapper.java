/*
 * Stand-in for the native voice quality engine (echo cancellation) wrapper. It passes audio
 * through unchanged; c() releases it.
 */
package com.si.audio.media.javaimpl;

public class VqeWrapper {
    private final int sampleRate;
    private boolean released;

    public VqeWrapper(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    /** Releases the engine. */
    public void c() {
        released = true;
    }
}
