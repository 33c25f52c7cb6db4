package com.zendevo.zendevo.module.main.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendevo.zendevo.entity.nvr.NVR;
import com.zendevo.zendevo.module.main.task.LoadCallback;
import com.zendevo.zendevo.module.main.task.NvrLoadTask;
import com.generalcomp.pixelshome.R;

/**
 * Views of one NVR page. A tap on the picture or the play button connects the NVR again and shows
 * the new online state.
 */
public class NvrItemHolder implements View.OnClickListener {
    private final Context context;
    private NVR nvr;

    public TextView nameView;
    public ImageButton picButton;
    public ImageView playButton;
    public ImageView bgView;
    public TextView onlineView;

    public NvrItemHolder(Context context) {
        this.context = context;
    }

    public void bind(NVR nvr) {
        this.nvr = nvr;
    }

    private void showOnline(boolean online) {
        playButton.setBackgroundResource(online ? R.drawable.camera_online_play : R.drawable.camera_unline_play);
        onlineView.setSelected(online);
        onlineView.setText(online ? R.string.s_on : R.string.s_off);
    }

    @Override
    public void onClick(View v) {
        if (nvr == null) {
            return;
        }
        new NvrLoadTask(nvr, new LoadCallback() {
            @Override
            public void onSuccess(Object o) {
                showOnline(true);
            }

            @Override
            public void onFailure() {
                showOnline(false);
            }

            @Override
            public void onComplete() {
            }
        }).execute(nvr);
    }
}
