package com.zendevo.zendevo.module.setting.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The value label that rides above a seek bar's thumb: setText moves the label to where a
 * progress of 0..100 puts the thumb and shows the given text.
 */
public class SeekbarTextView extends FrameLayout {
    private static final int MAX = 100;
    private final TextView label;
    private int progress;

    public SeekbarTextView(Context context) {
        this(context, null);
    }

    public SeekbarTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setText(int progress, String text) {
        this.progress = Math.max(0, Math.min(MAX, progress));
        label.setText(text);
        place();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        place();
    }

    private void place() {
        int room = getWidth() - getPaddingLeft() - getPaddingRight() - label.getWidth();
        label.setTranslationX(room <= 0 ? 0 : (float) room * progress / MAX);
    }
}
