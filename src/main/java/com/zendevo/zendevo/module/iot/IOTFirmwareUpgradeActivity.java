/*
 * Shows a device's firmware state, starts an upgrade and drives a two-phase progress bar until
 * success or failure. create binds the views and reads the device entity from the application's
 * global store. When that entity has a TSL model, create asks FirmwareUpgradePresenter for
 * firmware info and subscribes to the device through IotManager; the presenter answers through the
 * UpgradeView callbacks, several of which switch the visible status panel. After onUpgradeStarted,
 * a polling Runnable on UpgradeHandler waits up to 180 seconds and then reports the download
 * complete. That sets the bar to 50 and starts a 180 second CountDownTimer, which fills the bar to
 * 100 and shows the success panel.
 */
package com.zendevo.zendevo.module.iot;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import iot.sdk.IotListener;
import iot.sdk.IotManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.base.BaseActivity;
import com.zendevo.zendevo.common.userwidget.ProgressUpgrade;
import com.zendevo.zendevo.entity.IOTFirmwareUpgradeInfo;
import com.zendevo.zendevo.entity.Ringbell;
import com.zendevo.zendevo.entity.tsl.IvyTSLMode;
import com.zendevo.zendevo.module.setting.presenter.FirmwareUpgradePresenter;
import com.zendevo.zendevo.module.setting.view.UpgradeView;
import com.generalcomp.pixelshome.R;

import java.lang.ref.WeakReference;

public class IOTFirmwareUpgradeActivity extends BaseActivity implements View.OnClickListener, UpgradeView {
    @BindView(R.id.btn_upgrade)
    View btn_upgrade;
    @BindView(R.id.progress_upgrade)
    ProgressUpgrade progress_upgrade;
    @BindView(R.id.tv_firmware_note)
    TextView tv_firmware_note;
    @BindView(R.id.tv_getfirmwaresucc_current_version)
    TextView tv_getfirmwaresucc_current_version;
    @BindView(R.id.tv_getfirmwaresucc_new_version)
    TextView tv_getfirmwaresucc_new_version;
    @BindView(R.id.tv_firmware_upgade_hlep)
    TextView tv_firmware_upgade_hlep;
    @BindView(R.id.tv_firmware_upgade_hlep2)
    TextView tv_firmware_upgade_hlep2;
    @BindView(R.id.tv_latest_current_version)
    TextView tv_latest_current_version;
    @BindView(R.id.tv_nosupport_current_version)
    TextView tv_nosupport_current_version;
    @BindView(R.id.tv_not_support_a_plat_note)
    TextView tv_not_support_a_plat_note;
    @BindView(R.id.tv_progress_tip)
    TextView tv_progress_tip;
    @BindView(R.id.tv_whats_new)
    TextView tv_whats_new;
    @BindView(R.id.ll_getfirmwaresucc)
    View ll_getfirmwaresucc;
    @BindView(R.id.ll_latestfirmware)
    View ll_latestfirmware;
    @BindView(R.id.ll_nosupport)
    View ll_nosupport;
    @BindView(R.id.ll_upgradefail)
    View ll_upgradefail;
    @BindView(R.id.ll_upgrade_progress)
    View ll_upgrade_progress;
    @BindView(R.id.ll_upgradesucc)
    View ll_upgradesucc;
    /**
     * Non-null only while the completion countdown exists; startCountdown treats null as not
     * started, and cancelCountdown resets it to null.
     */
    private CountDownTimer progressTimer;
    private FirmwareUpgradePresenter presenter;
    private Ringbell ringbell;
    /**
     * Read from the launching intent; when true, a found version starts upgrading without a tap.
     * Retry also sets it.
     */
    private boolean immediateUpgrade;
    private UpgradeHandler handler;

    /**
     * Runs on the looper of the thread that creates it in create, and references the activity only
     * weakly, so queued work does not hold the activity itself.
     */
    private static class UpgradeHandler extends Handler {
        WeakReference<IOTFirmwareUpgradeActivity> activityRef;

