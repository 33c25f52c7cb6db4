package com.zendevo.zendevo.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.Window;

import com.zendevo.zendevo.AppConfig;
import com.generalcomp.pixelshome.R;

import java.io.Serializable;
import java.util.Map;

/**
 * Opens the app's screens and sets up their windows.
 * navigate: start cls; finish the caller if finish is set; slide in (right to left) if animate is set.
 * navigateWithExtras: the same with every entry of extras put on the intent.
 */
public class ActivityNavigator {

    private ActivityNavigator() {
    }

    public static void navigate(Context context, Class<?> cls, boolean finish) {
        navigate(context, cls, finish, true);
    }

    public static void navigate(Context context, Class<?> cls, boolean finish, boolean animate) {
        navigateWithExtras(context, cls, finish, null, animate);
    }

    public static void navigateWithExtras(Context context, Class<?> cls, boolean finish, Map<String, ?> extras) {
        navigateWithExtras(context, cls, finish, extras, true);
    }

    public static void navigateWithExtras(Context context, Class<?> cls, boolean finish, Map<String, ?> extras, boolean animate) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, cls);
        if (extras != null) {
            putExtras(intent, extras);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (animate) {
                activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
            if (finish) {
                activity.finish();
            }
        }
    }

    private static void putExtras(Intent intent, Map<String, ?> extras) {
        for (Map.Entry<String, ?> entry : extras.entrySet()) {
            Object value = entry.getValue();
            String key = entry.getKey();
            if (value instanceof String) {
                intent.putExtra(key, (String) value);
            } else if (value instanceof Integer) {
                intent.putExtra(key, (Integer) value);
            } else if (value instanceof Boolean) {
                intent.putExtra(key, (Boolean) value);
            } else if (value instanceof Long) {
                intent.putExtra(key, (Long) value);
            } else if (value instanceof Bundle) {
                intent.putExtra(key, (Bundle) value);
            } else if (value instanceof Parcelable) {
                intent.putExtra(key, (Parcelable) value);
            } else if (value instanceof Serializable) {
                intent.putExtra(key, (Serializable) value);
            } else if (value != null) {
                intent.putExtra(key, value.toString());
            }
        }
    }

    /**
     * Sets up the window of a screen: with themedBar the status bar takes the navigation bar's
     * colour of the theme and dark or light icons to match; with drawBehind the content is laid
     * out under a transparent status bar.
     */
    public static void setStatusBar(Activity activity, boolean themedBar, boolean drawBehind) {
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (drawBehind) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (themedBar) {
            window.setStatusBarColor(activity.getResources().getColor(
                    AppConfig.ThemeSettings.themeStyle == 0 ? R.color.light_main_bg : R.color.dark_main_bg));
        }
        if (themedBar) {
            if (AppConfig.ThemeSettings.themeStyle == 0) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
        }
        decor.setSystemUiVisibility(flags);
    }

    /**
     * True when the theme follows the system and the system's night mode is no longer the one
     * in lastUiMode (night bits); with recreate set the screen is then rebuilt, with finish set
     * it is closed.
     */
    public static boolean checkUiMode(Activity activity, int lastUiMode, boolean recreate, boolean finish) {
        if (AppConfig.ThemeSettings.appThemeMode != 0) {
            return false;
        }
        int uiMode = activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (uiMode == lastUiMode) {
            return false;
        }
        if (recreate) {
            activity.recreate();
        } else if (finish) {
            activity.finish();
        }
        return true;
    }

    /**
     * On a configuration change of a screen whose theme follows the system: takes the system's
     * night mode as the theme style and restarts the screen when the style changed.
     */
    public static void handleConfigurationChanged(Activity activity, Class<?> cls) {
        if (AppConfig.ThemeSettings.appThemeMode != 0) {
            return;
        }
        int uiMode = activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        int style = uiMode == Configuration.UI_MODE_NIGHT_YES ? 1 : 0;
        if (style != AppConfig.ThemeSettings.themeStyle) {
            AppConfig.ThemeSettings.themeStyle = style;
            AppConfig.ThemeSettings.resetVariableColor();
            Intent intent = new Intent(activity, cls);
            if (activity.getIntent() != null && activity.getIntent().getExtras() != null) {
                intent.putExtras(activity.getIntent().getExtras());
            }
            activity.finish();
            activity.startActivity(intent);
            activity.overridePendingTransition(0, 0);
        }
    }
}
