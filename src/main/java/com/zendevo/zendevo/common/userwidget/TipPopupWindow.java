/*
 * Shows a full-width text popup below an anchor and dismisses it two seconds after the latest
 * message. Each call cancels the pending dismissal, swaps the text, shows the popup or updates it
 * if already showing, and schedules a fresh dismissal, so messages in quick succession keep it up.
 */
package com.zendevo.zendevo.common.userwidget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The short message a screen shows over its tip bar (the view with id ly_include): the text
 * appears at the anchor and goes away after two seconds.
 */
public class TipPopupWindow extends PopupWindow {
    private static final long SHOW_MILLIS = 2000;

    private final TextView textView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            if (isShowing()) {
                dismiss();
            }
        }
    };

    public TipPopupWindow(Context context) {
        super(context);
        textView = new TextView(context);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setGravity(Gravity.CENTER);
        setContentView(textView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
    }

    public void showMessage(View anchor, int messageId) {
        // An anchor with no window token is not attached, so a popup cannot be shown against it.
        if (anchor == null || anchor.getWindowToken() == null) {
            return;
        }
        handler.removeCallbacks(dismissRunnable);
        textView.setText(messageId);
        if (isShowing()) {
            // Refreshes the popup already on screen for the new text instead of showing it a
            // second time.
            update();
        } else {
            showAsDropDown(anchor);
        }
        handler.postDelayed(dismissRunnable, SHOW_MILLIS);
    }
}
