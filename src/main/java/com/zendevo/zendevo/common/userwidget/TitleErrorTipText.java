package com.zendevo.zendevo.common.userwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The device list's tip line under the title: an error (a message or a string resource code) or
 * an advertisement text. pauseTip hides it while the screen is paused.
 */
public class TitleErrorTipText extends FocusTextView {

    public TitleErrorTipText(Context context) {
        super(context);
    }

    public TitleErrorTipText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the string resource whose id is the code. */
    public void showErrorCode(int code) {
        showErrorText(getResources().getString(code));
    }

    public void showErrorText(String msg) {
        setText(msg);
        setVisibility(View.VISIBLE);
    }

    public void showAdText(String msg) {
        setText(msg);
        setVisibility(View.VISIBLE);
    }

    public void pauseTip() {
        setVisibility(View.GONE);
    }
}
