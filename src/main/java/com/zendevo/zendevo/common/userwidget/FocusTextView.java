/*
 * Keeps a one-line text scrolling as a marquee with no repeat limit (-1).
 */
package com.zendevo.zendevo.common.userwidget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/** A one-line text that scrolls (marquee) without needing the focus. */
public class FocusTextView extends TextView {

    public FocusTextView(Context context) {
        this(context, null);
    }

    public FocusTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }

    /**
     * The marquee runs only on a focused view, so always reporting focus keeps it moving without
     * taking real focus.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
