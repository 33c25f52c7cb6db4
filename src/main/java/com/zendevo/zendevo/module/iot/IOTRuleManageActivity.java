/*
 * Edits one rule's condition and action lists in memory and deletes the rule on the server.
 * initLayout takes the IOTRule extra (edit mode) or makes an empty IOTRule (create mode), then
 * binds a ConditionAdapter and a RuleConditionAdapter to the rule's two lists. Every change first
 * alters the list returned by the rule's getter and then calls refreshLists. A change can come
 * from an adapter delete callback or from a picker result in onActivityResult. refreshLists hands
 * the lists back to the adapters and updates list heights and the add views. Deleting goes through
 * a confirm dialog, then DeleteIotRuleRequest with the rule's id, and closes the screen on
 * success.
 */
package com.zendevo.zendevo.module.iot;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zendevo.zendevo.base.BaseFragmentActivity;
import com.zendevo.zendevo.common.userwidget.ToastUtils;
import com.zendevo.zendevo.common.userwidget.dialog.ConfigurableDialog;
import com.zendevo.zendevo.entity.IOTDeviceFunction;
import com.zendevo.zendevo.entity.IOTRule;
import com.zendevo.zendevo.entity.IOTRuleCondition;
import com.zendevo.zendevo.entity.IOTRuleExecute;
import com.zendevo.zendevo.module.iot.adapter.ConditionAdapter;
import com.zendevo.zendevo.module.iot.adapter.RuleConditionAdapter;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestManager;
import com.zendevo.zendevo.net.request.ResponseListener;
import com.zendevo.zendevo.request.DeleteIotRuleRequest;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.generalcomp.pixelshome.R;

/**
 * Manages one smart-control rule opened from the automation or tap-to-run list (the IOTRule under
 * "iot_rule_info"): its conditions, its actions, and deleting it. A rule without conditions runs
 * by a tap; conditions come from AddConditionActivity, actions from IOTDeviceOptionActivity.
 * The cloud keeps these rules through query, status, run and delete only, so edits stay on the
 * rule object.
 */
