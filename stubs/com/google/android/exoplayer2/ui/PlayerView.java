// Stand-in for ExoPlayer 2's PlayerView (com.google.android.exoplayer2.ui, not served by Maven
// Central). A FrameLayout with a TextureView as the video surface and a shutter that covers it
// until the player is ready. Views with the ids exo_play and exo_pause placed inside it act as
// its controls: play shows while the player does not play, pause while it plays.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Player;

public class PlayerView extends FrameLayout {
    private final TextureView surfaceView;
    private final View shutterView;
    private Player player;
    private boolean useController = true;

    private final Player.EventListener listener = new Player.EventListener() {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            updateViews();
        }
    };

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        surfaceView = new TextureView(context);
        addView(surfaceView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        shutterView = new View(context);
        shutterView.setBackgroundColor(0xff000000);
        addView(shutterView, 1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        updateViews();
    }

    public void setPlayer(Player player) {
        if (this.player != null) {
            this.player.removeListener(listener);
        }
        this.player = player;
        if (player != null) {
            player.addListener(listener);
        }
        updateViews();
    }

    public Player getPlayer() {
        return player;
    }

    public void setShutterBackgroundColor(int color) {
        shutterView.setBackgroundColor(color);
    }

    public void setUseController(boolean useController) {
        this.useController = useController;
        updateViews();
    }

    public View getVideoSurfaceView() {
        return surfaceView;
    }

    /** Resumes a GL video surface in the library; the TextureView surface here needs nothing. */
    public void onResume() {
    }

    private void updateViews() {
        int state = player == null ? Player.STATE_IDLE : player.getPlaybackState();
        shutterView.setVisibility(state == Player.STATE_READY || state == Player.STATE_ENDED ? GONE : VISIBLE);
        boolean playing = player != null && player.getPlayWhenReady()
                && state != Player.STATE_IDLE && state != Player.STATE_ENDED;
        showControl("exo_play", useController && !playing);
        showControl("exo_pause", useController && playing);
    }

    private void showControl(String idName, boolean show) {
        int id = getResources().getIdentifier(idName, "id", getContext().getPackageName());
        View control = id == 0 ? null : findViewById(id);
        if (control != null) {
            control.setVisibility(show ? VISIBLE : GONE);
        }
    }
}
