/*
 * Lets the user choose between two record modes for the current camera and, for mode 1, set a
 * record duration. Tapping either toggle sets the other to the opposite state, shows the duration
 * container only for mode 1, and sends the mode and duration to RecordModePresenter. Releasing the
 * seek bar sends mode 1 with its duration. While a save is pending the toggles and seek bar are
 * disabled, and the presenter's success or failure callback enables them again. showRecordMode
 * maps a RecordMode back onto the toggles, the container and the seek bar.
 */
package com.zendevo.zendevo.module.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.basestation.RecordMode;
import com.zendevo.zendevo.module.setting.presenter.RecordModePresenter;
import com.zendevo.zendevo.module.setting.view.RecordModeView;
import com.zendevo.zendevo.module.setting.view.SeekbarTextView;
import com.generalcomp.pixelshome.R;

public class IPCRecordModeSettingActivity extends BaseActivity implements View.OnClickListener,RecordModeView {

    @BindView(R.id.navigate_title)
    TextView mNavigateTitle;
    @BindView(R.id.tb_manage_subs_mode_1)
    ToggleButton mTbManageSubsMode1;
    @BindView(R.id.tb_manage_subs_mode_2)
    ToggleButton mTbManageSubsMode2;
    @BindView(R.id.record_duration_progress)
    SeekBar mRecordDurationProgress;
    @BindView(R.id.tv_record_duration_progress)
    SeekbarTextView mTvRecordDurationProgress;
    @BindView(R.id.ll_record_duration_progress)
    LinearLayout mProgressContainer;

    /**
     * Created in initPresenter with this activity passed to it, and its results arrive through the
     * RecordModeView callbacks below.
     */
    private RecordModePresenter presenter;
    private Camera camera;



    @Override
    public void create() {
        setContentView(R.layout.activity_ipc_record_mode_setting);
        ButterKnife.bind(this);

        mNavigateTitle.setText(R.string.manage_subscription_tittle);
        initSeekBarListener();
        initPresenter();
    }

    private void initPresenter(){
        camera = (Camera) ZendevoApplication.getInstance().getGlobalObject("global_current_camera", false);
        presenter = new RecordModePresenter(this);
        // Without a camera no handler number is set, and saveRecordMode returns early, so nothing
        // is ever sent.
        if(camera != null){
            presenter.setHandlerNo(camera.getHandlerNO());
        }
    }
    // Seek bar position 0 stands for a duration of 10 seconds.
    private int progressToDuration(int progress){
        return progress + 10;
    }
    private void initSeekBarListener(){
        mRecordDurationProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // Example: progress 5 shows "15s". The label updates while the user drags, but a
                // save happens only when the bar is released.
                mTvRecordDurationProgress.setText(progress,progressToDuration(progress) + "s");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Moving the seek bar always saves mode 1, since the bar is only visible in mode
                // 1.
                saveRecordMode(1,progressToDuration(seekBar.getProgress()));
            }
        });
    }
    private void saveRecordMode(int mode,int duration){
        if(camera == null){
            return;
        }
        showProgress();
        // The controls stay disabled until a presenter callback enables them again, so no second
        // save can start while one is pending.
        mTbManageSubsMode1.setEnabled(false);
        mTbManageSubsMode2.setEnabled(false);
        mRecordDurationProgress.setEnabled(false);
        presenter.setRecordMode(camera.getHandlerNO(),mode,duration);
    }
    @Override
    @OnClick({R.id.btn_navigate_left,R.id.tb_manage_subs_mode_1,R.id.tb_manage_subs_mode_2})
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_navigate_left:
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
            case R.id.tb_manage_subs_mode_1:
                // Keeps exactly one toggle checked by setting the other toggle to the opposite of
                // the tapped toggle's new state.
                mTbManageSubsMode2.setChecked(!mTbManageSubsMode1.isChecked());
                mProgressContainer.setVisibility(mTbManageSubsMode1.isChecked()?View.GONE:View.VISIBLE);
                // Example: checking toggle 1 saves mode 0 with duration 0. Unchecking it saves
                // mode 1 with the bar's duration, so progress 20 gives 30.
                saveRecordMode(mTbManageSubsMode1.isChecked()?0:1,
                        mTbManageSubsMode1.isChecked()?0:progressToDuration(mRecordDurationProgress.getProgress()));
                break;
            case R.id.tb_manage_subs_mode_2:
                // Mirrors the toggle 1 case: a checked toggle 2 saves mode 1 with the bar's
                // duration, and an unchecked one saves mode 0 with 0.
                mTbManageSubsMode1.setChecked(!mTbManageSubsMode2.isChecked());
                mProgressContainer.setVisibility(mTbManageSubsMode2.isChecked()?View.VISIBLE:View.GONE);
                saveRecordMode(mTbManageSubsMode2.isChecked()?1:0,
                        mTbManageSubsMode2.isChecked()?progressToDuration(mRecordDurationProgress.getProgress()):0);
                break;
        }
    }
    @Override
    public void onGetRecordModeFailed() {
        if(popwindow != null) {
            popwindow.showMessage(ly_include, R.string.failed_to_obtain_info);
        }
    }

    @Override
    public void onSetRecordModeSucceeded(RecordMode mode) {
        // The controls are enabled again on both success and failure, so they never stay locked
        // after a response.
        hideProgress(0);
        mTbManageSubsMode1.setEnabled(true);
        mTbManageSubsMode2.setEnabled(true);
        mRecordDurationProgress.setEnabled(true);
        // The label is redrawn from the bar's current position, not from the returned mode.
        mTvRecordDurationProgress.setText(mRecordDurationProgress.getProgress(),
                progressToDuration(mRecordDurationProgress.getProgress()) + "s");
    }

    @Override
    public void onSetRecordModeFailed() {
        hideProgress(0);
        mTbManageSubsMode1.setEnabled(true);
        mTbManageSubsMode2.setEnabled(true);
        mRecordDurationProgress.setEnabled(true);
        if(popwindow != null) {
            popwindow.showMessage(ly_include, R.string.set_fail);
        }
    }

    @Override
    public void showRecordMode(RecordMode mode) {
        // A mode other than 0 or 1 leaves both toggles unchecked and hides the container.
        mTbManageSubsMode2.setChecked(mode.getMode() == 1);
        mTbManageSubsMode1.setChecked(mode.getMode() == 0);
        mProgressContainer.setVisibility(mode.getMode() == 1?View.VISIBLE:View.GONE);

        // Reverses progressToDuration, so a duration of 30 puts the bar at 20. The label stays
        // blank unless the mode is 1.
        mRecordDurationProgress.setProgress(mode.getDuration() - 10);
        mTvRecordDurationProgress.setText(mode.getDuration() - 10,
                mode.getMode()==1?mode.getDuration() + "s":"");
    }

    @Override
    protected void onRelease() {

    }
}
