package com.zendevo.zendevo.module.setting;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.userwidget.ToastUtils;
import com.zendevo.zendevo.device.command.CameraOperations;
import com.zendevo.zendevo.device.command.EllaRaCommandImpl;
import com.zendevo.zendevo.device.command.OperationCallback;
import com.zendevo.zendevo.entity.Camera;
import com.ellara.sdk.ipc.ScheduleRecordConfig;
import com.generalcomp.pixelshome.R;

import java.text.DateFormatSymbols;

/**
 * The current camera's recording schedule, opened from the SD card settings: whether it records
 * on a schedule, and on which week days (all day). It reads the config the way the SD card
 * settings do (kept on the camera, whose sound switch they change) and sends each change back.
 */
public class ScheduleRecordingActivity extends BaseActivity {
    /** A day's schedule with every half hour on. */
    private static final long WHOLE_DAY = (1L << 48) - 1;

    private final CameraOperations cameraApi = new EllaRaCommandImpl();
    private final CheckBox[] dayBoxes = new CheckBox[7];
    private Camera camera;
    private ToggleButton tb_schedule_recording;
    private LinearLayout ll_schedule_days;

    @Override
    public void create() {
        setContentView(R.layout.activity_schedule_recording);
        camera = (Camera) ZendevoApplication.getInstance().getGlobalObject("global_current_camera", false);
        tb_schedule_recording = findViewById(R.id.tb_schedule_recording);
        ll_schedule_days = findViewById(R.id.ll_schedule_days);
        tb_schedule_recording.setOnClickListener(v -> save());
        // schedule[0] is Monday; the week day names start with Sunday at index 1
        String[] names = new DateFormatSymbols().getWeekdays();
        for (int i = 0; i < dayBoxes.length; i++) {
            dayBoxes[i] = new CheckBox(this);
            dayBoxes[i].setText(names[(i + 1) % 7 + 1]);
            dayBoxes[i].setEnabled(false);
            dayBoxes[i].setOnClickListener(v -> save());
            ll_schedule_days.addView(dayBoxes[i]);
        }
        cameraApi.getRecordSchedule(camera, new Callback(R.string.failed_get_device_info));
    }

    private void show(ScheduleRecordConfig config) {
        tb_schedule_recording.setChecked(config.isEnable == 1);
        tb_schedule_recording.setEnabled(true);
        for (int i = 0; i < dayBoxes.length; i++) {
            dayBoxes[i].setChecked(config.schedule != null && i < config.schedule.length && config.schedule[i] != 0);
            dayBoxes[i].setEnabled(true);
        }
        ll_schedule_days.setVisibility(config.isEnable == 1 ? View.VISIBLE : View.GONE);
    }

    /** Sends the switch and the days as the camera's schedule config; a ticked day keeps its hours, or records all day. */
    private void save() {
        ScheduleRecordConfig config = camera.getScheduleRecordConfig();
        if (config == null) {
            return;
        }
        long[] old = config.schedule == null ? new long[7] : config.schedule;
        long[] schedule = new long[7];
        for (int i = 0; i < schedule.length; i++) {
            long day = i < old.length ? old[i] : 0;
            schedule[i] = dayBoxes[i].isChecked() ? (day != 0 ? day : WHOLE_DAY) : 0;
        }
        config.schedule = schedule;
        config.isEnable = tb_schedule_recording.isChecked() ? 1 : 0;
        showProgress();
        cameraApi.getWifiList(camera, new Callback(R.string.set_fail));
    }

    /** Shows the config after a load or a save; a failure shows its message. */
    private class Callback implements OperationCallback {
        private final int failMessage;

        Callback(int failMessage) {
            this.failMessage = failMessage;
        }

        @Override
        public void onProgress(Object progressInfo, int percentage) {
            onComplete();
        }

        @Override
        public void onComplete() {
            hideProgress(0);
            ToastUtils.show(ScheduleRecordingActivity.this, getString(failMessage));
        }

        @Override
        public void onSuccess(Object result) {
            hideProgress(0);
            show((ScheduleRecordConfig) result);
        }
    }

    @Override
    protected void onRelease() {
    }
}