        UpgradeHandler(IOTFirmwareUpgradeActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Message 10000 is sent by pollTask once its 180 second window has passed, and is
                // treated as download progress 100.
                case 10000:
                    this.activityRef.get().updateProgress(100);
                    return;
                default:
                    return;
            }
        }
    }

    // Re-posts itself every 3 seconds; after 3 minutes it forces the download stage to complete.
    private Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            // At 3 seconds per post, about 60 runs fit in the 180000 ms window. The first run past
            // it sends the completion message instead of re-posting, which ends the loop.
            if (System.currentTimeMillis() - startTime <= 180000) {
                handler.postDelayed(pollTask, 3000);
            } else {
                handler.sendEmptyMessage(10000);
            }
        }
    };
    /**
     * Set by onNewVersionFound. startUpgrade does nothing while it is null, and updateProgress and
     * onStop read its ids to unsubscribe.
     */
    private IOTFirmwareUpgradeInfo upgradeInfo;
    private long startTime;

    /**
     * Must run after ButterKnife.bind, because it touches the bound help views. The ringbell comes
     * from the global store under a fixed key and may be null; in that case create makes no query,
     * and onNewVersionFound and retry do nothing.
     */
    private void initControl() {
        TextView navigateTitle = (TextView) findViewById(R.id.navigate_title);
        navigateTitle.setText(getResources().getString(R.string.setting_firmwareupgrade));
        this.ringbell = (Ringbell) ZendevoApplication.getInstance().getGlobalObject("extra_ringbell_entity", false);
        this.immediateUpgrade = getIntent().getBooleanExtra("extar_upgrade_immediate", false);
        // The tested literal is non-empty, so this branch always runs and both help texts are
        // hidden.
        if (!TextUtils.isEmpty("6468")) {
            this.tv_firmware_upgade_hlep.setVisibility(View.GONE);
            this.tv_firmware_upgade_hlep2.setVisibility(View.GONE);
        }
    }

    private void hideView(View view) {
        if (view.getVisibility() != View.GONE) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Hands the stored info to the presenter, then replaces the upgrade button and note with the
     * progress area while the new-version panel stays shown. With no info yet, a tap does nothing.
     */
    private void startUpgrade() {
        if (this.upgradeInfo != null) {
            this.presenter.upgradeFirmware(this.upgradeInfo);
            showStatusView(this.ll_getfirmwaresucc);
            btn_upgrade.setVisibility(View.GONE);
            tv_firmware_note.setVisibility(View.GONE);
            this.ll_upgrade_progress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Keeps one of the five panels visible: each case hides the other four, then the given view is
     * shown. A view that is not one of the five is shown without hiding anything.
     */
    private void showStatusView(View statusView) {
        switch (statusView.getId()) {
            case R.id.ll_getfirmwaresucc:
                hideView(this.ll_latestfirmware);
                hideView(this.ll_upgradefail);
                hideView(this.ll_upgradesucc);
                hideView(this.ll_nosupport);
                break;
            case R.id.ll_latestfirmware:
                hideView(this.ll_getfirmwaresucc);
                hideView(this.ll_upgradefail);
                hideView(this.ll_upgradesucc);
                hideView(this.ll_nosupport);
                break;
            case R.id.ll_nosupport:
                hideView(this.ll_latestfirmware);
                hideView(this.ll_getfirmwaresucc);
                hideView(this.ll_upgradefail);
                hideView(this.ll_upgradesucc);
                break;
            case R.id.ll_upgradefail:
                hideView(this.ll_latestfirmware);
                hideView(this.ll_getfirmwaresucc);
                hideView(this.ll_upgradesucc);
                hideView(this.ll_nosupport);
                break;
            case R.id.ll_upgradesucc:
                hideView(this.ll_latestfirmware);
                hideView(this.ll_getfirmwaresucc);
                hideView(this.ll_upgradefail);
                hideView(this.ll_nosupport);
                break;
        }
        if (statusView.getVisibility() != View.VISIBLE) {
            statusView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Creates and starts a timer only when none exists, so a second call during a running
     * countdown keeps the first timer and its duration.
     */
    private void startCountdown(long millisInFuture) {
        if (this.progressTimer == null) {
            this.progressTimer = new CountDownTimer(millisInFuture, 1000) {
                @Override
                public void onFinish() {
                    // Reaching the end of the countdown without a failure callback is taken as
                    // success.
                    IOTFirmwareUpgradeActivity.this.showStatusView(IOTFirmwareUpgradeActivity.this.ll_upgradesucc);
                    if (IOTFirmwareUpgradeActivity.this.progress_upgrade != null) {
                        IOTFirmwareUpgradeActivity.this.progress_upgrade.stopAnimation();
                    }
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    // Fills the second half of the bar (50..100) over the 180 second wait.
                    if (IOTFirmwareUpgradeActivity.this.progress_upgrade != null) {
                        // With 90000 ms left, 90 seconds remain, so (180 - 90) * 50 / 180 + 50 =
                        // 75. The 180 matches the 180000 ms that startWaitingTimer passes.
                        IOTFirmwareUpgradeActivity.this.progress_upgrade.setProgress((int) ((180 - (int) (millisUntilFinished / 1000)) * 50.0 / 180.0 + 50.0));
                    }
                }
            }.start();
        }
    }

    /**
     * Nulling the field lets startCountdown create a fresh timer later.
     */
    private void cancelCountdown() {
        if (this.progressTimer != null) {
            this.progressTimer.cancel();
            this.progressTimer = null;
        }
    }

    /**
     * A BaseActivity hook that does the setup. bind must come before initControl, and the handler
     * must exist before the presenter is queried because the later upgrade callbacks use it.
     */
    @Override
    public void create() {
        setContentView(R.layout.activity_firmware_upgrade);
        ButterKnife.bind(this);
        initControl();
        this.handler = new UpgradeHandler(this);
        this.presenter = new FirmwareUpgradePresenter();
        this.presenter.attachView(this);
        if (this.ringbell != null) {
            IvyTSLMode tslMode = this.ringbell.getIvyTSLMode();
            if (tslMode != null) {
                this.presenter.queryFirmwareInfo(tslMode.getDeviceId());
                // The subscription is released in onStop and when bar progress reaches 50; both
                // places use upgradeInfo's ids, not these.
                IotManager.getInstance().subscribe(tslMode.getProductId(), tslMode.getDeviceId());
                IotManager.getInstance().setListener(new IotListener() {});
            }
        }
    }

    /**
     * Stops the poll loop so it no longer re-posts, and detaches the view so the presenter stops
     * calling back.
     */
    @Override
    protected void onRelease() {
        this.handler.removeCallbacks(this.pollTask);
        this.presenter.detachView();
    }

    @Override
    public void onLatestVersion() {
        // Text is the current-version label, then the system version, an underscore and the app
        // version.
        this.tv_latest_current_version.setText(getString(R.string.firmwareupgrade_current_version) + this.ringbell.getVersion_sysVersion() + "_" + this.ringbell.getVersion_appVersion());
        showStatusView(this.ll_latestfirmware);
    }

    @Override
    public void onUpgradeFailed() {
        // Removes both the pending poll and any queued completion message. Otherwise that message
        // would later call updateProgress(100), start the countdown and replace the failure panel
        // with the success panel.
        this.handler.removeCallbacks(this.pollTask);
        this.handler.removeMessages(10000);
        hideProgress(0);
        showStatusView(this.ll_upgradefail);
    }

    @Override
    public void onUpgradeStarted() {
        if (this.progress_upgrade != null) {
            // 5 is the lowest value of the download range that updateProgress maps into.
            this.progress_upgrade.setProgress(5);
        }
        this.handler.post(this.pollTask);
        this.startTime = System.currentTimeMillis();
    }

    /**
     * Maps download progress 0..100 onto 5..50 of the bar: 0 gives 5, 60 gives 32 and 100 gives
     * 50. Since 99 maps to 49, only an input of 100 or more reaches the completion branch, which
     * drops the IotManager subscription, stops polling and starts the 180 second countdown. If the
     * bar is not on screen, it first switches to the progress layout.
     */
    public void updateProgress(int newProgress) {
        if (this.progress_upgrade != null) {
            if (!this.progress_upgrade.isShown()) {
                showStatusView(this.ll_getfirmwaresucc);
                btn_upgrade.setVisibility(View.GONE);
                tv_firmware_note.setVisibility(View.GONE);
                this.ll_upgrade_progress.setVisibility(View.VISIBLE);
            }
            // Download progress occupies 5..50 of the bar.
            newProgress = (int) ((((double) newProgress) * 0.45d) + 5.0d);
            this.progress_upgrade.setProgress(newProgress);
            if (50 <= newProgress) {
                if(upgradeInfo != null){
                    IotManager.getInstance().unsubscribe(upgradeInfo.getProductId(), upgradeInfo.getDeviceId());
                }

                this.handler.removeCallbacks(this.pollTask);
                startWaitingTimer();
            }
        }
        this.tv_progress_tip.setText(R.string.firmwareupgrade_downloading);
    }

    @Override
    @OnClick({R.id.btn_upgrade, R.id.btn_navigate_left, R.id.btn_retry})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_navigate_left:
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                return;
            // Resets the bar, then replays onNewVersionFound with the last info and
            // immediateUpgrade forced true, so the upgrade restarts without a second tap. Without
            // a device entity the tap is ignored.
            case R.id.btn_retry:
                if (this.ringbell != null) {
                    resetUpgradeView();
                    this.immediateUpgrade = true;
                    onNewVersionFound(this.upgradeInfo);
                    showStatusView(this.ll_getfirmwaresucc);
                    return;
                }
                return;
            case R.id.btn_upgrade:
                startUpgrade();
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Cancels the countdown so its onFinish cannot update a destroyed screen, then releases the
     * presenter.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelCountdown();
        presenter.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Drops the device subscription whenever the screen stops, provided a version has been found.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if(upgradeInfo != null){
            IotManager.getInstance().unsubscribe(upgradeInfo.getProductId(), upgradeInfo.getDeviceId());
        }
    }

    /**
     * Stores the info for later upgrade and retry calls, fills in the current and new versions and
     * the description, and shows the new-version panel. With immediateUpgrade set, it starts the
     * upgrade at once and disables the upgrade button. Ignored when no device entity was loaded.
     */
    @Override
    public void onNewVersionFound(IOTFirmwareUpgradeInfo info) {
        if (this.ringbell != null) {
            this.upgradeInfo = info;
            this.tv_getfirmwaresucc_current_version.setText(getString(R.string.firmwareupgrade_current_version) + this.ringbell.getVersion_sysVersion() + "_" + this.ringbell.getVersion_appVersion());
            this.tv_getfirmwaresucc_new_version.setText(this.upgradeInfo.getVersion());
            this.tv_whats_new.setText(this.upgradeInfo.getFirmwareDescription());
            showStatusView(this.ll_getfirmwaresucc);
            this.tv_not_support_a_plat_note.setVisibility(View.GONE);
            this.tv_firmware_note.setVisibility(View.VISIBLE);
            if (this.immediateUpgrade) {
                startUpgrade();
                this.btn_upgrade.setEnabled(false);
            }
        }
    }

    /**
     * Returns the bar to 0 and restarts its animation. The upgrade button is shown again;
     * startUpgrade hides it when info is present.
     */
    public void resetUpgradeView() {
        showStatusView(this.ll_getfirmwaresucc);
        btn_upgrade.setVisibility(View.VISIBLE);
        tv_firmware_note.setVisibility(View.GONE);
        progress_upgrade.stopAnimation();
        progress_upgrade.setProgress(0);
        progress_upgrade.startAnimation();
    }

    /**
     * Starts the second phase. Stopping the poll loop ends the download phase, and a repeated call
     * is harmless because startCountdown keeps the running timer.
     */
    public void startWaitingTimer() {
        startCountdown(180000);
        this.handler.removeCallbacks(this.pollTask);
    }
}
