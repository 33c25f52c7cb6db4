package com.zendevo.zendevo.global;

import android.content.Context;
import android.content.res.Configuration;

import com.zendevo.zendevo.prefs.AppPreferences;

/**
 * The app's theme. appThemeMode: 0 follows the system, 1 light, 2 dark; themeStyle: 0 light,
 * 1 dark (what the screens draw); essentialColorMode: 0..2, the accent colour picked on the theme
 * screen; variableColorNor: that accent as "#AARRGGBB" for the current style.
 */
public class ThemeSettings {
    public static int appThemeMode;
    public static int themeStyle;
    public static int essentialColorMode;
    public static String variableColorNor = "#FF1976D2";

    // accent colours: [essentialColorMode][themeStyle]
    private static final String[][] ACCENT_COLORS = {
            {"#FF1976D2", "#FF64B5F6"},
            {"#FF0097A7", "#FF4DD0E1"},
            {"#FFF57C00", "#FFFFB74D"},
    };

    /** Reads the saved mode and colour and works out the style (the system's for mode 0). */
    public static void load(Context context) {
        AppPreferences preferences = new AppPreferences(context);
        appThemeMode = preferences.getAppThemeMode();
        essentialColorMode = preferences.getEssentialColorMode();
        if (appThemeMode == 1) {
            themeStyle = 0;
        } else if (appThemeMode == 2) {
            themeStyle = 1;
        } else {
            int uiMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            themeStyle = uiMode == Configuration.UI_MODE_NIGHT_YES ? 1 : 0;
        }
        resetVariableColor();
    }

    /** Sets variableColorNor from essentialColorMode and themeStyle. */
    public static void resetVariableColor() {
        int mode = essentialColorMode < 0 || essentialColorMode >= ACCENT_COLORS.length ? 0 : essentialColorMode;
        variableColorNor = ACCENT_COLORS[mode][themeStyle == 1 ? 1 : 0];
    }
}
