// Stand-in for ExoPlayer 2's DefaultTrackSelector (com.google.android.exoplayer2.trackselection,
// not served by Maven Central): it keeps the parameters it is given (the tunneling audio session).
package com.google.android.exoplayer2.trackselection;

import android.content.Context;

/**
 * The selection factory passed to either constructor is ignored and no tracks are ever selected;
 * the real selector uses the factory to choose tracks.
 */
public class DefaultTrackSelector {
    private Parameters parameters = new Parameters(0);

    public DefaultTrackSelector(Context context, AdaptiveTrackSelection.Factory trackSelectionFactory) {
    }

    public DefaultTrackSelector(AdaptiveTrackSelection.Factory trackSelectionFactory) {
    }

    public void setParameters(Parameters parameters) {
        this.parameters = parameters;
    }

    public static final class Parameters {
        public final int tunnelingAudioSessionId;

        Parameters(int tunnelingAudioSessionId) {
            this.tunnelingAudioSessionId = tunnelingAudioSessionId;
        }
    }

    public static final class ParametersBuilder {
        private int tunnelingAudioSessionId;

        public ParametersBuilder(Context context) {
        }

        public ParametersBuilder setTunnelingAudioSessionId(int tunnelingAudioSessionId) {
            this.tunnelingAudioSessionId = tunnelingAudioSessionId;
            return this;
        }

        public Parameters build() {
            return new Parameters(tunnelingAudioSessionId);
        }
    }
}
