package com.zendevo.zendevo.module.main.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.entity.nvr.NVR;
import com.zendevo.zendevo.entity.nvr.NVRIPCInfo;
import com.zendevo.zendevo.module.live.BpiLiveVideoActivity;
import com.zendevo.zendevo.module.main.task.LoadCallback;
import com.zendevo.zendevo.module.main.task.NvrLoadTask;
import com.generalcomp.pixelshome.R;

/**
 * Views of one NVR page. A tap on the picture or the play button connects the NVR again and shows
 * the new online state; a line per channel read from the NVR (name and state) opens that
 * channel's live view.
 */
public class NvrItemHolder implements View.OnClickListener {
    private final Context context;
    private NVR nvr;

    public TextView nameView;
    public ImageButton picButton;
    public ImageView playButton;
    public ImageView bgView;
    public TextView onlineView;
    public LinearLayout channelsView;

    public NvrItemHolder(Context context) {
        this.context = context;
    }

    public void bind(NVR nvr) {
        this.nvr = nvr;
        channelsView.removeAllViews();
        for (final NVRIPCInfo ipc : nvr.getNvripcInfos()) {
            if (ipc.devName == null) {
                continue;
            }
            TextView line = new TextView(context);
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            line.setPadding(padding, padding / 2, padding, padding / 2);
            line.setText(ipc.devName + "  " + context.getString(ipc.online ? R.string.s_on : R.string.s_off));
            line.setOnClickListener(v -> {
                ZendevoApplication.getInstance().putGlobal("global_current_station", nvr);
                Intent intent = new Intent(context, BpiLiveVideoActivity.class);
                intent.putExtra("curren_channel", ipc.channel);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            });
            channelsView.addView(line);
        }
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
