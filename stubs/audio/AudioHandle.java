/* Stand-in for the SDK's audio output handle: it keeps its play state, it plays nothing. */
package audio;

public class AudioHandle {
    private boolean playing;
    private boolean released;

    public void pause() {
        playing = false;
    }

    public void stop() {
        playing = false;
    }

    public void release() {
        playing = false;
        released = true;
    }
}
