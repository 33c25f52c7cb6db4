/*
 * A themed upgrade notice: the constructor inflates a fixed layout, wires its OK text view to
 * dismiss the dialog, sets that layout as content and fixes the window width at 270 times the
 * value from AppUtils.getDensity.
 */
package com.zendevo.zendevo.common.userwidget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zendevo.zendevo.util.AppUtils;
import com.generalcomp.pixelshome.R;

public class UpgradeTipDialog extends Dialog {

    private View           contentView;
    public TextView        okButton;

    public UpgradeTipDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        contentView = View.inflate(getContext(), R.layout.device_upgrade_tip_dialog, null);
        initViews();
        // initViews finds the button in the inflated view directly, so it can run before
        // setContentView.
        setContentView(contentView);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (AppUtils.getDensity(getContext()) * 270);
        dialogWindow.setAttributes(lp);
    }

    private void initViews() {
        okButton = (TextView) contentView.findViewById(R.id.ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
