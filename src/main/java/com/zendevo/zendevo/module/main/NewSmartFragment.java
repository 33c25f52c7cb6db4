/*
 * Hosts three child fragments in one container and switches between them with show and hide,
 * keeping them all alive. onActivityCreated rebuilds the children and shows currentTab. onResume
 * requests the user's IOT rules and the rule engine list again. The rules are split by whether
 * they have conditions and passed to the automation and tap-to-run fragments, and the engines go
 * to the rule engine fragment. Responses that are not lists, and failed requests, leave the
 * fragments as they were.
 */
package com.zendevo.zendevo.module.main;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zendevo.zendevo.base.MainBaseFragment;
import com.zendevo.zendevo.entity.IOTRule;
import com.zendevo.zendevo.entity.rule.RuleEngine;
import com.zendevo.zendevo.module.iot.RuleEngineManageActivity;
import com.zendevo.zendevo.module.iot.fragment.AutomationRuleFragment;
import com.zendevo.zendevo.module.iot.fragment.RuleEngineListFragment;
import com.zendevo.zendevo.module.iot.fragment.TapToRunRuleFragment;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestManager;
import com.zendevo.zendevo.net.request.ResponseListener;
import com.zendevo.zendevo.request.QueryUserIotRuleRequest;
import com.zendevo.zendevo.request.RuleEngineListRequest;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.generalcomp.pixelshome.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The smart tab: three tabs over the rule fragments (automations, tap-to-run rules, rule
 * engines). Each time the tab shows, the account's rules and rule engines are loaded again; a
 * rule without conditions is run by a tap, the others are automations. "+" creates a rule.
 */
public class NewSmartFragment extends MainBaseFragment {
    private AutomationRuleFragment automationFragment;
    private TapToRunRuleFragment tapToRunFragment;
    private RuleEngineListFragment ruleEngineFragment;
    /**
     * The three entries line up with the indexes 0 to 2 that getTabFragment maps to fragments.
     */
    private final TextView[] tabs = new TextView[3];
    private int containerId;
    /**
     * The selected index survives while this fragment instance lives, so a rebuilt view reopens
     * the same tab.
     */
    private int currentTab;

    private Fragment getTabFragment(int index) {
        // Any index other than 0 or 1 gives the rule engine fragment.
        return index == 0 ? automationFragment : index == 1 ? tapToRunFragment : ruleEngineFragment;
    }

    private TextView newTab(LinearLayout bar, int textId, final int index) {
        TextView tab = new TextView(getContext());
        tab.setText(textId);
        tab.setGravity(Gravity.CENTER);
        // Converts 12 dp to pixels; at density 2.0 that is 24 px on every side.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        tab.setPadding(padding, padding, padding, padding);
        tab.setOnClickListener(v -> selectTab(index));
        // Width 0 with weight 1 gives the three tabs equal shares of the space the "+" leaves,
        // since "+" is sized to its content.
        bar.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return tab;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(getContext());
        root.addView(bar);
        tabs[0] = newTab(bar, R.string.smart_tab_automation, 0);
        tabs[1] = newTab(bar, R.string.smart_tab_tap_to_run, 1);
        tabs[2] = newTab(bar, R.string.smart_tab_rule_engine, 2);
        // "+": a new rule, made on the rule screen opened without a rule
        TextView add = new TextView(getContext());
        add.setText("+");
        add.setContentDescription(getString(R.string.iot_rule_manage_create_smart));
        add.setGravity(Gravity.CENTER);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        add.setPadding(padding, padding, padding, padding);
        add.setOnClickListener(v -> ActivityNavigator.navigate(getActivity(), RuleEngineManageActivity.class, false));
        bar.addView(add);
        FrameLayout content = new FrameLayout(getContext());
        // The container gets a generated id because the child transactions address it by id and
        // the layout is built in code.
        containerId = View.generateViewId();
        content.setId(containerId);
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Rule fragments that the system restored are replaced, so the fields hold the ones shown.
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Leftover children would otherwise sit in the same container beside the new ones and
        // never be hidden, since the fields point only to the new ones.
        for (Fragment old : fm.getFragments()) {
            transaction.remove(old);
        }
        automationFragment = new AutomationRuleFragment();
        tapToRunFragment = new TapToRunRuleFragment();
        ruleEngineFragment = new RuleEngineListFragment();
        transaction.add(containerId, automationFragment)
                .add(containerId, tapToRunFragment)
                .add(containerId, ruleEngineFragment)
                .commitNow();
        selectTab(currentTab);
    }

    /** Shows the fragment of the tab and marks the tab as selected. */
    public void selectTab(int index) {
        currentTab = index;
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
            if (i == index) {
                transaction.show(getTabFragment(i));
            } else {
                transaction.hide(getTabFragment(i));
            }
        }
        // commit is asynchronous, so the fragment switch appears after the current frame; the
        // tabs' selected states change at once.
        transaction.commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The two requests are independent and may answer in either order, because each one
        // updates different fragments.
        loadRules();
        loadRuleEngines();
    }

    private void loadRules() {
        QueryUserIotRuleRequest request = new QueryUserIotRuleRequest();
        RequestManager.getInstance().execute(RequestManager.createRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(Request req, Object result) {
                // A response that is not a List is ignored and the lists keep their previous
                // content.
                if (!(result instanceof List)) {
                    return;
                }
                List<IOTRule> automations = new ArrayList<>();
                List<IOTRule> tapToRuns = new ArrayList<>();
                for (Object item : (List) result) {
                    IOTRule rule = (IOTRule) item;
                    // Null or empty conditions make a tap-to-run rule; for example, a rule with
                    // two conditions goes to the automations.
                    if (rule.getIotRuleConditions() == null || rule.getIotRuleConditions().isEmpty()) {
                        tapToRuns.add(rule);
                    } else {
                        automations.add(rule);
                    }
                }
                // Both fragments get their lists from the same response, so a rule never appears
                // in both.
                automationFragment.updateRules(automations);
                tapToRunFragment.updateRules(tapToRuns);
            }

            @Override
            public void onResponseFailed(Request req, int errorCode, String errorMsg) {
            }
        }, request).build());
    }

    @SuppressWarnings("unchecked")
    private void loadRuleEngines() {
        RuleEngineListRequest request = new RuleEngineListRequest();
        RequestManager.getInstance().execute(RequestManager.createRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(Request req, Object result) {
                if (result instanceof List) {
                    // The cast to List<RuleEngine> is unchecked; the elements are not checked
                    // until the fragment uses them.
                    ruleEngineFragment.updateEngines((List<RuleEngine>) result);
                }
            }

            @Override
            public void onResponseFailed(Request req, int errorCode, String errorMsg) {
            }
        }, request).build());
    }
}
