/*
 * Shows the live view's cruise panel: a master toggle and three mode buttons (horizontal,
 * vertical, all preset points), of which at most one is marked active. The host must call
 * setControllerAndCamera before any click, and setPresets and setListener if needed, because the
 * click handlers dereference camera. cruiseCommander is created in onActivityCreated. Clicking an
 * inactive mode sends its name to the camera through setSmtpConfig, and clicking the active one
 * again clears the selection and calls getUpgradeStatus. The three On flags track the active mode
 * and are also set by updateCruiseState from the camera's reported line and status. Views are
 * bound in onCreateView and unbound in onDestroyView.
 */
package com.zendevo.zendevo.module.live.fragment;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zendevo.zendevo.base.BaseFragment;
import com.zendevo.zendevo.common.userwidget.ToastUtils;
import com.zendevo.zendevo.common.userwidget.VariableRadioButton2;
import com.zendevo.zendevo.common.userwidget.dialog.ConfigurableDialog;
import com.zendevo.zendevo.device.command.CameraOperations;
import com.zendevo.zendevo.device.command.EllaRaCommandImpl;
import com.zendevo.zendevo.device.command.OperationCallback;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.module.live.view.LiveVideoView;
import com.zendevo.zendevo.util.AppUtils;
import com.ellara.sdk.ipc.ProductAllInfo;
import com.generalcomp.pixelshome.R;

import java.util.ArrayList;

