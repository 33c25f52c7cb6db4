package com.zendevo.zendevo.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.zendevo.zendevo.AppConfig;
import com.generalcomp.pixelshome.R;

/**
 * Status bar colour and height.
 */
public class StatusBarUtil {

    private StatusBarUtil() {
    }

    /** The theme's navigation bar colour with icons that read on it. */
    public static void setupStatusBar(Activity activity) {
        boolean light = AppConfig.ThemeSettings.themeStyle == 0;
        setStatusBarColor(activity, light, light ? R.color.light_navigate_bar_bg : R.color.dark_navigate_bar_bg);
    }

    /** Colours the status bar; lightBar gives dark icons for a light colour. */
    public static void setStatusBarColor(Activity activity, boolean lightBar, int colorId) {
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        window.setStatusBarColor(activity.getResources().getColor(colorId));
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (lightBar) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    /** Height of the status bar in pixels. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
