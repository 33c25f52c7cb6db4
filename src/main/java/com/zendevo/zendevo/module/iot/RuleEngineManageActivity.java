/*
 * Screen for building a new automation rule or editing an existing one; the rule is made of
 * trigger conditions and actions and is shown as two lists. initLayout inflates the layout and
 * calls initViews, which binds views, reads the optional rule from the intent and decides between
 * edit and create mode. Conditions and actions are added by starting the device list screen for a
 * result; onActivityResult passes each returned item to the shared RuleEngine and refreshes the
 * matching list. Saving checks that both lists are non-empty. It then either uploads the changed
 * rule or, for a new rule, first asks for a name and uploads after that. Deleting and discarding
 * go through confirmation dialogs.
 */
package com.zendevo.zendevo.module.iot;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.zendevo.base.BaseFragmentActivity;
import com.zendevo.zendevo.common.userwidget.SwipeListLayout;
import com.zendevo.zendevo.common.userwidget.ToastUtils;
import com.zendevo.zendevo.common.userwidget.dialog.ConfigurableDialog;
import com.zendevo.zendevo.entity.IOTDeviceFuncDetail;
import com.zendevo.zendevo.entity.IOTDeviceFunction;
import com.zendevo.zendevo.entity.IOTRuleCondition;
import com.zendevo.zendevo.entity.IOTRuleExecute;
import com.zendevo.zendevo.entity.rule.Action;
import com.zendevo.zendevo.entity.rule.RuleEngine;
import com.zendevo.zendevo.entity.rule.Trigger;
import com.zendevo.zendevo.module.iot.adapter.ActionAdapter;
import com.zendevo.zendevo.module.iot.adapter.ConditionAdapter2;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestManager;
import com.zendevo.zendevo.net.request.ResponseListener;
import com.zendevo.zendevo.request.DeleteRuleRequest;
import com.zendevo.zendevo.request.DeviceListRequest;
import com.zendevo.zendevo.request.SaveRuleEngineRequest;
import com.zendevo.zendevo.util.ActivityNavigator;
import com.generalcomp.pixelshome.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class RuleEngineManageActivity extends BaseFragmentActivity {
    /**
     * Filled by loadDeviceFunctions when the device list request succeeds; it stays null if the
     * request fails or has not yet returned.
     */
    ArrayList<IOTDeviceFuncDetail> deviceFunctions;
    @BindView(R.id.sl_tap_to_run)
    SwipeListLayout sl_tap_to_run;
    /**
     * Starts as an empty list, which the back-key check uses before any condition exists. The
     * first refreshConditionList replaces it with the list from ruleEngine.getTriggers(), and the
     * condition adapter is given that same list.
     */
    private List<Trigger> triggers = new ArrayList<>();
    @BindView(R.id.tv_add_rule_condition)
    TextView tv_add_rule_condition;
    private ConditionAdapter2 conditionAdapter;
    @BindView(R.id.lv_rule_condition_list)
    ListView lv_rule_condition_list;

    @BindView(R.id.tv_add_rule_execute)
    TextView tv_add_rule_execute;
    /**
     * selectedAction and selectedTrigger are set when the user taps a row's edit control in the
     * adapters, and onActivityResult removes them from the lists when an edit result comes back.
     */
    private Action selectedAction;
    private Trigger selectedTrigger;
    /**
     * Like triggers, this starts empty and is replaced by ruleEngine.getActions() the first time
     * refreshActionList builds its adapter.
     */
    private List<Action> actions = new ArrayList<>();
    private ActionAdapter actionAdapter;
    @BindView(R.id.lv_rule_execute_list)
    ListView lv_rule_execute_list;


    @BindView(R.id.tv_rule_name)
    TextView tv_rule_name;


    /**
     * Never null once initViews has run, because create mode puts a fresh RuleEngine here; the
     * click and result handlers depend on that.
     */
    private RuleEngine ruleEngine;


    @BindView(R.id.ll_rule_name)
    View ll_rule_name;
    @BindView(R.id.btn_navigate_right)
    View btn_navigate_right;

    @BindView(R.id.ly_navigate_save)
    View ly_navigate_save;

    @BindView(R.id.navigate_title)
    TextView navigate_title;

    @BindView(R.id.ll_delete_rule)
    LinearLayout ll_delete_rule;

    /**
     * Only the rename dialog is kept here; its button listeners reach it through this field to
     * dismiss it.
     */
    private ConfigurableDialog dialog;
    /**
     * Cached in initViews and used only to size the rename dialog; the other dialogs read the
     * display density afresh when they are built.
     */
    private float density;
    /**
     * True only when the starting intent carried a rule. It decides whether the delete and rename
     * rows are shown, which title the rename dialog gets, and whether save updates the rule at
     * once or asks for a name first.
     */
    private boolean editMode = false;

    public RuleEngineManageActivity() {
        new ArrayList<>();
    }

    /**
     * 新增iotrule
     * @param ruleEngine ruleEngine
     */
    private void saveNewRule(RuleEngine ruleEngine) {
        showLoading();
        if (ruleEngine == null) {
            return;
        }
        // The whole rule, with its name, triggers and actions, is sent as one JSON string built by
        // Gson.
        Gson gson = new Gson();
        String str = gson.toJson(ruleEngine);
        SaveRuleEngineRequest saveRuleEngineRequest = new SaveRuleEngineRequest(str);
        ResponseListener l = new ResponseListener() {
            @Override
            public void onResponseSucceed(Request req, Object result) {
                hideLoading("");
                // On success the screen closes; on failure it stays open, so the user keeps their
                // edits and can try saving again.
                finish();
            }

            @Override
            public void onResponseFailed(Request req, int error, String errorStr) {
                hideLoading("");
                ToastUtils.show(R.string.set_fail);
            }
        };
        // This uses the same request type and request class as updateRule, so creating and
        // updating differ only in which path the screen takes before sending.
        RequestManager.Builder request = RequestManager.createRequest(7, l, saveRuleEngineRequest);
        RequestManager.getInstance().execute(request.build());
    }

    /**
     * 删除iotrule
     * @param ruleID ruleID
     */
    private void deleteRule(String ruleID) {
        // A rule that has never been saved has no id, so nothing is sent. The check comes before
        // showLoading, so no loading indicator is left on screen.
        if (ruleID == null) {
            return;
        }
        showLoading();
        DeleteRuleRequest deleteRuleRequest = new DeleteRuleRequest(ruleID);
        ResponseListener l = new ResponseListener() {
            @Override
            public void onResponseSucceed(Request req, Object result) {
                hideLoading("");
                finish();
            }

            @Override
            public void onResponseFailed(Request req, int error, String errorStr) {
                hideLoading("");
                ToastUtils.show(R.string.set_fail);
            }
        };
        RequestManager.Builder request = RequestManager.createRequest(3, l, deleteRuleRequest);
        RequestManager.getInstance().execute(request.build());

    }

    private void initViews() {
        // Binding must happen first because every following line uses @BindView fields, which are
        // null until ButterKnife.bind runs.
        ButterKnife.bind(this);
        Bundle params = this.getIntent().getExtras();
        if (params != null) {
            // The rule comes in as a Serializable extra under the key iot_rule_info; if it is
            // absent or null, editMode stays false and a new rule is created below.
            this.ruleEngine = (RuleEngine) params.getSerializable("iot_rule_info");
            this.editMode = ruleEngine != null;
        }
        // Deleting and renaming are offered only for an existing rule; a new rule is named in the
        // dialog that opens on its first save.
        ll_delete_rule.setVisibility(editMode ? View.VISIBLE : View.GONE);
        ll_rule_name.setVisibility(editMode ? View.VISIBLE : View.GONE);
        ly_navigate_save.setVisibility(View.VISIBLE);
        if (ruleEngine != null) {
            navigate_title.setText(R.string.iot_rule_manage_edit_smart);
            tv_rule_name.setText(ruleEngine.getName());
            // Filling both lists here, in edit mode only, creates their adapters from the rule's
            // existing triggers and actions; in create mode the adapters are built on the first
            // add result instead.
            refreshConditionList();
            refreshActionList();
        } else { //create new rule
            ruleEngine = new RuleEngine();
            navigate_title.setText(R.string.iot_rule_manage_create_smart);
        }
        density = getResources().getDisplayMetrics().density;
        // Device functions are requested each time the screen is set up, whatever the mode.
        loadDeviceFunctions();
    }

    private void confirmDeleteRule(ConfigurableDialog dialog, View v) {
        dialog.dismiss();
        // The dialog is dismissed before the request starts, and deleteRule closes the activity
        // once the server confirms.
        deleteRule(ruleEngine.getId());
    }

    private void confirmDiscard(ConfigurableDialog dialog, View v) {
        dialog.dismiss();
        finish();
    }

    private void refreshConditionList() {
        lv_rule_condition_list.setVisibility(View.VISIBLE);
        if (conditionAdapter == null) {
            // Creating the adapter also ties the triggers field to the rule's list. Later calls
            // only notify the existing adapter, because the data already lives in that list.
            triggers = ruleEngine.getTriggers();
            this.conditionAdapter = new ConditionAdapter2(this, triggers);
            lv_rule_condition_list.setAdapter(conditionAdapter);
            conditionAdapter.setListener(new ConditionAdapter2.ConditionListener() {
                @Override
                public void onDeleteClicked(Trigger trigger) { //delete trigger
                    // The trigger is removed from the shared list, the adapter is given the list
                    // again, and the list view's height is recomputed so the shorter list does not
                    // leave a gap.
                    triggers.remove(trigger);
                    conditionAdapter.setTriggers(triggers);
                    setListViewHeight(lv_rule_condition_list);
                    // Conditions are capped at five by hiding the add button: with 5 triggers,
                    // size >= 5 hides it, and deleting one leaves 4, which shows it again.
                    tv_add_rule_condition.setVisibility(triggers.size() >= 5 ? View.GONE : View.VISIBLE);
                }

                @Override
                public void onConditionClicked(Trigger trigger) {
                    selectedTrigger = trigger;
                }
            });
        } else {
            this.conditionAdapter.notifyDataSetChanged();
        }

        // The height and the add button's visibility are recomputed on every call, whether the
        // adapter is new or only notified.
        setListViewHeight(lv_rule_condition_list);
        tv_add_rule_condition.setVisibility(triggers.size() >= 5 ? View.GONE : View.VISIBLE);

        //隐藏 tap to run 控件
        sl_tap_to_run.setVisibility(View.GONE);
    }

    private void refreshActionList() {
        if (actionAdapter == null) {
            // The actions field is tied to the rule's list here, so deletes through onActionDelete
            // change the list that is saved.
            actions = ruleEngine.getActions();
            actionAdapter = new ActionAdapter(this, actions);
            lv_rule_execute_list.setAdapter(actionAdapter);
            // In this method the height is recomputed only when the adapter is first built;
            // callers that change the list afterwards call setListViewHeight themselves.
            setListViewHeight(lv_rule_execute_list);
            actionAdapter.setActionListener(new ActionAdapter.ActionListener() {
                @Override
                public void onActionDelete(Action action) {
                    actions.remove(action);
                    actionAdapter.setActions(actions);
                    setListViewHeight(lv_rule_execute_list);
                    tv_add_rule_execute.setVisibility(actions.size() >= 5 ? View.GONE : View.VISIBLE);
                }

                @Override
                public void onActionEdit(Action action) {
                    selectedAction = action;
                }
            });
        } else {
            actionAdapter.notifyDataSetChanged();
        }
        // Same cap of five as for conditions: at 5 actions the add-action button is hidden.
        tv_add_rule_execute.setVisibility(actions.size() >= 5 ? View.GONE : View.VISIBLE);
    }

    private void loadDeviceFunctions() {
        DeviceListRequest deviceListRequest = new DeviceListRequest(true, false);
        ResponseListener l = new ResponseListener() {
            @Override
            public void onResponseSucceed(Request req, Object result) {
                // The result is cast without a check, so the request must deliver an ArrayList of
                // IOTDeviceFuncDetail; a failure is ignored and leaves the field unchanged.
                deviceFunctions = (ArrayList<IOTDeviceFuncDetail>) result;
            }

            @Override
            public void onResponseFailed(Request req, int error, String errorStr) {
            }
        };
        RequestManager.Builder request = RequestManager.createRequest(l, deviceListRequest);
        RequestManager.getInstance().execute(request.build());
    }

    /**
     * Sets the list view's height to the sum of all its rows so every row shows at full size and
     * the list does not scroll inside itself. It returns at once if no adapter is attached.
     */
    public static void setListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        View listItem = null;
        for (int i = 0; i < adapter.getCount(); i++) {
            // The previous row view is passed back as the convert view, so an adapter that
            // recycles can measure every row with one view.
            listItem = adapter.getView(i, listItem, listView);
            if (i == 0) {
                ViewGroup.LayoutParams params =
                        new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                listItem.setLayoutParams(params);
            }
            // Each row is measured with an unspecified height, so it reports the height it wants
            // rather than a height limited by the list.
            listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows. For example, 3 rows of 48 px with a 1 px divider give
        // 144 + 1 × 2 = 146 px, and an empty adapter gives 0 because max(0, -1) is 0.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    private void showMissingItemDialog(boolean task) {
        ConfigurableDialog.Builder builder = new ConfigurableDialog.Builder(this);
        builder.setLayoutId(R.layout.dialog_prompt_installation);
        // task selects the message: true reports that there is no action, false that there is no
        // condition, matching the order of checks in the save click.
        builder.setText(R.id.tv_cruise_update_tip, getString(task ? R.string.add_a_task_tip : R.string.add_a_condition_tip));
        builder.setText(R.id.tv_cruise_update_confirm, getString(R.string.s_ok));
        // A dialog 320 dp wide converted to pixels: at density 2.0 that is 640 px. The same sizing
        // is repeated in the other dialogs.
        int screen_width = (int) (320 * getResources().getDisplayMetrics().density);
        builder.setWindowSize(screen_width, ViewGroup.LayoutParams.WRAP_CONTENT);
        final ConfigurableDialog confirmDialog = builder.create();
        confirmDialog.setOnClickListener(R.id.tv_cruise_update_confirm, (view) -> confirmDialog.cancel());
        confirmDialog.show();
    }

    private void showDeleteRuleDialog() {
        ConfigurableDialog.Builder builder = new ConfigurableDialog.Builder(this);
        builder.setLayoutId(R.layout.dialog_stop_share_confirm);
        builder.setText(R.id.tv_delete_title, getString(R.string.delete_rules_tip));
        builder.setText(R.id.tv_cancel, getString(R.string.s_cancel));
        builder.setText(R.id.tv_ok, getString(R.string.s_delete));
        int screen_width = (int) (320 * getResources().getDisplayMetrics().density);
        builder.setWindowSize(screen_width, ViewGroup.LayoutParams.WRAP_CONTENT);
        final ConfigurableDialog confirmDialog = builder.create();
        confirmDialog.setOnClickListener(R.id.tv_cancel, (view) -> confirmDialog.cancel());
        // Only the OK button goes on to delete; cancel just closes the dialog and leaves the rule
        // unchanged.
        confirmDialog.setOnClickListener(R.id.tv_ok, (view) -> confirmDeleteRule(confirmDialog, view));
        confirmDialog.show();
    }

    private void showDiscardChangesDialog() {
        ConfigurableDialog.Builder builder = new ConfigurableDialog.Builder(this);
        builder.setLayoutId(R.layout.dialog_stop_share_confirm);
        builder.setText(R.id.tv_delete_title, getString(R.string.discard_changes_tip));
        builder.setText(R.id.tv_cancel, getString(R.string.ss_no));
        builder.setText(R.id.tv_ok, getString(R.string.s_discard));
        int screen_width = (int) (320 * getResources().getDisplayMetrics().density);
        builder.setWindowSize(screen_width, ViewGroup.LayoutParams.WRAP_CONTENT);
        final ConfigurableDialog confirmDialog = builder.create();
        confirmDialog.setOnClickListener(R.id.tv_cancel, (view) -> confirmDialog.cancel());
        // Discarding closes the screen without saving; whatever was added or removed since the
        // last save is lost.
        confirmDialog.setOnClickListener(R.id.tv_ok, (view) -> confirmDiscard(confirmDialog, view));
        confirmDialog.show();
    }

    /**
     * 更新iotrule
     * @param ruleEngine ruleEngine
     */
    private void updateRule(RuleEngine ruleEngine) {
        if (ruleEngine == null) {
            return;
        }
        showLoading();
        // Same request and JSON form as saveNewRule; unlike saveNewRule, a null rule is checked
        // before the loading indicator is shown.
        String str = new Gson().toJson(ruleEngine);
        SaveRuleEngineRequest saveRuleEngineRequest = new SaveRuleEngineRequest(str);
        ResponseListener l = new ResponseListener() {
            @Override
            public void onResponseSucceed(Request req, Object result) {
                hideLoading("");
                finish();
            }

            @Override
            public void onResponseFailed(Request req, int error, String errorStr) {
                hideLoading("");
                ToastUtils.show(R.string.set_fail);
            }
        };
        RequestManager.Builder request = RequestManager.createRequest(7, l, saveRuleEngineRequest);
        RequestManager.getInstance().execute(request.build());
    }

    @Override
    public void initLayout() {
        ActivityNavigator.setStatusBar(this, true, false);
        // The content view must be set before initViews, because ButterKnife.bind there looks the
        // views up in this layout.
        setContentView(R.layout.rule_engine_manage_view);
        initViews();
    }

    @Override
    protected void onRelease() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Relies on density set in initViews; if it were still 0, the window width below would be 0.
     * The dialog cannot be cancelled by back or outside taps, so it is left only through its two
     * buttons.
     */
    public void showRenameDialog(String oldName) {
        final ConfigurableDialog.Builder iotDialog = new ConfigurableDialog.Builder(this);
        iotDialog.setLayoutId(R.layout.dialog_update_iot_rule_name);
        iotDialog.setCancelable(false);
        int screen_width = (int) (320 * density);
        iotDialog.setWindowSize(screen_width, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog = iotDialog.create();
        TextView dialog_title = (TextView) dialog.findViewById(R.id.tv_update_name_title);
        final EditText et_update_rulename = (EditText) dialog.findViewById(R.id.et_update_name);
        // In edit mode the title reads as a rename; in create mode this dialog is the naming step
        // before the first upload.
        dialog_title.setText(editMode ? R.string.rename : R.string.modify_account_account_infomation_name);
        et_update_rulename.setText(oldName);

        //用来禁用编辑框中软键盘回车的
        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Only an insertion that is exactly a single newline is replaced with nothing.
                // Returning null accepts the change, so pasted text that contains a newline among
                // other characters still gets through.
                if (source.toString().contentEquals("\n")) {
                    return "";
                } else {
                    return null;
                }
            }
        };
        InputFilter[] inputFilters = {inputFilter};
        et_update_rulename.setFilters(inputFilters);
        dialog.setOnClickListener(R.id.btn_update_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOnClickListener(R.id.btn_update_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String ruleName = et_update_rulename.getText().toString();
                // The whole name must match: up to 200 characters from digits, Latin letters, the
                // CJK range U+4E00 to U+9FA5, whitespace and the symbols + _ - @ $ * ( ). For
                // example, "Night lights" passes while "Lamp#1" fails because of the '#'.
                String pattern = "^[0-9a-zA-Z+_\\-\\s\u4E00-\u9FA5\\-@$*()]{0,200}";
                // The trim check rejects an empty or all-space name, which the pattern alone would
                // accept because it allows 0 characters, so the accepted length is in effect 1 to
                // 200.
                if (!TextUtils.isEmpty(ruleName.trim()) && ruleName.matches(pattern)) {
                    // In edit mode a rename only updates the label and the rule in memory; it
                    // reaches the server only when the user presses save.
                    if (editMode) {
                        tv_rule_name.setText(ruleName);
                    }
                    if (ruleEngine != null) {
                        ruleEngine.setName(ruleName);
                    }
                    dialog.dismiss();
                    // For a new rule, confirming the name is the step that uploads it, and the
                    // dialog is dismissed before the request starts.
                    if (!editMode) {
                        saveNewRule(ruleEngine);
                    }

                } else {
                    ToastUtils.show(R.string.iot_rule_name_invalid);
                }
            }
        });

        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the add-condition launch from onClick, and the device list answers it
        // with result code 3 and the new trigger under iot_device_trigger.
        if ((1 == requestCode) && (3 == resultCode)) {
            Trigger trigger = (Trigger) data.getSerializableExtra("iot_device_trigger");
            if (trigger != null) {
                // The trigger is handed to the rule before the list is refreshed; on the first
                // add, refreshConditionList builds the adapter from ruleEngine.getTriggers(), so
                // the item must already be on the rule by then.
                ruleEngine.setTriggers(trigger);
                refreshConditionList();
                if (conditionAdapter != null) {
                    // The adapter is given the list again and the height is recomputed, because
                    // only a newly built adapter gets its height set inside refreshConditionList.
                    conditionAdapter.setTriggers(triggers);
                    setListViewHeight(lv_rule_condition_list);
                }
            }
        } else if ((6 == requestCode) && (5 == resultCode)) {
            Action action = (Action) data.getSerializableExtra("iot_device_action");
            if (action != null) {
                ruleEngine.setActions(action);
                refreshActionList();
                if (actionAdapter != null) {
                    actionAdapter.setActions(actions);
                    setListViewHeight(lv_rule_execute_list);
                }
            }
        } else if ((7 == requestCode) && (2 == resultCode)) {
            // The action chosen earlier through onActionEdit is taken out of the list before the
            // returned function is read, so it is gone even when no function comes back.
            actions.remove(selectedAction);
            IOTDeviceFunction iotDeviceFunction = (IOTDeviceFunction) data.getSerializableExtra("iot_device_functions");
            String product_type = data.getStringExtra("iot_product_type");
            if (iotDeviceFunction != null) {
                IOTRuleExecute iotRuleExecute = new IOTRuleExecute(iotDeviceFunction.getIvid(), iotDeviceFunction.getFuncMode(),
                        iotDeviceFunction.getDeviceName(), iotDeviceFunction.getPresetName(), product_type);
                refreshActionList();
                if (actionAdapter != null) {
                    actionAdapter.setActions(actions);
                    setListViewHeight(lv_rule_execute_list);
                }

            }
        } else if ((8 == requestCode) && (2 == resultCode)) {
            // Same as the action branch: the trigger chosen through onConditionClicked is removed
            // before the returned function is read.
            triggers.remove(selectedTrigger);
            IOTDeviceFunction iotDeviceFunction = (IOTDeviceFunction) data.getSerializableExtra("iot_device_functions");
            String product_type = data.getStringExtra("iot_product_type");
            if (iotDeviceFunction != null) {
                IOTRuleCondition iotRuleCondition = new IOTRuleCondition(iotDeviceFunction.getIvid(), iotDeviceFunction.getFuncMode(),
                        iotDeviceFunction.getRelationId(), iotDeviceFunction.getLogicId(), iotDeviceFunction.getDeviceName(), product_type);
                refreshConditionList();
                if (conditionAdapter != null) {
                    conditionAdapter.setTriggers(triggers);
                    setListViewHeight(lv_rule_condition_list);
                }
            }
        }
    }

    @OnClick({R.id.tv_add_rule_condition, R.id.tv_add_rule_execute, R.id.ll_rule_name, R.id.ly_navigate_save, R.id.ll_delete_rule, R.id.btn_navigate_left, R.id.tv_tap_to_run, R.id.tv_tap_to_run_delete})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_navigate_left:
                // Back leaves at once only when both lists are empty; otherwise the user must
                // confirm the discard. onKeyDown applies the same rule to the hardware back key.
                if (actions.size() == 0 && triggers.size() == 0) {
                    finish();
                } else {
                    showDiscardChangesDialog();
                }
                break;
            case R.id.ll_rule_name:
                String oldName = tv_rule_name.getText().toString();
                showRenameDialog(oldName);
                break;
            case R.id.ly_navigate_save:
                if (ruleEngine != null) {
                    // These checks read the rule's own lists rather than the fields. A missing
                    // condition is reported before a missing action, so a rule with neither shows
                    // only the condition message.
                    if (ruleEngine.getTriggers() == null || ruleEngine.getTriggers().size() == 0) {
                        showMissingItemDialog(false);
                    } else if (ruleEngine.getActions() == null || ruleEngine.getActions().size() == 0) {
                        showMissingItemDialog(true);
                    } else {
                        if (editMode) {
                            updateRule(ruleEngine);
                        } else {
                            // A new rule is not sent here; it is uploaded only after the user
                            // gives it a valid name in the rename dialog.
                            showRenameDialog("");
                        }
                    }

                }

                break;
            case R.id.tv_add_rule_condition:
            // Tapping the tap-to-run view opens the same add-condition flow as the add-condition
            // button.
            case R.id.tv_tap_to_run:
                Intent add_condition_intent = new Intent(this, RuleEngineDeviceListActivity.class);
                //flag 究竟是 上传事件 还是 更新事件
                add_condition_intent.putExtra("upload", true);
                startActivityForResult(add_condition_intent, 1);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case R.id.tv_add_rule_execute:
                Intent add_execute_intent = new Intent(this, RuleEngineDeviceListActivity.class);
                //flag 究竟是 上传事件 还是 更新事件
                add_execute_intent.putExtra("upload", false);
                add_execute_intent.putExtra("add_rule_execute", 5);
                // The action request passes upload as false plus add_rule_execute 5, and it uses
                // request code 6, which onActivityResult pairs with result code 5.
                startActivityForResult(add_execute_intent, 6);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case R.id.ll_delete_rule:
                if (ruleEngine != null) {
                    showDeleteRuleDialog();
                }
                break;
            case R.id.tv_tap_to_run_delete:
                // The swipe layout is closed with animation, and the refresh then hides it,
                // because refreshConditionList always sets sl_tap_to_run to GONE.
                sl_tap_to_run.setStatus(SwipeListLayout.SwipeState.Close, true);
                refreshConditionList();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (actions.size() == 0 && triggers.size() == 0) {
                finish();
            } else {
                showDiscardChangesDialog();
            }
            // Returning true consumes the back key in both cases, so the default back handling
            // never also closes the activity while the discard dialog is open.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