public class IOTRuleManageActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * The rule on screen. Changes go through its getters, and refreshLists passes the lists to the
     * adapters again after each change.
     */
    private IOTRule rule;
    private ListView lv_rule_condition_list;
    private ListView lv_rule_execute_list;
    private TextView tv_add_rule_condition;
    private TextView tv_add_rule_execute;
    /**
     * Tap-to-run marker. It shows at start only for an incoming rule with no conditions, and again
     * when the condition picker returns result 2. It hides once refreshLists finds a condition, or
     * when its own delete view is tapped.
     */
    private View sl_tap_to_run;
    private ConditionAdapter conditionAdapter;
    private RuleConditionAdapter executeAdapter;

    @Override
    public void initLayout() {
        ActivityNavigator.setStatusBar(this, true, false);
        setContentView(R.layout.rule_engine_manage_view);
        // Extras are null when the screen starts without any, which leaves rule null and selects
        // create mode.
        Bundle params = getIntent().getExtras();
        if (params != null) {
            rule = (IOTRule) params.getSerializable("iot_rule_info");
        }
        // editMode is taken before the fallback rule is made; testing after the fallback would
        // always give true.
        boolean editMode = rule != null;
        if (rule == null) {
            // The fallback means later code in create mode can use rule without null checks.
            rule = new IOTRule();
        }
        lv_rule_condition_list = findViewById(R.id.lv_rule_condition_list);
        lv_rule_execute_list = findViewById(R.id.lv_rule_execute_list);
        tv_add_rule_condition = findViewById(R.id.tv_add_rule_condition);
        tv_add_rule_execute = findViewById(R.id.tv_add_rule_execute);
        sl_tap_to_run = findViewById(R.id.sl_tap_to_run);
        ((TextView) findViewById(R.id.navigate_title)).setText(editMode ? R.string.iot_rule_manage_edit_smart : R.string.iot_rule_manage_create_smart);
        ((TextView) findViewById(R.id.tv_rule_name)).setText(rule.getRuleName());
        // The name row and delete row appear only in edit mode; the delete request uses
        // rule.getRuleId(), which only an incoming rule brings.
        findViewById(R.id.ll_rule_name).setVisibility(editMode ? View.VISIBLE : View.GONE);
        findViewById(R.id.ll_delete_rule).setVisibility(editMode ? View.VISIBLE : View.GONE);
        // The save control is hidden in both modes.
        findViewById(R.id.ly_navigate_save).setVisibility(View.GONE);
        // All six views share this activity as click listener; onClick tells them apart by id, and
        // tv_tap_to_run takes the same path as adding a condition.
        for (int id : new int[]{R.id.tv_add_rule_condition, R.id.tv_add_rule_execute, R.id.ll_delete_rule,
                R.id.btn_navigate_left, R.id.tv_tap_to_run, R.id.tv_tap_to_run_delete}) {
            findViewById(id).setOnClickListener(this);
        }

        conditionAdapter = new ConditionAdapter(this, rule.getIotRuleConditions());
        conditionAdapter.setListener(new ConditionAdapter.ConditionListener() {
            @Override
            public void onConditionDelete(IOTRuleCondition condition) {
                rule.getIotRuleConditions().remove(condition);
                refreshLists();
            }

            @Override
            public void onConditionEdit(IOTRuleCondition condition) {
            }
        });
        lv_rule_condition_list.setAdapter(conditionAdapter);
        executeAdapter = new RuleConditionAdapter(this, rule.getIotRuleExecutes());
        executeAdapter.setListener(new RuleConditionAdapter.ConditionActionListener() {
            @Override
            public void onConditionDelete(IOTRuleExecute execute) {
                // Same as the condition delete, for the action list.
                rule.getIotRuleExecutes().remove(execute);
                refreshLists();
            }

            @Override
            public void onConditionClick(IOTRuleExecute execute) {
            }
        });
        lv_rule_execute_list.setAdapter(executeAdapter);
        // An existing rule without conditions is a tap-to-run rule.
        sl_tap_to_run.setVisibility(editMode && rule.getIotRuleConditions().isEmpty() ? View.VISIBLE : View.GONE);
        // Runs last because it uses both adapters; called before they exist it would hit a null
        // conditionAdapter.
        refreshLists();
    }

    /** Shows the rule's lists again; each list takes at most five entries. */
    private void refreshLists() {
        // The current lists go back to the adapters before setListViewHeight runs on the two
        // ListViews.
        conditionAdapter.setConditions(rule.getIotRuleConditions());
        executeAdapter.setConditions(rule.getIotRuleExecutes());
        RuleEngineManageActivity.setListViewHeight(lv_rule_condition_list);
        RuleEngineManageActivity.setListViewHeight(lv_rule_execute_list);
        // This only hides the marker; deleting every condition later does not bring tap-to-run
        // back.
        if (!rule.getIotRuleConditions().isEmpty()) {
            sl_tap_to_run.setVisibility(View.GONE);
        }
        // Five-entry limit: with 4 conditions the add view shows, the fifth hides it (5 >= 5), and
        // deleting one shows it again.
        tv_add_rule_condition.setVisibility(rule.getIotRuleConditions().size() >= 5 ? View.GONE : View.VISIBLE);
        tv_add_rule_execute.setVisibility(rule.getIotRuleExecutes().size() >= 5 ? View.GONE : View.VISIBLE);
    }

    /**
     * Sends DeleteIotRuleRequest for the rule's id with the loading view up. Success hides the
     * loading view and closes the screen; failure hides it and shows set_fail.
     */
    private void deleteRule() {
        showLoading();
        RequestManager.getInstance().execute(RequestManager.createRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(Request req, Object result) {
                hideLoading("");
                // finish sets no result for the caller.
                finish();
            }

            @Override
            public void onResponseFailed(Request req, int error, String errorStr) {
                hideLoading("");
                // The rule stays as it was and the screen stays open, so the user can try again.
                ToastUtils.show(R.string.set_fail);
            }
        }, new DeleteIotRuleRequest(rule.getRuleId())).build());
    }

    /**
     * Builds the delete confirmation on the dialog_stop_share_confirm layout; only its OK view
     * leads to deleteRule.
     */
    private void showDeleteRuleDialog() {
        ConfigurableDialog.Builder builder = new ConfigurableDialog.Builder(this);
        builder.setLayoutId(R.layout.dialog_stop_share_confirm);
        builder.setText(R.id.tv_delete_title, getString(R.string.delete_rules_tip));
        builder.setText(R.id.tv_cancel, getString(R.string.s_cancel));
        builder.setText(R.id.tv_ok, getString(R.string.s_delete));
        // The width is 320 dp turned into pixels: at density 3.0 it is 960 px. The height follows
        // the content.
        builder.setWindowSize((int) (320 * getResources().getDisplayMetrics().density), ViewGroup.LayoutParams.WRAP_CONTENT);
        final ConfigurableDialog confirmDialog = builder.create();
        // Cancel closes the dialog and deletes nothing.
        confirmDialog.setOnClickListener(R.id.tv_cancel, (view) -> confirmDialog.cancel());
        confirmDialog.setOnClickListener(R.id.tv_ok, (view) -> {
            // The dialog closes before deleteRule shows the loading view.
            confirmDialog.dismiss();
            deleteRule();
        });
        confirmDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_navigate_left:
                finish();
                break;
            case R.id.tv_add_rule_condition:
            case R.id.tv_tap_to_run:
                // Request code 1: AddConditionActivity answers with result 2 (tap-to-run) or 3 (a
                // device function), handled in onActivityResult.
                startActivityForResult(new Intent(this, AddConditionActivity.class), 1);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case R.id.tv_add_rule_execute:
                Intent intent = new Intent(this, IOTDeviceOptionActivity.class);
                // Opens the action picker with "upload" false under request code 6; result 5
                // carries the chosen function.
                intent.putExtra("upload", false);
                startActivityForResult(intent, 6);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case R.id.tv_tap_to_run_delete:
                // Only hides the marker; the rule's lists are not touched.
                sl_tap_to_run.setVisibility(View.GONE);
                break;
            case R.id.ll_delete_rule:
                showDeleteRuleDialog();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other pair of codes, such as a cancelled picker, matches none of the three branches
        // and changes nothing.
        if (1 == requestCode && 2 == resultCode) {
            // Tap-to-run chosen: the rule runs by a tap and has no conditions.
            rule.getIotRuleConditions().clear();
            // The marker is set before refreshLists, which leaves it visible because the condition
            // list is now empty.
            sl_tap_to_run.setVisibility(View.VISIBLE);
            refreshLists();
        } else if (1 == requestCode && 3 == resultCode) {
            // Result 3 carries an IOTDeviceFunction under "iot_device_functions" and the product
            // type as a separate string extra. A null function adds nothing.
            IOTDeviceFunction function = (IOTDeviceFunction) data.getSerializableExtra("iot_device_functions");
            if (function != null) {
                // A condition takes ivid, function mode, relation id, logic id and device name
                // from the function, plus the product type.
                rule.getIotRuleConditions().add(new IOTRuleCondition(function.getIvid(), function.getFuncMode(),
                        function.getRelationId(), function.getLogicId(), function.getDeviceName(), data.getStringExtra("iot_product_type")));
                refreshLists();
            }
        } else if (6 == requestCode && 5 == resultCode) {
            IOTDeviceFunction function = (IOTDeviceFunction) data.getSerializableExtra("iot_device_functions");
            if (function != null) {
                // An action takes ivid, function mode, device name and preset name, with no
                // relation or logic id.
                rule.getIotRuleExecutes().add(new IOTRuleExecute(function.getIvid(), function.getFuncMode(),
                        function.getDeviceName(), function.getPresetName(), data.getStringExtra("iot_product_type")));
                refreshLists();
            }
        }
    }

    /**
     * Nothing to free: the screen opens no device or stream.
     */
    @Override
    protected void onRelease() {
    }
}
