/*
 * A themed dialog that, each time its window gains focus, checks whether the decor view was laid
 * out with zero width or height and, if so, requests a new layout pass and logs a debug message.
 */
package com.zendevo.zendevo.common.userwidget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;

import com.zendevo.zendevo.net.log.Logger;

public class RelayoutDialog extends Dialog {
    public RelayoutDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        final Window window = getWindow();
        if(hasFocus && window != null) {

            final View decorView = window.getDecorView();
            if (decorView.getHeight() == 0 || decorView.getWidth() == 0) {
                decorView.requestLayout();
                Logger.debug("TAG", "布局异常，重新布局");
            }
        }
    }
}
