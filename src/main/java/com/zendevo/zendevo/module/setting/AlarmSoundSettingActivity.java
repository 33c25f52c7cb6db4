/*
 * Reads the camera's alarm tone once when the screen opens, then saves each change made in the
 * radio group. The camera comes from the application's global object store; without one, no
 * command is sent and the screen stays as laid out. The checked-change listener is attached only
 * after a successful read has checked the group, so that first check sends no save. tone holds the
 * value last known to be on the device.
 */
package com.zendevo.zendevo.module.setting;

import android.widget.RadioGroup;

import com.generalcomp.pixelshome.R;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.userwidget.ToastUtils;
import com.zendevo.zendevo.device.command.EllaRaCommandImpl;
import com.zendevo.zendevo.device.command.OperationCallback;
import com.zendevo.zendevo.entity.Camera;

/**
 * The alarm tone the camera plays: the default warning sound (AlarmToneType 0) or the custom one
 * (1), read with CGI getAlarmTone and set with setAlarmTone, as the alarm settings show it.
 */
public class AlarmSoundSettingActivity extends BaseActivity {
    private final EllaRaCommandImpl commands = new EllaRaCommandImpl();
    private Camera camera;
    private RadioGroup group;
    private int tone;

    @Override
    public void create() {
        setContentView(R.layout.activity_alarm_sound);
        group = findViewById(R.id.rg_alarm_sound);
        camera = (Camera) ZendevoApplication.getInstance().getGlobalObject("global_current_camera", false);
        if (camera == null) {
            return;
        }
        commands.setDeviceMail(camera, "cmd=getAlarmTone", new OperationCallback() {
            @Override
            public void onSuccess(Object result) {
                // The reply is searched for the tag with value 1. Anything else, including a reply
                // without the tag, counts as the default tone 0.
                show(result.toString().contains("<AlarmToneType>1</AlarmToneType>") ? 1 : 0);
                group.setOnCheckedChangeListener((g, id) -> save(id == R.id.rb_alarm_sound_custom ? 1 : 0));
            }

            @Override
            public void onProgress(Object progressInfo, int percentage) {
                // onProgress and onComplete both show the read-failure toast.
                ToastUtils.show(R.string.failed_get_device_info);
            }

            @Override
            public void onComplete() {
                ToastUtils.show(R.string.failed_get_device_info);
            }
        });
    }

    private void show(int value) {
        tone = value;
        group.check(value == 1 ? R.id.rb_alarm_sound_custom : R.id.rb_alarm_sound_default);
        // Enables every radio button once a value is known.
        for (int i = 0; i < group.getChildCount(); i++) {
            group.getChildAt(i).setEnabled(true);
        }
    }

    /** Sends the chosen tone; a refusal puts the device's tone back on the screen. */
    private void save(final int value) {
        // Checking the tone already on the device sends nothing. This is what stops the change
        // event that show(tone) raises after a failed save.
        if (value == tone) {
            return;
        }
        commands.setDeviceMail(camera, "cmd=setAlarmTone&AlarmToneType=" + value, new OperationCallback() {
            @Override
            public void onSuccess(Object result) {
                tone = value;
            }

            @Override
            public void onProgress(Object progressInfo, int percentage) {
                // Handled the same as onComplete.
                onComplete();
            }

            @Override
            public void onComplete() {
                ToastUtils.show(R.string.set_fail);
                // Checks the last stored tone again. The change event this raises reaches save
                // with that same value, so no command is sent.
                show(tone);
            }
        });
    }

    @Override
    protected void onRelease() {
    }
}
