/*
 * Builds and shows the settings screens' confirmation dialog. The question comes from questionId,
 * and the OK and Cancel labels are set in code. OK dismisses the dialog and then runs onOk, while
 * Cancel only dismisses it. The shown dialog is returned to the caller.
 */
package com.zendevo.zendevo.module.setting;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.generalcomp.pixelshome.R;

/** The settings screens' OK / Cancel question (common_confirm_dialog), as the camera settings ask before a restart. */
final class SettingConfirm {
    private SettingConfirm() {
    }

    static Dialog show(Context context, int questionId, Runnable onOk) {
        final Dialog dialog = new Dialog(context, R.style.myDialog);
        dialog.setContentView(R.layout.common_confirm_dialog);
        ((TextView) dialog.findViewById(R.id.tv_delete_title)).setText(questionId);
        TextView ok = dialog.findViewById(R.id.delete_ok);
        TextView cancel = dialog.findViewById(R.id.delete_cancel);
        ok.setText(R.string.s_ok);
        cancel.setText(R.string.s_cancel);
        // Dismissing first means onOk runs with the question already gone.
        ok.setOnClickListener(v -> {
            dialog.dismiss();
            onOk.run();
        });
        cancel.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
        return dialog;
    }
}
