/*
 * Builds a white panel in code with the detection-area title and an OK button that dismisses it.
 * Creating the content also stores a preference flag saying the help has been shown.
 */
package com.zendevo.zendevo.common.userwidget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendevo.zendevo.prefs.AppPreferences;
import com.generalcomp.pixelshome.R;

/**
 * The help for drawing detection areas. Once shown it is not
 * opened by itself again (the help button still opens it).
 */
public class NoWifiDialog extends Dialog {

    public NoWifiDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 16 dp of padding, converted to pixels with the screen density.
        int pad = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(0xffffffff);
        TextView title = new TextView(getContext());
        title.setText(R.string.setting_specify_detect_area);
        title.setTextColor(0xff222222);
        title.setGravity(Gravity.CENTER);
        root.addView(title);
        Button ok = new Button(getContext());
        ok.setText(R.string.s_ok);
        ok.setOnClickListener(v -> dismiss());
        root.addView(ok);
        setContentView(root);
        // onCreate runs on the first show of each instance, so the flag is written then, not when
        // OK is pressed.
        new AppPreferences(getContext()).setSpecifyDetectionAreaDialog(true);
    }
}
