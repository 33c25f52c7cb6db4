package com.zendevo.zendevo.module.setting.alert;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.device.command.EllaRaCommandImpl;
import com.zendevo.zendevo.device.command.OperationCallback;
import com.zendevo.zendevo.entity.Camera;
import com.generalcomp.pixelshome.R;

import java.util.function.Consumer;
import java.util.function.IntUnaryOperator;

/**
 * What the alarm detail screens share: the camera its caller put in "global_current_camera", the
 * setting's switch, its choices (a level, an interval, the days of a schedule) and two limits with
 * Save. A screen loads its config from the device and shows it (load), and sends it again on each
 * change (save); a failed call shows the tip and loads the device's value again.
 */
public abstract class AlertOptionActivity extends BaseActivity implements View.OnClickListener {
    protected Camera camera;
    protected final EllaRaCommandImpl cameraApi = new EllaRaCommandImpl();
    private final int titleId;
    private ToggleButton tb_alert_enable;
    private RadioGroup rg_alert_choices;
    private EditText et_alert_top_limit;
    private EditText et_alert_lower_limit;

    /** Ends a device call: onSuccess hands the result to saved, a failure reloads the screen. */
    protected final OperationCallback done = new OperationCallback() {
        @Override
        public void onSuccess(Object result) {
            hideProgress("");
            saved(result);
        }

        @Override
        public void onComplete() {
            failed();
        }

        @Override
        public void onProgress(Object device, int code) {
            failed();
        }
    };

    protected AlertOptionActivity(int titleId) {
        this.titleId = titleId;
    }

    @Override
    public void create() {
        camera = (Camera) ZendevoApplication.getInstance().getGlobalObject("global_current_camera", false);
        setContentView(R.layout.alert_option_view);
        ((TextView) findViewById(R.id.navigate_title)).setText(titleId);
        tb_alert_enable = findViewById(R.id.tb_alert_enable);
        rg_alert_choices = findViewById(R.id.rg_alert_choices);
        et_alert_top_limit = findViewById(R.id.et_alert_top_limit);
        et_alert_lower_limit = findViewById(R.id.et_alert_lower_limit);
        findViewById(R.id.btn_navigate_left).setOnClickListener(this);
        tb_alert_enable.setOnClickListener(this);
        findViewById(R.id.btn_alert_save).setOnClickListener(this);
        findViewById(R.id.btn_clear_alarm_output).setOnClickListener(this);
        showProgress();
        load();
    }

    @Override
    protected void onRelease() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_navigate_left) {
            doBack();
        } else if (id == R.id.btn_clear_alarm_output) {
            clearOutput();
        } else if (id == R.id.tb_alert_enable || id == R.id.btn_alert_save) {
            send();
        }
    }

    /** Reads the setting from the device, then shows it with the show methods. */
    protected abstract void load();

    /** Sends the setting as the screen shows it, with done as the callback. */
    protected abstract void save();

    /** The device kept the change; result is what the call handed back. */
    protected void saved(Object result) {
    }

    /** The IO alarm's output reset; only the IO screen offers it. */
    protected void clearOutput() {
    }

    protected void send() {
        showProgress();
        save();
    }

    protected void failed() {
        hideProgress("");
        popwindow.showMessage(ly_include, R.string.set_fail);
        load();
    }

    /** A load that failed: the tip, and the screen keeps what it shows. */
    protected void loadFailed() {
        hideProgress("");
        popwindow.showMessage(ly_include, R.string.failed_get_device_info);
    }

    /** Loads end here: the wait closes and the screen shows what was read. */
    protected OperationCallback loaded(final Consumer<Object> show) {
        return new OperationCallback() {
            @Override
            public void onSuccess(Object result) {
                hideProgress("");
                show.accept(result);
            }

            @Override
            public void onComplete() {
                loadFailed();
            }

            @Override
            public void onProgress(Object device, int code) {
                loadFailed();
            }
        };
    }

    /** A device call that no CameraOperations method makes (ret 0 = done), on the camera's handle; ends in done. */
    protected void onDevice(final IntUnaryOperator call) {
        AppConfig.executor.submit(() -> {
            final int ret = call.applyAsInt(camera.getHandlerNO());
            runOnUiThread(() -> {
                if (ret == 0) {
                    done.onSuccess(null);
                } else {
                    done.onComplete();
                }
            });
        });
    }

    protected void showEnable(int enable) {
        findViewById(R.id.ly_alert_enable).setVisibility(View.VISIBLE);
        tb_alert_enable.setChecked(enable == 1);
    }

    protected int enable() {
        return tb_alert_enable.isChecked() ? 1 : 0;
    }

    /** One choice of labels is checked; the user's pick is sent at once. */
    protected void showChoices(int titleRes, CharSequence[] labels, int checked) {
        findViewById(R.id.ly_alert_choices).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_alert_choices_title)).setText(titleRes);
        rg_alert_choices.setOnCheckedChangeListener(null);
        rg_alert_choices.removeAllViews();
        for (int i = 0; i < labels.length; i++) {
            RadioButton button = new RadioButton(this);
            button.setId(View.generateViewId());
            button.setText(labels[i]);
            button.setMinHeight((int) (48 * getDensity(this)));
            rg_alert_choices.addView(button);
            if (i == checked) {
                button.setChecked(true);
            }
        }
        rg_alert_choices.jumpDrawablesToCurrentState();
        rg_alert_choices.setOnCheckedChangeListener((group, checkedId) -> send());
    }

    protected CharSequence[] labels(int... ids) {
        CharSequence[] labels = new CharSequence[ids.length];
        for (int i = 0; i < ids.length; i++) {
            labels[i] = getString(ids[i]);
        }
        return labels;
    }

    /** The index of the checked choice; old while none is (the device's value is not among them). */
    protected int choice(int old) {
        int index = rg_alert_choices.indexOfChild(findViewById(rg_alert_choices.getCheckedRadioButtonId()));
        return index < 0 ? old : index;
    }

    /** Boxes that can each be ticked (the days of a schedule); each tick is sent at once. */
    protected void showBoxes(int titleRes, CharSequence[] labels, boolean[] checked) {
        findViewById(R.id.ly_alert_choices).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_alert_choices_title)).setText(titleRes);
        rg_alert_choices.removeAllViews();
        for (int i = 0; i < labels.length; i++) {
            CheckBox box = new CheckBox(this);
            box.setText(labels[i]);
            box.setMinHeight((int) (48 * getDensity(this)));
            box.setChecked(checked[i]);
            box.setOnClickListener(v -> send());
            rg_alert_choices.addView(box);
        }
    }

    protected boolean boxChecked(int index) {
        return ((CompoundButton) rg_alert_choices.getChildAt(index)).isChecked();
    }

    protected void showLimits(int top, int lower) {
        findViewById(R.id.ly_alert_limits).setVisibility(View.VISIBLE);
        et_alert_top_limit.setText(String.valueOf(top));
        et_alert_lower_limit.setText(String.valueOf(lower));
    }

    /** The limit typed in, or the old value when the field holds no number. */
    protected int limit(boolean top, int old) {
        String text = (top ? et_alert_top_limit : et_alert_lower_limit).getText().toString().trim();
        try {
            return TextUtils.isEmpty(text) ? old : Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return old;
        }
    }
}
