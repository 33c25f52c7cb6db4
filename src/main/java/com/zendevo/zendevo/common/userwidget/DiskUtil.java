package com.zendevo.zendevo.common.userwidget;

import android.app.Activity;
import android.content.Context;
import android.os.StatFs;
import android.util.DisplayMetrics;

import com.zendevo.zendevo.AppConfig;

import java.io.File;

/**
 * Free space where the app keeps its files, and the screen size.
 */
public class DiskUtil {
    private static File storageDir;

    private DiskUtil() {
    }

    /** Takes the app's file folder as the place whose space is measured. */
    public static void init(Context context) {
        File dir = context.getExternalFilesDir(null);
        storageDir = dir != null ? dir : context.getFilesDir();
    }

    /** Bytes free for the app's files. */
    public static long getAvailableSize() {
        File dir = AppConfig.storageRoot != null ? new File(AppConfig.storageRoot) : storageDir;
        while (dir != null && !dir.exists()) {
            dir = dir.getParentFile();
        }
        if (dir == null) {
            return 0;
        }
        StatFs stat = new StatFs(dir.getPath());
        return stat.getAvailableBytes();
    }

    /** {width, height} of the screen in pixels. */
    public static int[] getScreenSize(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
