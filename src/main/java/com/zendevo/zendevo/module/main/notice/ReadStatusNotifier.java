/*
 * Queues protocol entries and shows them as a chain of non-cancelable confirm dialogs on the given
 * activity. showReadStatusDialogs and setActive feed the queue, and both call showNext. The
 * dismiss listener clears dialog and calls showNext again, so closing one dialog opens the next.
 * The dialog field allows only one dialog at a time, and active gates new ones; showNext checks
 * both.
 */
package com.zendevo.zendevo.module.main.notice;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.TextView;

import com.zendevo.zendevo.entity.ProtocolInfo;
import com.generalcomp.pixelshome.R;

import java.util.LinkedList;
import java.util.List;

/**
 * Tells the user of each changed protocol that the server reports as unread, one dialog at a
 * time and only while the screen is active; the dialog opens the protocol's page or closes, and
 * the next one follows.
 */
public class ReadStatusNotifier {
    private final Activity activity;
    private final LinkedList<ProtocolInfo> pending = new LinkedList<>();
    private Dialog dialog;
    /**
     * Starts true, so entries queued before any setActive call are shown at once.
     */
    private boolean active = true;

    public ReadStatusNotifier(Activity activity) {
        this.activity = activity;
    }

    public void setActive(boolean active) {
        this.active = active;
        // Setting active back to true resumes the queue. Setting it to false leaves an open dialog
        // in place and only stops new ones.
        showNext();
    }

    public void showReadStatusDialogs(List list, Activity activity) {
        // Items that are not ProtocolInfo are skipped; a null list throws.
        for (Object item : list) {
            if (item instanceof ProtocolInfo) {
                pending.add((ProtocolInfo) item);
            }
        }
        showNext();
    }

    private void openPage(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void showNext() {
        // If any of these four conditions holds, the queue is left untouched until the next
        // setActive(true) or dismissal retries.
        if (!active || dialog != null || pending.isEmpty() || activity.isFinishing()) {
            return;
        }
        final ProtocolInfo info = pending.poll();
        dialog = new Dialog(activity, R.style.myDialog);
        dialog.setContentView(R.layout.common_confirm_dialog);
        dialog.setCancelable(false);
        TextView btnCancel = dialog.findViewById(R.id.delete_cancel);
        TextView btnOk = dialog.findViewById(R.id.delete_ok);
        TextView title = dialog.findViewById(R.id.tv_delete_title);
        title.setText(activity.getString(R.string.read_status_protocol_updated, info.getProtocolType()));
        btnOk.setText(R.string.s_view);
        btnCancel.setText(R.string.s_cancel);
        // View closes the dialog and then opens the protocol's URL. An empty URL only closes the
        // dialog, and a missing viewer is logged and ignored.
        btnOk.setOnClickListener(v -> {
            dialog.dismiss();
            openPage(info.getUrl());
        });
        btnCancel.setOnClickListener(v -> dialog.dismiss());
        // Clearing dialog before showNext is required, or the dialog != null check would stop the
        // chain after the first entry.
        dialog.setOnDismissListener(d -> {
            dialog = null;
            showNext();
        });
        dialog.show();
    }
}
