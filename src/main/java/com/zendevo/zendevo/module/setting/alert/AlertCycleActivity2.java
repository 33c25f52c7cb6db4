package com.zendevo.zendevo.module.setting.alert;

import com.ellara.sdk.ipc.ScheduleSleepConfig;
import com.generalcomp.pixelshome.R;

import java.text.DateFormatSymbols;

/**
 * The weekly schedule (seven days of 48 half-hour bits) of the motion alarm (alertType MOTION) or
 * of sleep mode (SLEEP_SCHEDULE): a ticked day is on, a day ticked anew is on the whole day.
 */
public class AlertCycleActivity2 extends AlertOptionActivity {
    private static final long WHOLE_DAY = (1L << 48) - 1;
    private boolean sleep;
    private long[] schedule;

    public AlertCycleActivity2() {
        super(R.string.title_alert_schedule);
    }

    @Override
    protected void load() {
        sleep = getIntent().getSerializableExtra("alertType") == AlertType.SLEEP_SCHEDULE;
        if (sleep) {
            // The sleep screen put mode 3 (by schedule) on the camera and leaves the send to this one.
            hideProgress("");
            showDays(camera.getScheduleSleepConfig().schedule);
        } else {
            cameraApi.getHttpsStatus(camera, loaded(config -> showDays(camera.getDetectConfig().getMotionDetectConfig().schedule)));
        }
    }

    private void showDays(long[] days) {
        schedule = new long[7];
        if (days != null) {
            System.arraycopy(days, 0, schedule, 0, Math.min(7, days.length));
        }
        String[] names = new DateFormatSymbols().getWeekdays();
        CharSequence[] labels = new CharSequence[7];
        boolean[] checked = new boolean[7];
        for (int i = 0; i < 7; i++) {
            // schedule[0] is Monday; the symbols start with Sunday at index 1
            labels[i] = names[(i + 1) % 7 + 1];
            checked[i] = schedule[i] != 0;
        }
        showBoxes(sleep ? R.string.alert_option_sleep_days : R.string.alert_option_days, labels, checked);
    }

    @Override
    protected void save() {
        long[] days = new long[7];
        for (int i = 0; i < 7; i++) {
            days[i] = !boxChecked(i) ? 0 : schedule[i] != 0 ? schedule[i] : WHOLE_DAY;
        }
        if (sleep) {
            ScheduleSleepConfig kept = camera.getScheduleSleepConfig();
            ScheduleSleepConfig config = new ScheduleSleepConfig();
            config.mode = kept.mode;
            config.state = kept.state;
            config.schedule = days;
            cameraApi.setSleepSchedule(camera, config, done);
        } else {
            camera.getDetectConfig().getMotionDetectConfig().schedule = days;
            cameraApi.getNtpConfig(camera, done);
        }
    }

    @Override
    protected void saved(Object result) {
        schedule = (sleep ? camera.getScheduleSleepConfig().schedule : camera.getDetectConfig().getMotionDetectConfig().schedule).clone();
    }
}
