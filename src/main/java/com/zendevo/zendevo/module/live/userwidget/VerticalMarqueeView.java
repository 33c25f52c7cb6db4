/*
 * Cycles through a list of texts with a ViewFlipper, one TextView per text. Each text enters by
 * sliding up from one full height below and leaves by sliding up one height above. setTextList
 * rebuilds the children and starts the cycle only when there is more than one text.
 */
package com.zendevo.zendevo.module.live.userwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * Shows a list of short texts one after another, each scrolling up into view (the "connecting"
 * hints of the live view).
 */
public class VerticalMarqueeView extends ViewFlipper {
    /**
     * A text stays for three seconds, 500 ms of which are taken by the slide in.
     */
    private static final int INTERVAL_MS = 3000;

    public VerticalMarqueeView(Context context) {
        this(context, null);
    }

    public VerticalMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(INTERVAL_MS);
        // The Y offsets are relative to the view itself: 1 to 0 enters from one height below, and
        // the out animation goes 0 to -1.
        TranslateAnimation in = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 1,
                TranslateAnimation.RELATIVE_TO_SELF, 0);
        in.setDuration(500);
        TranslateAnimation out = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, -1);
        out.setDuration(500);
        setInAnimation(in);
        setOutAnimation(out);
    }

    /** Replaces the texts and starts scrolling through them. */
    public void setTextList(List<String> texts) {
        // Flipping stops before the children are removed, so the flipper does not advance over
        // views that are being replaced.
        stopFlipping();
        removeAllViews();
        // A null list leaves the view empty and still.
        if (texts == null) {
            return;
        }
        for (String text : texts) {
            TextView view = new TextView(getContext());
            view.setText(text);
            view.setGravity(Gravity.CENTER);
            addView(view);
        }
        // A single text is shown without flipping; an empty list adds no views.
        if (texts.size() > 1) {
            startFlipping();
        }
    }

    public void stopScroll() {
        stopFlipping();
    }
}
