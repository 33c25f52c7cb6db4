package com.zendevo.zendevo.common.userwidget.gif;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * Plays an animated gif from the resources in a loop, scaled to the size it is given.
 */
@SuppressWarnings("deprecation")
public class GifView extends View {
    private Movie movie;
    private long startTime;
    private int gifWidth;
    private int gifHeight;
    private GifImageType imageType = GifImageType.COVER;

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGifImage(int resId) {
        InputStream in = getResources().openRawResource(resId);
        try {
            movie = Movie.decodeStream(in);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
        startTime = 0;
        requestLayout();
        invalidate();
    }

    /** The size the gif is drawn at. */
    public void setGifSize(int width, int height) {
        gifWidth = width;
        gifHeight = height;
        requestLayout();
    }

    public void setGifImageType(GifImageType type) {
        imageType = type;
        invalidate();
    }

    /** Stops the animation and lets go of the gif. */
    public void release() {
        movie = null;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (gifWidth > 0 && gifHeight > 0) {
            setMeasuredDimension(gifWidth, gifHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Movie current = movie;
        if (current == null || current.width() <= 0 || current.height() <= 0) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (startTime == 0) {
            startTime = now;
        }
        int duration = current.duration() > 0 ? current.duration() : 1000;
        current.setTime((int) ((now - startTime) % duration));
        float sx = (float) getWidth() / current.width();
        float sy = (float) getHeight() / current.height();
        // COVER fills the view; the picture keeps its shape and its overflow is cut off
        float scale = imageType == GifImageType.COVER ? Math.max(sx, sy) : Math.min(sx, sy);
        canvas.save();
        canvas.scale(scale, scale);
        current.draw(canvas, (getWidth() / scale - current.width()) / 2, (getHeight() / scale - current.height()) / 2);
        canvas.restore();
        postInvalidateDelayed(40);
    }

    /** How the gif fills the view. */
    public enum GifImageType {
        COVER
    }
}
