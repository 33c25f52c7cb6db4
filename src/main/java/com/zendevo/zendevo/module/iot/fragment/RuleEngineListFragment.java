/*
 * Lists rule engines with an empty-state panel, starts or stops an engine on the server when its
 * switch is toggled, and opens the engine's management screen. Views are bound in onCreateView,
 * and onActivityCreated then creates the RuleAutomationAdapter over the engines list and sets its
 * listener. A toggle writes the engine's new state in place before the request goes out and rolls
 * it back if the request fails. updateEngines replaces the adapter's data and picks the visible
 * panel, and onDestroy releases the bindings.
 */
package com.zendevo.zendevo.module.iot.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zendevo.zendevo.base.MainBaseFragment;
import com.zendevo.zendevo.common.userwidget.dialog.ConfigurableDialog;
import com.zendevo.zendevo.entity.rule.RuleEngine;
import com.zendevo.zendevo.module.iot.RuleEngineManageActivity;
import com.zendevo.zendevo.module.iot.adapter.RuleAutomationAdapter;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestManager;
import com.zendevo.zendevo.net.request.ResponseListener;
import com.zendevo.zendevo.request.StartRuleEngineRequest;
import com.zendevo.zendevo.request.StopRuleEngineRequest;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.generalcomp.pixelshome.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RuleEngineListFragment extends MainBaseFragment {

    @BindView(R.id.lv_automation_rule)
    ListView lv_automation_rule;
    @BindView(R.id.iv_no_rule)
    ImageView iv_no_rule;
    @BindView(R.id.tv_no_rule)
    TextView tv_no_rule;
    @BindView(R.id.rl_no_rule)
    View rl_no_rule;
    @BindView(R.id.smart_guide_tip)
    LinearLayout smart_guide_tip;

    /**
     * Initially empty backing list for the adapter; updateEngines passes its new list to
     * replaceRules rather than assigning this field.
     */
    private List<RuleEngine> engines = new ArrayList<>();

    private RuleAutomationAdapter adapter;

    private Unbinder binder;

    /**
     * Width is 320 scaled by screen density, e.g. 960 pixels at density 3.0; the confirm view only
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

    public void setupAdapter() {
        adapter = new RuleAutomationAdapter(getActivity(), engines);
        lv_automation_rule.setAdapter(adapter);
        adapter.setListener(new RuleAutomationAdapter.OnRuleActionListener() {
            @Override
            public void onMoreClick(RuleEngine engine) {
                if (engine != null) {
                    Map<String, Serializable> params = new HashMap<>();
                    // Passed as a Serializable extra under iot_rule_info, the same key the IOT
                    // rule screens use.
                    params.put("iot_rule_info", engine);
                    ActivityNavigator.navigateWithExtras(getActivity(), RuleEngineManageActivity.class, false, params);
                }
            }

            @Override
            public void onToggle(RuleEngine engine, boolean isChecked) {
                if (engine != null) {
                    // The engine is switched only when its trigger list is non-empty; otherwise no
                    // request is sent and the incomplete-rule prompt appears.
                    if (engine.getTriggers().size() != 0 && engine.getTriggers().size() != 0) {
                        setEngineEnabled(engine, isChecked);
                    } else {
                        showIncompleteRuleDialog();
                    }
                }
            }
        });
    }

    private void setEngineEnabled(RuleEngine engine, boolean enable) {
        if (engine == null) {
            return;
        }
        // The new state is written into the engine before the call so the list shows it at once,
        // and previous keeps the old string for rollback. Example: a stopped engine toggled on
        // reads started immediately and goes back to stopped if the start request fails.
        String state = enable ? "started" : "stopped";
        String previous = engine.getState().getValue();
        engine.getState().setValue(state);
        showLoading();
        // Enabling sends a start request and disabling sends a stop request, both keyed by the
        // engine id and with matching callbacks.
        if (enable) {
            StartRuleEngineRequest request = new StartRuleEngineRequest(engine.getId());
            RequestManager.getInstance().execute(RequestManager.createRequest(new ResponseListener() {
                @Override
                public void onResponseFailed(Request req, int errorCode, String errorMsg) {
                    hideLoading();
                    // Rollback reuses the captured previous value and redraws the list so the
                    // switch matches the engine again.
                    engine.getState().setValue(previous);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onResponseSucceed(Request req, Object obj) {
                    hideLoading();
                }
            }, request).build());
        } else {
            StopRuleEngineRequest request = new StopRuleEngineRequest(engine.getId());
            RequestManager.getInstance().execute(RequestManager.createRequest(new ResponseListener() {
                @Override
                public void onResponseFailed(Request req, int errorCode, String errorMsg) {
                    hideLoading();
                    engine.getState().setValue(previous);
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
    }

    /**
     * Also checks the two view fields, which are null before binding and after unbind; if any is
     * missing the call does nothing. An empty list shows rl_no_rule and hides the list, and any
     * other size does the reverse.
     */
    public void updateEngines(List<RuleEngine> engines) {
        if (adapter != null && rl_no_rule != null && lv_automation_rule != null) {
            if (engines.size() == 0) {
                rl_no_rule.setVisibility(View.VISIBLE);
                lv_automation_rule.setVisibility(View.GONE);
            } else {
                rl_no_rule.setVisibility(View.GONE);
                lv_automation_rule.setVisibility(View.VISIBLE);
            }
            adapter.replaceRules(engines);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the view fields, which is what the guard in updateEngines checks for.
        if (binder != null) {
            binder.unbind();
        }
    }
}
