/*
 * Shows a list of IOT rules with an empty-state panel, switches a rule on or off through a server
 * request, and opens a management screen for a rule. onCreateView inflates the layout and binds
 * the view fields, and onActivityCreated then builds the RuleAdapter and attaches its listener, so
 * the adapter exists only after both have run. A toggle passes a completeness check before
 * setRuleEnabled sends the status request. updateRules swaps the adapter's data and chooses
 * whether the list or the empty panel is visible, and onDestroy releases the bindings.
 */
package com.zendevo.zendevo.module.iot.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zendevo.zendevo.base.MainBaseFragment;
import com.zendevo.zendevo.common.userwidget.dialog.ConfigurableDialog;
import com.zendevo.zendevo.entity.IOTRule;
import com.zendevo.zendevo.module.iot.IOTRuleManageActivity;
import com.zendevo.zendevo.module.iot.adapter.RuleAdapter;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestManager;
import com.zendevo.zendevo.net.request.ResponseListener;
import com.zendevo.zendevo.request.UpdateIotRuleStatusRequest;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.generalcomp.pixelshome.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AutomationRuleFragment extends MainBaseFragment {

    @BindView(R.id.lv_automation_rule)
    ListView lv_automation_rule;
    @BindView(R.id.iv_no_rule)
    ImageView iv_no_rule;
    @BindView(R.id.tv_no_rule)
    TextView tv_no_rule;
    @BindView(R.id.rl_no_rule)
    View rl_no_rule;

    /**
     * Starts empty and is the list the adapter is built on; updateRules hands its new list to the
     * adapter instead of reassigning this field.
     */
    private List<IOTRule> rules = new ArrayList<>();

    private RuleAdapter adapter;

    private Unbinder binder;

    /**
     * Width is 320 scaled by screen density, e.g. 640 pixels at density 2.0; the confirm view only
     * cancels the dialog.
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.iot_rule_automation_view, container, false);
        binder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupAdapter();
    }

    /**
     * Needs lv_automation_rule to have been bound in onCreateView, which is why it is called from
     * onActivityCreated.
     */
    public void setupAdapter() {
        adapter = new RuleAdapter(getActivity(), rules);
        lv_automation_rule.setAdapter(adapter);
        adapter.setListener(new RuleAdapter.RuleListener() {
            @Override
            public void onRuleToggled(IOTRule rule, boolean isChecked) {
                if (rule != null) {
                    // A rule can be switched only when it has at least one execute and one
                    // condition; otherwise no request is sent and the prompt is shown instead.
                    if (rule.getIotRuleExecutes().size() != 0 && rule.getIotRuleConditions().size() != 0) {
                        setRuleEnabled(rule, isChecked);
                    } else {
                        showIncompleteRuleDialog();
                    }
                }
            }

            @Override
            public void onRuleMoreClicked(IOTRule rule) {
                if (rule != null) {
                    Map<String, Serializable> params = new HashMap<>();
                    // The rule goes to the management screen as a Serializable extra under the key
                    // iot_rule_info.
                    params.put("iot_rule_info", rule);
                    ActivityNavigator.navigateWithExtras(getActivity(), IOTRuleManageActivity.class, false, params);
                }
            }
        });
    }

    private void setRuleEnabled(IOTRule rule, boolean enable) {
        if (rule == null) {
            return;
        }
        showLoading();
        // Status is sent as 1 to enable and 0 to disable; the loading indicator stays up until
        // either callback hides it.
        UpdateIotRuleStatusRequest request = new UpdateIotRuleStatusRequest(rule.getRuleId(), enable ? 1 : 0);
        RequestManager.getInstance().execute(RequestManager.createRequest(new ResponseListener() {
            // On failure the status is set to the opposite of what was requested, e.g. 1 after a
            // failed disable, and the list is redrawn from it.
            @Override
            public void onResponseFailed(Request req, int errorCode, String errorMsg) {
                hideLoading();
                // Restore the previous status when the update fails
                rule.setStatus(enable ? 0 : 1);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onResponseSucceed(Request req, Object obj) {
                hideLoading();
            }
        }, request).build());
    }

    /**
     * Calls made before setupAdapter has run are dropped, because adapter is still null. An empty
     * list shows the no-rule panel and hides the list; any other size does the reverse.
     */
    public void updateRules(List<IOTRule> rules) {
        if (adapter != null) {
            if (rules.size() == 0) {
                rl_no_rule.setVisibility(View.VISIBLE);
                lv_automation_rule.setVisibility(View.GONE);
            } else {
                rl_no_rule.setVisibility(View.GONE);
                lv_automation_rule.setVisibility(View.VISIBLE);
            }
            adapter.setRules(rules);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding sets every bound view field to null, and each binding can be unbound only
        // once.
        if (binder != null) {
            binder.unbind();
        }
    }
}
