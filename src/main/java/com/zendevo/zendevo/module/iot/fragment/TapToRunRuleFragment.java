/*
 * Shows tap-to-run rules in a grid, runs a rule on the server when its run button is pressed and
 * confirms the result in a dialog, and opens a rule's management screen. onCreateView inflates and
 * binds the views, then onActivityCreated builds the TapToRunAdapter and its listener, so
 * updateRules has an effect only after that. Running goes from onRunClicked to executeRule to the
 * success dialog, with a prompt instead when the rule has nothing to execute. onDestroy releases
 * the bindings.
 */
package com.zendevo.zendevo.module.iot.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zendevo.zendevo.base.MainBaseFragment;
import com.zendevo.zendevo.common.userwidget.dialog.ConfigurableDialog;
import com.zendevo.zendevo.entity.IOTRule;
import com.zendevo.zendevo.module.iot.IOTRuleManageActivity;
import com.zendevo.zendevo.module.iot.adapter.TapToRunAdapter;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestManager;
import com.zendevo.zendevo.net.request.ResponseListener;
import com.zendevo.zendevo.request.ExecuteTapToRunEntity;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.generalcomp.pixelshome.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TapToRunRuleFragment extends MainBaseFragment {

    @BindView(R.id.gv_tap_to_run_rule)
    GridView gv_tap_to_run_rule;

    @BindView(R.id.iv_no_rule)
    ImageView iv_no_rule;

    @BindView(R.id.tv_no_rule)
    TextView tv_no_rule;

    private TapToRunAdapter adapter;

    private List<IOTRule> rules = new ArrayList<>();

    private Unbinder binder;

    /**
     * Loading stays up for the length of the request; failure only hides it and shows no message,
     * while success shows the confirmation.
     */
    private void executeRule(IOTRule rule) {
        if (rule == null) {
            return;
        }
        showLoading();
        ExecuteTapToRunEntity entity = new ExecuteTapToRunEntity(rule.getRuleId());
        RequestManager.getInstance().execute(RequestManager.createRequest(new ResponseListener() {
            @Override
            public void onResponseFailed(Request req, int errorCode, String errorMsg) {
                hideLoading();
            }

            @Override
            public void onResponseSucceed(Request req, Object obj) {
                hideLoading();
                // The response can arrive after the fragment has left its activity; the dialog
                // needs a context and resources, so it is skipped in that case.
                if (!isAdded()) {
                    return;
                }
                showExecutionSuccessDialog(rule);
            }
        }, entity).build());
    }

    /**
     * Prompt for a rule with nothing to execute: width is 320 times density, e.g. 640 pixels at
     * 2.0, and the confirm view cancels the dialog.
     */
    private void showIncompleteRuleDialog() {
        ConfigurableDialog.Builder builder = new ConfigurableDialog.Builder(getContext());
        builder.setLayoutId(R.layout.dialog_prompt_installation);
        builder.setText(R.id.tv_cruise_update_tip, getString(R.string.completion_smart_rules_tip));
        builder.setText(R.id.tv_cruise_update_confirm, getString(R.string.s_ok));
        builder.setWindowSize((int) (320 * getResources().getDisplayMetrics().density),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ConfigurableDialog dialog = builder.create();
        dialog.setOnClickListener(R.id.tv_cruise_update_confirm, v -> dialog.cancel());
        dialog.show();
    }

    /**
     * Puts the rule's name into the success layout; the ok view cancels the dialog and nothing
     * else follows.
     */
    private void showExecutionSuccessDialog(IOTRule rule) {
        ConfigurableDialog.Builder builder = new ConfigurableDialog.Builder(getContext());
        builder.setLayoutId(R.layout.dialog_iot_rule_exe_succ_tip);
        builder.setText(R.id.tv_iot_rule_name, rule.getRuleName());
        builder.setWindowSize((int) (320 * getResources().getDisplayMetrics().density),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ConfigurableDialog dialog = builder.create();
        dialog.setOnClickListener(R.id.tv_iot_rule_exe_ok, v -> dialog.cancel());
        dialog.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.iot_rule_tap_to_run_view, container, false);
        binder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupAdapter();
    }

    public void setupAdapter() {
        adapter = new TapToRunAdapter(getActivity(), rules);
        adapter.setListener(new TapToRunAdapter.TapToRunListener() {
            @Override
            public void onMoreClicked(IOTRule rule) {
                // The rule is passed under iot_rule_info for IOTRuleManageActivity to receive.
                Map<String, Serializable> params = new HashMap<>();
                params.put("iot_rule_info", rule);
                ActivityNavigator.navigateWithExtras(getActivity(), IOTRuleManageActivity.class, false, params);
            }

            @Override
            public void onRunClicked(IOTRule rule) {
                // A null or empty execute list means there is nothing to run, so no request is
                // sent and the incomplete-rule prompt is shown instead.
                if (rule.getIotRuleExecutes() != null && rule.getIotRuleExecutes().size() > 0) {
                    executeRule(rule);
                } else {
                    showIncompleteRuleDialog();
                }
            }
        });
        gv_tap_to_run_rule.setAdapter(adapter);
    }

    /**
     * Ignored until setupAdapter has created the adapter. This layout has no container panel, so
     * the icon and text are shown or hidden one by one: both visible and the grid gone for an
     * empty list, the reverse otherwise.
     */
    public void updateRules(List<IOTRule> rules) {
        if (adapter != null) {
            if (rules.size() == 0) {
                iv_no_rule.setVisibility(View.VISIBLE);
                tv_no_rule.setVisibility(View.VISIBLE);
                gv_tap_to_run_rule.setVisibility(View.GONE);
            } else {
                iv_no_rule.setVisibility(View.GONE);
                tv_no_rule.setVisibility(View.GONE);
                gv_tap_to_run_rule.setVisibility(View.VISIBLE);
            }
            adapter.setRules(rules);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the grid and empty-state fields.
        if (binder != null) {
            binder.unbind();
        }
    }
}
