/*
 * Builds a dialog in code with a spinner above a text line. prepare() resets it before reuse, and
 * update() switches between loading and a result. A non-loading update schedules a dismiss 1500 ms
 * later, and each prepare or update first cancels any dismiss still pending.
 */
package com.zendevo.zendevo.common.userwidget;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The wait dialog: a spinner with an optional line of text. update(false, text) swaps the
 * spinner for a result text that closes the dialog after a moment.
 */
public class LoadingDialog extends Dialog {
    private static final long RESULT_SHOW_MILLIS = 1500;

    private final ProgressBar progressBar;
    private final TextView messageView;
    /**
     * Bound to the main looper, so the delayed dismiss runs on the UI thread whichever thread
     * posts it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            // Skips the dismiss if the dialog was already closed in the meantime.
            if (isShowing()) {
                dismiss();
            }
        }
    };

    public LoadingDialog(Context context, boolean cancelable) {
        super(context);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(false);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        progressBar = new ProgressBar(context);
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        layout.addView(progressBar);
        layout.addView(messageView);
        setContentView(layout);
    }

    /** Back to the spinner without text, before the dialog is shown again. */
    public void prepare() {
        // Cancels a pending result dismiss, so it cannot close the dialog once it is shown again.
        handler.removeCallbacks(dismissRunnable);
        progressBar.setVisibility(ProgressBar.VISIBLE);
        messageView.setText("");
        messageView.setVisibility(TextView.GONE);
    }

    public void update(boolean loading, String message) {
        handler.removeCallbacks(dismissRunnable);
        progressBar.setVisibility(loading ? ProgressBar.VISIBLE : ProgressBar.GONE);
        messageView.setText(message);
        // Null or empty text hides the message line, so update(true, null) shows only the spinner.
        messageView.setVisibility(message == null || message.length() == 0 ? TextView.GONE : TextView.VISIBLE);
        if (!loading) {
            handler.postDelayed(dismissRunnable, RESULT_SHOW_MILLIS);
        }
    }
}
