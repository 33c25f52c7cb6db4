/*
 * Shows one alarm's picture with its device, type and time, and pages through the alarms passed
 * with it. create reads the current alarm and its array from the application's global store and
 * finds the alarm's position by identity. show then redraws the texts and the paging buttons and
 * puts up a placeholder. A background task marks the alarm read, loads its picture from up to
 * three sources and posts the picture back only if that alarm is still on screen.
 */
package com.zendevo.zendevo.module.message;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.constant.AppConstants;
import com.zendevo.zendevo.db.sql.AlarmMsgSql;
import com.zendevo.zendevo.db.sql.DeviceController;
import com.zendevo.zendevo.entity.MessageAlarm;
import com.zendevo.zendevo.module.message.adapter.AlarmExpandableAdapter;
import com.zendevo.zendevo.util.FileUtil;
import com.zendevo.zendevo.util.ImageUtils;
import com.generalcomp.pixelshome.R;

/**
 * The picture of an alarm message (global AppConstants.ALARM_MESSAGE) with its device, type and
 * time; previous and next step through the alarms it came with (ALARM_MESSAGE_ARRAY). A shown
 * alarm is marked read.
 */
public class MessagePicDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The alarms being paged through; index is the position shown and stays within the array's
     * bounds.
     */
    private MessageAlarm[] alarms;
    private int index;
    private ImageView picView;
    private TextView titleView, infoView, prevView, nextView;

    @Override
    public void create() {
        setContentView(R.layout.activity_message_pic_detail);
        picView = findViewById(R.id.iv_pic_detail);
        titleView = findViewById(R.id.tv_pic_detail_title);
        infoView = findViewById(R.id.tv_pic_detail_info);
        prevView = findViewById(R.id.tv_pic_detail_prev);
        nextView = findViewById(R.id.tv_pic_detail_next);
        prevView.setOnClickListener(this);
        nextView.setOnClickListener(this);
        findViewById(R.id.iv_pic_detail_back).setOnClickListener(this);

        MessageAlarm alarm = (MessageAlarm) ZendevoApplication.getInstance().getGlobalObject(AppConstants.ALARM_MESSAGE, false);
        alarms = (MessageAlarm[]) ZendevoApplication.getInstance().getGlobalObject(AppConstants.ALARM_MESSAGE_ARRAY, false);
        // Without an array, the single alarm becomes a one-element array, or an empty array when
        // no alarm was passed either.
        if (alarms == null || alarms.length == 0) {
            alarms = alarm == null ? new MessageAlarm[0] : new MessageAlarm[]{alarm};
        }
        // Positions are matched by reference (==), so an alarm missing from the array leaves index
        // at 0; with duplicates the last match wins.
        for (int i = 0; i < alarms.length; i++) {
            if (alarms[i] == alarm) {
                index = i;
            }
        }
        show();
    }

    private void show() {
        // The buttons are set before the empty check, so an empty array disables both (0 > 0 and 0
        // < -1 are both false).
        prevView.setEnabled(index > 0);
        nextView.setEnabled(index < alarms.length - 1);
        if (alarms.length == 0) {
            return;
        }
        final MessageAlarm alarm = alarms[index];
        titleView.setText(alarm.getDevName());
        infoView.setText(getString(AlarmExpandableAdapter.typeLabel(alarm.getType())) + "  " + alarm.getDate());
        // The placeholder replaces the previous alarm's picture while the new one loads.
        picView.setImageResource(R.drawable.alarm_item_no_pic);
        picView.setContentDescription(getString(R.string.alerts_pic_none));
        AppConfig.executor.submit(new Runnable() {
            @Override
            public void run() {
                // The read mark is written on the executor, both in memory and through the
                // markRead query.
                if (!alarm.getRead()) {
                    alarm.setRead(true);
                    DeviceController.getInstance().deleteByQuery(AlarmMsgSql.markRead(alarm));
                }
                // The three sources are tried in order, and the first non-null result wins: the
                // alarm's own file, then loadAlarmBitmap, then a download.
                Bitmap bitmap = ImageUtils.decodeFileSampled(FileUtil.getAlarmPicPath(alarm), 1);
                if (bitmap == null) {
                    bitmap = FileUtil.loadAlarmBitmap(alarm);
                }
                if (bitmap == null) {
                    bitmap = FileUtil.downloadAlarmPicture(alarm);
                }
                final Bitmap picture = bitmap;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The user may have paged on during loading, so the picture is applied
                        // only if the same alarm object is still at index.
                        if (picture != null && alarms.length > 0 && alarms[index] == alarm) {
                            picView.setImageBitmap(picture);
                            picView.setContentDescription(alarm.getDevName());
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_pic_detail_prev:
                // The bounds are checked again even though show disables a button at either end.
                if (index > 0) {
                    index--;
                    show();
                }
                break;
            case R.id.tv_pic_detail_next:
                if (index < alarms.length - 1) {
                    index++;
                    show();
                }
                break;
            case R.id.iv_pic_detail_back:
                doBack();
                break;
        }
    }

    @Override
    protected void onRelease() {
    }
}