public class CruiseSettingFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.ll_cruise_help)
    LinearLayout mLlCruiseHelp;

    @BindView(R.id.rg_cruise_selection)
    RadioGroup mRgCruiseSelection;

    @BindView(R.id.rb_cruise_horizontal)
    VariableRadioButton2 mRbCruiseHorizontal;

    @BindView(R.id.rb_cruise_vertical)
    VariableRadioButton2 mRbCruiseVertical;

    @BindView(R.id.rb_cruise_presets)
    VariableRadioButton2 mRbCruisePresets;

    @BindView(R.id.tb_cruise_switch)
    ToggleButton mTbCruiseSwitch;


    @BindView(R.id.tv_cruise)
    TextView tv_cruise;

    @BindView(R.id.tv_cruise_mode_tip)
    TextView tv_cruise_mode_tip;

    @BindView(R.id.cruise_divide_1)
    View cruise_divide_1;

    @BindView(R.id.cruise_divide_2)
    View cruise_divide_2;

    /**
     * Used only as a null check in the send callback; when null, the smart tracking result is
     * ignored.
     */
    private LiveVideoView controller;
    private Camera camera;
    private Unbinder unbinder;
    private CameraOperations cruiseCommander;
    private CruiseListener listener;
    /**
     * When null, the preset count check in onClick is skipped.
     */
    private ArrayList<String> presets;

    /**
     * Id of the last mode button that sent a command; 0 until then. A rejected preset click
     * re-checks this button, and with 0 it leaves the group as it is.
     */
    private int pendingCheckedId;

    /**
     * Strings sent to the camera and compared with the reported cruise line; index 0, 1 and 2
     * match the horizontal, vertical and preset buttons.
     */
    private final String[] modeNames = {"Horizontal", "Vertical", "AllPresetPoint"};
    /**
     * onClick clears the other two flags before setting one, but updateCruiseState sets only the
     * matching flag and leaves the others as they were.
     */
    boolean horizontalOn = false;
    boolean verticalOn = false;
    boolean presetsOn = false;

    /**
     * Width is 320 dp in pixels, e.g. 320 × 3.0 = 960 px on a density-3 screen; height wraps the
     * layout, and the confirm view only dismisses.
     */
    private void showTipDialog() {
        ConfigurableDialog.Builder builder = new ConfigurableDialog.Builder(getActivity());
        builder.setLayoutId(R.layout.dialog_update_firmware);
        builder.setWindowSize((int) (320 * getResources().getDisplayMetrics().density), ViewGroup.LayoutParams.WRAP_CONTENT);
        final ConfigurableDialog dialog = builder.create();
        dialog.setOnClickListener(R.id.tv_cruise_update_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * The button is passed in so the callback can uncheck that button when the camera answers with
     * the tracking result; progress and completion are ignored.
     */
    private void sendCruiseMode(String mode, final VariableRadioButton2 button) {

        cruiseCommander.setSmtpConfig(camera.getHandlerNO(), mode, new OperationCallback() {
            @Override
            public void onProgress(Object request, int totalProgress) {

            }

            @Override
            public void onSuccess(Object result) {
                // The result is unboxed to an int, and only the value 20 changes the UI.
                int errorCode = (int) result;
                // Result 20: show the smart tracking tip and uncheck the mode
                if (errorCode == 20 && controller != null && button != null && isAdded()) {
                    // The isAdded check keeps getString from running while the fragment is not
                    // attached.
                    ToastUtils.show(getString(R.string.s_smart_tracking_switch_tip));
                    button.setChecked(false);
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Returns false without a message for a null camera or null product info, and with a toast
     * when the camera is disconnected or has no cruise support.
     */
    private boolean checkCruiseSupported() {
        if (camera == null) {
            return false;
        }
        if (!camera.getIsConnected()) {
            ToastUtils.show(R.string.live_video_conn_device);
            return false;
        }
        ProductAllInfo plf = camera.getProductAllInfo();
        if (null == plf) {
            return false;
        }
        if (!AppUtils.isCruiseSupported(plf)) {
            ToastUtils.show(R.string.live_video_no_support);
            return false;
        }
        return true;
    }

    /**
     * Runs each time the activity is created, replacing the commander and telling the listener, if
     * set, to reset.
     */
    private void initCruiseControl() {
        cruiseCommander = new EllaRaCommandImpl();
        if (listener != null) {
            listener.onReset();
        }
    }

    /**
     * Returns early when detached, but otherwise needs the views bound because it uses them
     * without null checks. Colours are read by position in the attribute array, and 0 is used when
     * an attribute is unresolved. The TypedArray is recycled only after all four reads.
     */
    public void refreshColors() {
        if (getContext() == null) {
            return;
        }
        TypedArray ta = getContext().obtainStyledAttributes(
                new int[]{R.attr.text_style_2_text_color, R.attr.text_style_9_text_color, R.attr.navigate_bar_bg, R.attr.app_theme_bg});
        int textColor2 = ta.getColor(0, 0);
        int textColor9 = ta.getColor(1, 0);
        int n4bar_bg = ta.getColor(2, 0);
        int app_theme_bg = ta.getColor(3, 0);

        tv_cruise.setTextColor(textColor2);
        tv_cruise_mode_tip.setTextColor(textColor9);
        mRgCruiseSelection.setBackgroundColor(n4bar_bg);
        cruise_divide_1.setBackgroundColor(app_theme_bg);
        cruise_divide_2.setBackgroundColor(app_theme_bg);
        tv_cruise_mode_tip.setBackgroundColor(n4bar_bg);

        mRbCruiseHorizontal.refreshTheme();
        mRbCruiseVertical.refreshTheme();
        mRbCruisePresets.refreshTheme();
        ta.recycle();
    }

    public void setControllerAndCamera(LiveVideoView controller, Camera camera) {
        this.controller = controller;
        this.camera = camera;
    }

    public void setListener(CruiseListener listener) {
        this.listener = listener;
    }

    public void setPresets(ArrayList<String> presets) {
        this.presets = presets;
    }

    /**
     * Null checks let this run before binding or after unbind. Example: ("Vertical", 1) checks the
     * toggle, shows the help, checks the vertical button and sets verticalOn. An unknown line
     * updates only the toggle and the help.
     */
    public void updateCruiseState(String cruiseLine, int status) {
        if (null != mTbCruiseSwitch) {
            mTbCruiseSwitch.setChecked(status == 1);
        }

        if (null != mLlCruiseHelp) {
            mLlCruiseHelp.setVisibility(status == 1 ? View.VISIBLE : View.GONE);
            if (modeNames[0].equals(cruiseLine)) {
                mRgCruiseSelection.check(R.id.rb_cruise_horizontal);
                horizontalOn = (status == 1);
            } else if (modeNames[1].equals(cruiseLine)) {
                mRgCruiseSelection.check(R.id.rb_cruise_vertical);
                verticalOn = (status == 1);
            } else if (modeNames[2].equals(cruiseLine)) {
                mRgCruiseSelection.check(R.id.rb_cruise_presets);
                presetsOn = (status == 1);
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initCruiseControl();
    }

    /**
     * Reached both through ButterKnife's binding and as the fragment's View.OnClickListener; the
     * view id selects the action.
     */
    @Override
    @OnClick({R.id.rb_cruise_horizontal, R.id.rb_cruise_vertical, R.id.rb_cruise_presets, R.id.tb_cruise_switch})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rb_cruise_horizontal:
                // The other two flags are cleared first, so even when this click turns the mode
                // off, no other mode stays marked active.
                verticalOn = false;
                presetsOn = false;
                // A second click on the active mode turns it off: the group is cleared, and
                // getUpgradeStatus is sent with a null callback, so no reply is handled.
                if (horizontalOn) {
                    mRgCruiseSelection.clearCheck();
                    horizontalOn = false;
                    cruiseCommander.getUpgradeStatus(camera.getHandlerNO(), null);
                } else {
                    horizontalOn = true;
                    // Recorded so that a later rejected preset click can restore this button.
                    pendingCheckedId = R.id.rb_cruise_horizontal;
                    sendCruiseMode(modeNames[0], mRbCruiseHorizontal);
                }
                break;

            case R.id.rb_cruise_vertical:
                presetsOn = false;
                horizontalOn = false;
                if (verticalOn) {
                    mRgCruiseSelection.clearCheck();
                    verticalOn = false;
                    cruiseCommander.getUpgradeStatus(camera.getHandlerNO(), null);
                } else {
                    verticalOn = true;
                    pendingCheckedId = R.id.rb_cruise_vertical;
                    sendCruiseMode(modeNames[1], mRbCruiseVertical);
                }
                break;

            case R.id.rb_cruise_presets:
                verticalOn = false;
                horizontalOn = false;
                // The checks run in order: preset support, then preset count, then on or off. A
                // rejection restores the previous button and unchecks presets, but the horizontal
                // and vertical flags are already cleared.
                if (!AppUtils.isPresetSupported(camera.getProductAllInfo())) {
                    if (pendingCheckedId != 0) {
                        mRgCruiseSelection.check(pendingCheckedId);
                    }
                    mRbCruisePresets.setChecked(false);
                    showTipDialog();
                    break;
                }
                if (null != presets) {

                    // Preset cruise needs at least six presets
                    if (presets.size() < 6) {
                        // For example, 5 presets are rejected with a toast, and 6 pass.
                        if (pendingCheckedId != 0) {
                            mRgCruiseSelection.check(pendingCheckedId);
                        }
                        mRbCruisePresets.setChecked(false);
                        ToastUtils.show(R.string.preset_cruise_disble_tip);
                        break;
                    }
                }

                if (presetsOn) {
                    mRgCruiseSelection.clearCheck();
                    presetsOn = false;
                    cruiseCommander.getUpgradeStatus(camera.getHandlerNO(), null);
                } else {
                    presetsOn = true;
                    pendingCheckedId = R.id.rb_cruise_presets;
                    sendCruiseMode(modeNames[2], mRbCruisePresets);
                }
                break;

            case R.id.tb_cruise_switch:
                // isChecked already holds the state after the click, so true means the user has
                // just switched cruise on.
                if (mTbCruiseSwitch.isChecked()) {

                    // A disconnected or unsupported camera sets the toggle back to off.
                    if (!checkCruiseSupported()) {
                        mTbCruiseSwitch.setChecked(false);
                        break;
                    }
                    // Switching on sends nothing to the camera; it clears any mode and shows the
                    // help, and a mode is sent only when a button is then clicked.
                    mRgCruiseSelection.clearCheck();
                    horizontalOn = false;
                    verticalOn = false;
                    presetsOn = false;
                    mLlCruiseHelp.setVisibility(View.VISIBLE);
                } else {
                    // Switching off needs camera to be set, since its handler number is read here.
                    mLlCruiseHelp.setVisibility(View.GONE);
                    cruiseCommander.getUpgradeStatus(camera.getHandlerNO(), null);
                }
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is not attached to the container; bind fills the @BindView fields and keeps
        // the Unbinder for onDestroyView.
        View view = inflater.inflate(R.layout.fragment_cruise_setting, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Returns when detached; only the toggle and the help are reset, and the mode flags and the
     * radio group are left as they are.
     */
    public void resetCruiseUi() {
        if (getActivity() == null) {
            return;
        }

        if (mTbCruiseSwitch != null && mLlCruiseHelp != null) {
            mTbCruiseSwitch.setChecked(false);
            mLlCruiseHelp.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is set in onCreateView; calling unbind a second time throws.
        unbinder.unbind();
    }

    /**
     * Implemented by the host; onReset is called from initCruiseControl when the activity is
     * created.
     */
    interface CruiseListener {
        void onReset();
    }
}
