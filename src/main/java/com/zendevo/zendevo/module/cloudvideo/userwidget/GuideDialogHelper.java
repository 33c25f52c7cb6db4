/*
 * Runs the one-time gesture guide for cloud history as a chain of full-screen dialogs: date line,
 * then zoom in, zoom out and slide out, each tap dismissing one and opening the next. Each step
 * returns early if the help flag is already set in AppPreferences or its own dialog was already
 * created, so each step shows at most once per helper. Tapping the last step sets the flag and, if
 * the timeline colour note has not been marked, marks it and shows that note. showDateLineGuide
 * starts the chain; the later steps can also be called directly.
 */
package com.zendevo.zendevo.module.cloudvideo.userwidget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.common.userwidget.dialog.ConfigurableDialog;
import com.zendevo.zendevo.prefs.AppPreferences;
import com.generalcomp.pixelshome.R;

public class GuideDialogHelper {

    private Context context;

    private Dialog zoomOutDialog;

    private Dialog dateLineDialog;

    private Dialog zoomInDialog;

    private Dialog slideOutDialog;

    /**
     * Screen density, used to turn dp into pixels: 320 dp at density 3 is 960 px.
     */
    private float density;

    public GuideDialogHelper(Context context){
        this.context = context;
        density = context.getResources().getDisplayMetrics().density;
    }

    // Swallows the back key so the guide can only be left by tapping it
    DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Consumes the first back press so it cannot close the guide; a repeated back event is
            // not consumed.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                return true;
            }
            return false;
        }
    };

    private void showZoomOutGuide() {
        AppPreferences preferences = new AppPreferences(context);
        boolean isShow = preferences.isHelpCloudHistory();
        if (isShow) {
            return;
        }
        // The dialog field is never cleared, so a step that was created once is not shown again by
        // this helper.
        if (null != zoomOutDialog) {
            return;
        }
        zoomOutDialog = new Dialog(context, R.style.guide_dialog_fullscreen);
        zoomOutDialog.setContentView(R.layout.dialog_help_history_zoom_out);
        zoomOutDialog.setOnKeyListener(keyListener);
        zoomOutDialog.findViewById(R.id.ll_guide_home_slide).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                zoomOutDialog.dismiss();
                showSlideOutGuide();
            }
        });
        zoomOutDialog.show();
    }

    public void showDateLineGuide() {
        AppPreferences preferences = new AppPreferences(context);
        boolean isShow = preferences.isHelpCloudHistory();
        if (isShow) {
            return;
        }
        if (null != dateLineDialog) {
            return;
        }
        dateLineDialog = new Dialog(context, R.style.guide_dialog_fullscreen);
        dateLineDialog.setContentView(R.layout.dialog_help_history_date_line);
        dateLineDialog.setOnKeyListener(keyListener);
        dateLineDialog.findViewById(R.id.ll_guide_home_slide).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dateLineDialog.dismiss();
                showZoomInGuide();
            }
        });
        dateLineDialog.show();
    }

    public void showSlideOutGuide() {
        AppPreferences preferences = new AppPreferences(context);
        boolean isShow = preferences.isHelpCloudHistory();
        if (isShow) {
            return;
        }
        if (null != slideOutDialog) {
            return;
        }

        slideOutDialog = new Dialog(context, R.style.guide_dialog_fullscreen);
        slideOutDialog.setContentView(R.layout.dialog_help_history_slide_out);
        slideOutDialog.setOnKeyListener(keyListener);
        slideOutDialog.findViewById(R.id.ll_guide_home_slide).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                slideOutDialog.dismiss();
                // The help flag is saved through the application instance rather than the dialog's
                // context.
                AppPreferences preferences = new AppPreferences(ZendevoApplication.getInstance());
                preferences.setHelpCloudHistory(true);

                // The note is marked before it is shown, so it appears at most once even if this
                // dialog is shown again.
                if (!preferences.isTimelineColorUpdateNote()) {
                    preferences.markTimelineColorUpdated();

                    showTimelineColorNote();
                }
            }
        });
        slideOutDialog.show();
    }

    public void showTimelineColorNote() {
        ConfigurableDialog.Builder builder = new ConfigurableDialog.Builder(context);
        builder.setLayoutId(R.layout.dialog_timeline_color_note);
        // 320 dp wide, with the height wrapping the content.
        builder.setWindowSize((int) (density * 320), ViewGroup.LayoutParams.WRAP_CONTENT);
        ConfigurableDialog dialog = builder.create();
        // The OK button only dismisses the note; nothing else is saved.
        dialog.setOnClickListener(R.id.tv_timeline_update_note_ok, view -> {
            dialog.dismiss();
        });

        dialog.show();
    }

    public void showZoomInGuide() {
        AppPreferences preferences = new AppPreferences(context);
        boolean isShow = preferences.isHelpCloudHistory();
        if (isShow) {
            return;
        }
        if (null != zoomInDialog) {
            return;
        }

        zoomInDialog = new Dialog(context, R.style.guide_dialog_fullscreen);
        zoomInDialog.setContentView(R.layout.dialog_help_history_zoom_in);
        zoomInDialog.setOnKeyListener(keyListener);
        zoomInDialog.findViewById(R.id.ll_guide_home_slide).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                zoomInDialog.dismiss();
                showZoomOutGuide();
            }
        });
        zoomInDialog.show();
    }
}
