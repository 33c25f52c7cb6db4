/*
 * Robolectric tests that drive the smart tab's rule lists, the rule editors and the ring bell's
 * settings screens through their real views, while a local CloudServer answers every request the
 * app makes. Each test checks both what the screens show and how the server's JSON data changes;
 * some tests also edit that data so that the next request fails. setUp gives every test a new
 * server, a logged-in account and empty shared device lists, and tearDown stops the server.
 * Robolectric only records the intents a screen starts, so the test builds each next screen from
 * that recorded intent and hands results back with passResult. The helpers at the end read the
 * server's data, find list rows and views, and click them.
 */
package com.zendevo.zendevo.module.iot;

import static com.zendevo.zendevo.BackgroundWork.click;
import static com.zendevo.zendevo.BackgroundWork.idle;
import static com.zendevo.zendevo.BackgroundWork.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ListAdapter;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.BackgroundWork;
import com.zendevo.zendevo.LoadGate;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.IOTDeviceFuncDetail;
import com.zendevo.zendevo.entity.IOTDeviceFunction;
import com.zendevo.zendevo.entity.Ringbell;
import com.zendevo.zendevo.entity.rule.RuleEngine;
import com.zendevo.zendevo.entity.tsl.PropertyValue;
import com.zendevo.zendevo.module.iot.fragment.AutomationRuleFragment;
import com.zendevo.zendevo.module.iot.fragment.RuleEngineListFragment;
import com.zendevo.zendevo.module.iot.fragment.TapToRunRuleFragment;
import com.zendevo.zendevo.module.main.NewSmartFragment;
import com.zendevo.zendevo.module.ringbell.RingBellModifyAccountActivity;
import com.zendevo.zendevo.module.ringbell.ZendevoRingBellActivity;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;
import com.zendevo.zendevo.net.request.RequestManager;
import com.zendevo.zendevo.net.request.ResponseListener;
import com.zendevo.zendevo.request.DeviceListQuery;
import com.zendevo.zendevo.request.IlksTslLanguageRequest;
import com.zendevo.zendevo.request.RuleEngineListRequest;
import com.zendevo.zendevo.util.AppUtils;
import com.generalcomp.pixelshome.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import cloudstub.CloudServer;

/** The smart tab's rules, the rule editor and the ring bell's screens, against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SmartRulesTest {
    /**
     * Replaced in every setUp and stopped in tearDown, so each test starts from the server's
     * initial data; getData() is both read by the assertions and edited to make requests fail.
     */
    private CloudServer cloud;

    @Before
    public void setUp() throws Exception {
        // The app's base URL is read back from the started server with getBaseUrl rather than
        // fixed, so the port passed here never has to match anything else.
        cloud = CloudServer.start(0);
        // Must run before any screen or request is built, or the app's requests would not reach
        // this server.
        ApiUrls.setServerUrl(cloud.getBaseUrl());
        // The load gate is set directly because no splash or main screen runs in these tests.
        LoadGate.getInstance().setLoadState(1);
        AppConfig.mainActivityAlive = true;
        // These static lists outlive a single test; loadDevices returns ringbells.get(0), so a
        // bell left over from an earlier test would be returned in place of the freshly loaded
        // one.
        AppConfig.activityList.clear();
        AppConfig.cameraList.clear();
        AppConfig.ringbells.clear();
        // The account singleton is marked logged in, with a user name and country code, before any
        // screen or request reads it.
        Account account = Account.getInstance();
        account.setUserName("demo@zendevo.test");
        account.setCountryCode("US");
        account.setIsLogin(true);
    }

    @After
    public void tearDown() {
        // Stopping the server drops all data the test changed; the next test's setUp starts a new
        // one.
        cloud.stop();
        // Cameras added by a test, such as the garden camera, must not show up in the next test's
        // device lists.
        AppConfig.cameraList.clear();
        AppConfig.ringbells.clear();
    }

    @Test
    public void smartTabListsTheRulesSwitchesOneAndRunsATapToRun() {
        // A bare FragmentActivity hosts the fragment, so the only views present are
        // NewSmartFragment's own views and those of its children.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NewSmartFragment smart = new NewSmartFragment();
        // commitNow creates the fragment's view and its child fragments at once, so child(...) can
        // find them on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, smart).commitNow();
        // The automation list and the rule-engine list share the id lv_automation_rule, so each is
        // looked up inside its own child fragment's view.
        AbsListView automations = child(smart, AutomationRuleFragment.class).getView().findViewById(R.id.lv_automation_rule);
        AbsListView tapToRuns = child(smart, TapToRunRuleFragment.class).getView().findViewById(R.id.gv_tap_to_run_rule);
        AbsListView engines = child(smart, RuleEngineListFragment.class).getView().findViewById(R.id.lv_automation_rule);
        // The expected counts come from the server's initial data: one automation, one tap-to-run
        // rule and two rule engines.
        waitFor(() -> count(automations) == 1 && count(tapToRuns) == 1 && count(engines) == 2);
        assertEquals("Door at night", text(row(automations, 0), R.id.tv_automation_name));
        assertEquals("Arm now", text(row(tapToRuns, 0), R.id.tv_tap_to_run_name));
        assertEquals("Evening bell", text(row(engines, 0), R.id.tv_automation_name));

        // switched off on the cloud
        View rule = row(automations, 0);
        // R1 starts switched on; after the click the server's status for R1 must drop to 0.
        ToggleButton toggle = rule.findViewById(R.id.tb_automation_rule);
        assertTrue(toggle.isChecked());
        click(toggle);
        waitFor(() -> cloudRule("R1").get("status").getAsInt() == 0);

        // the cloud refuses: the switch goes back
        cloud.getData().getAsJsonArray("rules").remove(cloudRule("R1"));
        // performClick flips the switch at once, so the assertion below sees the switch turned
        // back on before the failed reply arrives.
        toggle.performClick();
        assertTrue(toggle.isChecked());
        // The row is rebuilt from the adapter here, so this reads the adapter's state after the
        // refusal: the switch returns to off.
        waitFor(() -> !((ToggleButton) row(automations, 0).findViewById(R.id.tb_automation_rule)).isChecked());

        // a rule engine is started
        click(row(engines, 1).findViewById(R.id.tb_automation_rule));
        waitFor(() -> "started".equals(cloudEngine("RE2").getAsJsonObject("state").get("value").getAsString()));

        // tap-to-run runs and says so
        click(row(tapToRuns, 0).findViewById(R.id.iv_tap_to_run));
        // The test waits for a dialog that is showing and holds the rule-name view, because a
        // different dialog may be the latest one before the reply arrives.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_iot_rule_name) != null);
        assertEquals("Arm now", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_iot_rule_name)).getText().toString());

        // run again and leave the tab before the cloud answers: the answer finds no screen and is dropped
        ShadowDialog.getLatestDialog().dismiss();
        row(tapToRuns, 0).findViewById(R.id.iv_tap_to_run).performClick();
        // The fragment is removed right after the second run starts, before its reply is handled.
        host.getSupportFragmentManager().beginTransaction().remove(smart).commitNow();
        // Pending background work is run to the end, so the reply has been delivered by the time
        // of the assertion.
        BackgroundWork.settle();
        // The latest dialog has no rule-name view, so no new result dialog was created for the run
        // whose screen is gone.
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.tv_iot_rule_name));
    }

    @Test
    public void anAutomationOpensFromItsMoreButtonTakesAConditionAndIsDeleted() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NewSmartFragment smart = new NewSmartFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, smart).commitNow();
        AbsListView automations = child(smart, AutomationRuleFragment.class).getView().findViewById(R.id.lv_automation_rule);
        waitFor(() -> count(automations) == 1);
        // The more button starts IOTRuleManageActivity; Robolectric only records the intent, so
        // the test builds that screen itself from the recorded intent.
        click(row(automations, 0).findViewById(R.id.iv_rule_more));
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(IOTRuleManageActivity.class.getName(), open.getComponent().getClassName());
        IOTRuleManageActivity manage = Robolectric.buildActivity(IOTRuleManageActivity.class, open).setup().get();
        // R1 on the server holds one condition and one action.
        assertEquals(1, count(manage.findViewById(R.id.lv_rule_condition_list)));
        assertEquals(1, count(manage.findViewById(R.id.lv_rule_execute_list)));

        // a condition from a device's functions
        click(manage.findViewById(R.id.tv_add_rule_condition));
        Intent toCondition = shadowOf(manage).getNextStartedActivity();
        AddConditionActivity addCondition = Robolectric.buildActivity(AddConditionActivity.class, toCondition).setup().get();
        click(addCondition.findViewById(R.id.ll_add_condition_devices));
        Intent toDevices = shadowOf(addCondition).getNextStartedActivity();
        IOTDeviceOptionActivity devices = Robolectric.buildActivity(IOTDeviceOptionActivity.class, toDevices).setup().get();
        AbsListView deviceList = devices.findViewById(R.id.lv_iot_device_list);
        // The device list fills in asynchronously, so the test waits until it has rows before
        // clicking one.
        waitFor(() -> count(deviceList) > 0);
        itemClick(deviceList, 0);
        Intent toFunctions = shadowOf(devices).getNextStartedActivity();
        IOTDFunctionOptionActivity functions = Robolectric.buildActivity(IOTDFunctionOptionActivity.class, toFunctions).setup().get();
        itemClick(functions.findViewById(R.id.lv_function_list), 0);
        // Results go back from the innermost screen outward (functions, devices, add-condition,
        // manage); each step requires the sending screen to have finished itself after the pick.
        passResult(functions, devices, toFunctions);
        passResult(devices, addCondition, toDevices);
        passResult(addCondition, manage, toCondition);
        // The picked function is added next to R1's existing condition, so the list grows from 1
        // to 2.
        assertEquals(2, count(manage.findViewById(R.id.lv_rule_condition_list)));

        click(manage.findViewById(R.id.ll_delete_rule));
        // tv_ok is the confirm view in the delete dialog.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        // the cloud drops the rule before it replies; the screen closes on the reply
        waitFor(manage::isFinishing);
        // By the time the screen is finishing, R1 has already been removed from the server's
        // rules.
        assertNull(cloudRule("R1"));
    }

    @Test
    public void conditionsListTheSensorsAndAPresetActionOffersTheCamerasPresets() {
        // With "upload" set to true, the list must not contain the device whose ivid is GW0001.
        IOTDeviceOptionActivity conditions = Robolectric.buildActivity(IOTDeviceOptionActivity.class, new Intent().putExtra("upload", true)).setup().get();
        AbsListView sensors = conditions.findViewById(R.id.lv_iot_device_list);
        waitFor(() -> count(sensors) > 0);
        for (int i = 0; i < count(sensors); i++) {
            assertFalse("GW0001".equals(((IOTDeviceFuncDetail) sensors.getAdapter().getItem(i)).getIvid()));
        }

        // A camera is added to the shared list by hand; its id 3002 is how its row is found below.
        Camera garden = new Camera();
        garden.setId("3002");
        garden.setIpcUid("IPCSIM00000000000000002A");
        garden.setMacAddr("A0B1C2D3E402");
        garden.setUsername("admin");
        garden.setPassword("garden1");
        AppConfig.cameraList.add(garden);
        // The camera must log in with a result of 0 before its functions are listed.
        assertEquals(0, garden.login());
        // With "upload" set to false, the list includes the cameras from AppConfig.cameraList.
        Intent toDevices = new Intent().putExtra("upload", false);
        IOTDeviceOptionActivity devices = Robolectric.buildActivity(IOTDeviceOptionActivity.class, toDevices).setup().get();
        AbsListView deviceList = devices.findViewById(R.id.lv_iot_device_list);
        waitFor(() -> count(deviceList) > 0);
        // Every row whose ivid is 3002 is clicked; if none matched, no screen would be started and
        // toFunctions would be null.
        for (int i = 0; i < count(deviceList); i++) {
            if ("3002".equals(((IOTDeviceFuncDetail) deviceList.getAdapter().getItem(i)).getIvid())) {
                itemClick(deviceList, i);
            }
        }
        Intent toFunctions = shadowOf(devices).getNextStartedActivity();
        IOTDFunctionOptionActivity functions = Robolectric.buildActivity(IOTDFunctionOptionActivity.class, toFunctions).setup().get();
        // The camera's first function opens a second-level option screen that lists the camera's
        // presets.
        itemClick(functions.findViewById(R.id.lv_function_list), 0);
        Intent toPresets = shadowOf(functions).getNextStartedActivity();
        IOTFunctionOptionSecActivity presets = Robolectric.buildActivity(IOTFunctionOptionSecActivity.class, toPresets).setup().get();
        AbsListView presetList = presets.findViewById(R.id.lv_sec_option_list);
        // The camera offers 6 presets, and the one at position 2 must be the one named "Shed".
        assertEquals(6, count(presetList));
        itemClick(presetList, 2);
        passResult(presets, functions, toPresets);
        // The picked preset comes back in the "iot_device_functions" extra of the function
        // screen's result intent.
        assertEquals("Shed", ((IOTDeviceFunction) shadowOf(functions).getResultIntent().getSerializableExtra("iot_device_functions")).getPresetName());
        // The camera that was logged in above is released at the end of the test.
        garden.release();
    }

    @Test
    public void aRuleIsCreatedFromARingBellsEventAndFunctionThenRenamedAndDeleted() {
        // The ring bell must be in AppConfig.ringbells before the rule editor's device list is
        // opened.
        loadDevices();
        // the texts of the ring bell's model, as the device list loads them
        AppConfig.tslTextMap.clear();
        // The request has no listener; it fills AppConfig.tslTextMap with the texts for the
        // "ringbell-p1" model, which gives names such as "Play ring" below.
        RequestManager.getInstance().execute(RequestManager.createRequest(null,
                new IlksTslLanguageRequest(AppUtils.getLanguageCode(), "[\"ringbell-p1\"]")).build());
        waitFor(() -> !AppConfig.tslTextMap.isEmpty());
        RuleEngineManageActivity manage = Robolectric.buildActivity(RuleEngineManageActivity.class).setup().get();

        // saving with nothing in it is refused
        click(manage.findViewById(R.id.ly_navigate_save));
        // An empty rule is refused with the add_a_condition_tip text in the tip dialog.
        assertEquals(manage.getString(R.string.add_a_condition_tip), dialogText(R.id.tv_cruise_update_tip));

        // a condition: the ring bell's "ring" event
        click(manage.findViewById(R.id.tv_add_rule_condition));
        Intent toDevices = shadowOf(manage).getNextStartedActivity();
        RuleEngineDeviceListActivity devices = Robolectric.buildActivity(RuleEngineDeviceListActivity.class, toDevices).setup().get();
        AbsListView deviceList = devices.findViewById(R.id.lv_iot_device_list);
        // The ring bell is the only device offered.
        assertEquals(1, count(deviceList));
        itemClick(deviceList, 0);
        Intent toTriggers = shadowOf(devices).getNextStartedActivity();
        DeviceTriggerListActivity triggers = Robolectric.buildActivity(DeviceTriggerListActivity.class, toTriggers).setup().get();
        // The first trigger is the ring event; the saved rule's trigger modelId is checked against
        // "ring" further down.
        itemClick(triggers.findViewById(R.id.lv_function_list), 0);
        passResult(triggers, devices, toTriggers);
        passResult(devices, manage, toDevices);
        assertEquals(1, count(manage.findViewById(R.id.lv_rule_condition_list)));

        // still no action: refused
        click(manage.findViewById(R.id.ly_navigate_save));
        // With a condition but no action, the save is refused with the add_a_task_tip text.
        assertEquals(manage.getString(R.string.add_a_task_tip), dialogText(R.id.tv_cruise_update_tip));

        // an action: play the ring for 10 s, picked with the option picker
        click(manage.findViewById(R.id.tv_add_rule_execute));
        toDevices = shadowOf(manage).getNextStartedActivity();
        devices = Robolectric.buildActivity(RuleEngineDeviceListActivity.class, toDevices).setup().get();
        itemClick(devices.findViewById(R.id.lv_iot_device_list), 0);
        Intent toActions = shadowOf(devices).getNextStartedActivity();
        DeviceActionListActivity actions = Robolectric.buildActivity(DeviceActionListActivity.class, toActions).setup().get();
        AbsListView actionList = actions.findViewById(R.id.lv_function_list);
        // The action is found by its functionId rather than its position; the loop keeps the last
        // match, and playRing stays -1 if nothing matches.
        int playRing = -1;
        for (int i = 0; i < count(actionList); i++) {
            if ("playRing".equals(((com.zendevo.zendevo.entity.rule.Action) actionList.getAdapter().getItem(i)).getConfiguration().getMessage().getFunctionId())) {
                playRing = i;
            }
        }
        assertEquals("Play ring", ((com.zendevo.zendevo.entity.rule.Action) actionList.getAdapter().getItem(playRing)).getName());
        itemClick(actionList, playRing);
        Dialog picker = ShadowDialog.getLatestDialog();
        // Picker value 1 is the choice that ends up saved as the input "10" checked after saving.
        find(picker.getWindow().getDecorView(), NumberPicker.class).setValue(1);
        // The confirm button is found by its text, because the picker dialog is searched only
        // through its decor view.
        click(withText(picker.getWindow().getDecorView(), actions.getString(R.string.s_confirm)));
        passResult(actions, devices, toActions);
        passResult(devices, manage, toDevices);
        assertEquals(1, count(manage.findViewById(R.id.lv_rule_execute_list)));

        // a name is asked for; blank and invalid names are refused
        click(manage.findViewById(R.id.ly_navigate_save));
        Dialog nameDialog = ShadowDialog.getLatestDialog();
        EditText name = nameDialog.findViewById(R.id.et_update_name);
        // A blank name is refused with a toast, and the name dialog stays open for the next try.
        name.setText("  ");
        click(nameDialog.findViewById(R.id.btn_update_confirm));
        assertEquals(manage.getString(R.string.iot_rule_name_invalid), ShadowToast.getTextOfLatestToast());
        // "a.b" is refused as well: the server still holds only its 2 initial rule engines
        // afterwards.
        name.setText("a.b");
        click(nameDialog.findViewById(R.id.btn_update_confirm));
        assertEquals(2, cloud.getData().getAsJsonArray("ruleEngines").size());
        name.setText("Porch chime");
        click(nameDialog.findViewById(R.id.btn_update_confirm));
        waitFor(manage::isFinishing);
        // The saved engine is looked up on the server by name, because its id is only known from
        // the server's reply.
        JsonObject saved = cloudEngineByName("Porch chime");
        assertNotNull(saved);
        // The trigger's device modelId and the first action input come from the picks above: the
        // ring event and picker value 1, saved as "10".
        assertEquals("ring", saved.getAsJsonArray("triggers").get(0).getAsJsonObject().getAsJsonObject("device").get("modelId").getAsString());
        assertEquals("10", saved.getAsJsonArray("actions").get(0).getAsJsonObject().getAsJsonObject("configuration")
                .getAsJsonObject("message").getAsJsonArray("inputs").get(0).getAsJsonObject().get("value").getAsString());

        // edit: rename and save, then delete
        RuleEngine engine = loadEngine(saved.get("id").getAsString());
        Intent edit = new Intent().putExtra("iot_rule_info", engine);
        manage = Robolectric.buildActivity(RuleEngineManageActivity.class, edit).setup().get();
        assertEquals("Porch chime", ((TextView) manage.findViewById(R.id.tv_rule_name)).getText().toString());
        click(manage.findViewById(R.id.ll_rule_name));
        nameDialog = ShadowDialog.getLatestDialog();
        ((EditText) nameDialog.findViewById(R.id.et_update_name)).setText("Garden chime");
        click(nameDialog.findViewById(R.id.btn_update_confirm));
        click(manage.findViewById(R.id.ly_navigate_save));
        // A rename saves over the same engine instead of adding one: the new name appears and the
        // old one is gone.
        waitFor(() -> cloudEngineByName("Garden chime") != null);
        assertNull(cloudEngineByName("Porch chime"));

        // The same intent is reused, so this editor holds the engine as it was loaded before the
        // rename; deletion only depends on its id, which did not change.
        manage = Robolectric.buildActivity(RuleEngineManageActivity.class, edit).setup().get();
        click(manage.findViewById(R.id.ll_delete_rule));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        waitFor(() -> cloudEngine(engine.getId()) == null);
    }

    /**
     * The condition button stays visible for the first five additions and becomes GONE once five
     * conditions are in the list.
     */
    @Test
    public void aRuleTakesAtMostFiveConditions() {
        loadDevices();
        RuleEngineManageActivity manage = Robolectric.buildActivity(RuleEngineManageActivity.class).setup().get();
        View add = manage.findViewById(R.id.tv_add_rule_condition);
        for (int i = 0; i < 5; i++) {
            assertEquals(View.VISIBLE, add.getVisibility());
            click(add);
            Intent toDevices = shadowOf(manage).getNextStartedActivity();
            RuleEngineDeviceListActivity devices = Robolectric.buildActivity(RuleEngineDeviceListActivity.class, toDevices).setup().get();
            // Each round picks the same device and the first trigger, then passes both results
            // back, as in the single-condition flow.
            itemClick(devices.findViewById(R.id.lv_iot_device_list), 0);
            Intent toTriggers = shadowOf(devices).getNextStartedActivity();
            DeviceTriggerListActivity triggers = Robolectric.buildActivity(DeviceTriggerListActivity.class, toTriggers).setup().get();
            itemClick(triggers.findViewById(R.id.lv_function_list), 0);
            passResult(triggers, devices, toTriggers);
            passResult(devices, manage, toDevices);
        }
        assertEquals(5, count(manage.findViewById(R.id.lv_rule_condition_list)));
        assertEquals(View.GONE, add.getVisibility());
    }

    @Test
    public void ringBellPropertiesAreSetThroughTheCloudAndARefusedSetReverts() {
        Ringbell ringbell = loadDevices();
        // The screen takes its bell from this global entry, not from an intent.
        ZendevoApplication.getInstance().putGlobal("extra_ringbell_entity", ringbell);
        ZendevoRingBellActivity screen = Robolectric.buildActivity(ZendevoRingBellActivity.class).setup().get();
        // The first AbsListView in the view tree, searched depth first, is the property list.
        AbsListView list = find(screen.getWindow().getDecorView(), AbsListView.class);

        // Rows are located by property name through position(), so a change in row order does not
        // break the test.
        View nightLight = row(list, position(list, "nightLight"));
        ToggleButton toggle = nightLight.findViewById(R.id.tb_common_property_value);
        assertTrue(toggle.isChecked());
        click(toggle);
        // The server keeps the value as a string, so switching nightLight off reads back as
        // "false".
        waitFor(() -> "false".equals(cloudProperty("nightLight")));

        SeekBar volume = row(list, position(list, "volume")).findViewById(R.id.sb_common_property_value);
        // The server's initial volume is 60.
        assertEquals(60, volume.getProgress());
        volume.setProgress(30);
        // setProgress alone does not call onStopTrackingTouch, so the listener is called by hand;
        // that call sends the new value 30.
        shadowOf(volume).getOnSeekBarChangeListener().onStopTrackingTouch(volume);
        waitFor(() -> "30".equals(cloudProperty("volume")));

        // read-only properties are not editable
        assertFalse(list.getAdapter().isEnabled(position(list, "wifiStrength")));

        // the cloud refuses: the switch goes back
        cloud.getData().getAsJsonArray("ilksList").get(0).getAsJsonObject().remove("properties");
        toggle.performClick();
        assertTrue(toggle.isChecked());
        // The same toggle object is read here, and it returns to off after the refusal.
        waitFor(() -> !toggle.isChecked());
    }

    @Test
    public void ringBellNameIsTypedAndRingDurationChosenFromItsChoices() {
        Ringbell ringbell = loadDevices();
        ZendevoApplication.getInstance().putGlobal("extra_ringbell_entity", ringbell);
        ZendevoRingBellActivity screen = Robolectric.buildActivity(ZendevoRingBellActivity.class).setup().get();
        AbsListView list = find(screen.getWindow().getDecorView(), AbsListView.class);

        // The deviceName row opens an AlertDialog whose only EditText takes the new name.
        itemClick(list, position(list, "deviceName"));
        android.app.AlertDialog name = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        find(name.getWindow().getDecorView(), EditText.class).setText("Hall Bell");
        click(name.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        waitFor(() -> "Hall Bell".equals(cloudProperty("deviceName")));

        itemClick(list, position(list, "ringDuration"));
        android.app.AlertDialog durations = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ListView choices = durations.getListView();
        int twenty = -1;
        // The index of the "20 s" choice is found by its text; the last match wins, and the value
        // stays -1 if no choice matches.
        for (int i = 0; i < choices.getCount(); i++) {
            twenty = "20 s".equals(choices.getItemAtPosition(i).toString()) ? i : twenty;
        }
        shadowOf(durations).clickOnItem(twenty);
        // The row shows "20 s" while the server stores just "20", as the next assertion checks.
        waitFor(() -> "20 s".equals(((TextView) row(list, position(list, "ringDuration")).findViewById(R.id.tv_common_property_value)).getText().toString()));
        assertEquals("20", cloudProperty("ringDuration"));
    }

    @Test
    public void aResetRingBellGetsItsAccountBackAndOpensItsScreen() {
        Ringbell ringbell = loadDevices();
        // The bell is marked as reset, so the account screen has to set a new user name and
        // password on it.
        ringbell.setResetStatus(true);
        ZendevoApplication.getInstance().putGlobal("extra_ringbell_entity", ringbell);
        RingBellModifyAccountActivity account = Robolectric.buildActivity(RingBellModifyAccountActivity.class).setup().get();
        ((EditText) account.findViewById(R.id.et_username)).setText("owner");
        ((EditText) account.findViewById(R.id.et_password)).setText("bell5678");
        click(account.findViewById(R.id.btn_save));
        // peekNextStartedActivity leaves the intent in place, so the next line can still take it
        // with getNextStartedActivity.
        waitFor(() -> shadowOf(account).peekNextStartedActivity() != null);
        assertEquals(ZendevoRingBellActivity.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
        assertEquals("owner", cloudProperty("username"));
        assertEquals("bell5678", cloudProperty("password"));
        // The same Ringbell object from AppConfig.ringbells has its reset flag cleared by the
        // save.
        assertFalse(ringbell.isResetStatus());
    }

    @Test
    public void ringBellFirmwareUpgradesToTheLatestAndAnOfflineBellIsRefused() throws Exception {
        Ringbell ringbell = loadDevices();
        ZendevoApplication.getInstance().putGlobal("extra_ringbell_entity", ringbell);
        // An offline bell gets no upgrade screen: nothing is started, and a popup shows
        // setting_logining_device.
        ringbell.setOnline(false);
        IOTCommonFunctionListActivity functions = Robolectric.buildActivity(IOTCommonFunctionListActivity.class).setup().get();
        click(functions.findViewById(R.id.ll_firmware_upgrade));
        assertNull(shadowOf(functions).getNextStartedActivity());
        assertEquals(functions.getString(R.string.setting_logining_device),
                ((TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getText().toString());
        ringbell.setOnline(true);
        click(functions.findViewById(R.id.ll_firmware_upgrade));
        assertEquals(IOTFirmwareUpgradeActivity.class.getName(), shadowOf(functions).getNextStartedActivity().getComponent().getClassName());

        // The upgrade screen is built without an intent; it reads the bell from the same global
        // entry set above.
        IOTFirmwareUpgradeActivity upgrade = Robolectric.buildActivity(IOTFirmwareUpgradeActivity.class).setup().get();
        TextView newVersion = upgrade.findViewById(R.id.tv_getfirmwaresucc_new_version);
        // The server offers 1.0.3 as the latest firmware.
        waitFor(() -> "1.0.3".equals(newVersion.getText().toString()));
        click(upgrade.findViewById(R.id.btn_upgrade));
        waitFor(() -> upgrade.findViewById(R.id.ll_upgrade_progress).getVisibility() == View.VISIBLE);
        // the cloud's task takes three seconds; the screen polls it every three, then waits 180 s
        long end = System.currentTimeMillis() + 10000;
        while (upgrade.findViewById(R.id.ll_upgradesucc).getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(181));
        }
        assertEquals(View.VISIBLE, upgrade.findViewById(R.id.ll_upgradesucc).getVisibility());
        // After the upgrade, the server reports the bell's firmware as 1.0.3.
        assertEquals("1.0.3", cloudProperty("firmwareVersion"));
        // the bell runs the latest now: nothing more is offered
        IOTCommonFunctionListActivity after = Robolectric.buildActivity(IOTCommonFunctionListActivity.class).setup().get();
        // A new function list hides the red dot once the bell's firmware matches the latest
        // offered version.
        waitFor(() -> after.findViewById(R.id.img_firmware_red_dot).getVisibility() == View.GONE);
    }

    // ---------------------------------------------------------------- helpers

    /** Loads the account's devices as the app does; gives the ring bell. */
    private Ringbell loadDevices() {
        // The request has no listener; the result is read from AppConfig.ringbells, which setUp
        // emptied, so the first bell comes from this load.
        RequestManager.getInstance().execute(RequestManager.createRequest(null, new DeviceListQuery()).build());
        waitFor(() -> !AppConfig.ringbells.isEmpty());
        return AppConfig.ringbells.get(0);
    }

    @SuppressWarnings("unchecked")
    private RuleEngine loadEngine(String id) {
        AtomicReference<RuleEngine> found = new AtomicReference<>();
        RequestManager.getInstance().execute(RequestManager.createRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(Request req, Object result) {
                // The listener receives an Object, so the result is cast to the list of engines
                // that RuleEngineListRequest delivers.
                for (RuleEngine engine : (List<RuleEngine>) result) {
                    if (id.equals(engine.getId())) {
                        found.set(engine);
                    }
                }
            }

            @Override
            public void onResponseFailed(Request req, int errorCode, String errorMsg) {
                fail(errorMsg);
            }
        }, new RuleEngineListRequest()).build());
        waitFor(() -> found.get() != null);
        return found.get();
    }

    /**
     * Scans the server's "rules" array for the given id and returns the live JsonObject, so
     * removing it from the array (as the switch test does) changes the server's data; returns null
     * once the rule is gone.
     */
    private JsonObject cloudRule(String id) {
        for (JsonElement e : cloud.getData().getAsJsonArray("rules")) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Same scan over "ruleEngines" by id; a null result is how deletion is checked.
     */
    private JsonObject cloudEngine(String id) {
        for (JsonElement e : cloud.getData().getAsJsonArray("ruleEngines")) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Same scan by name, used to find an engine whose id is only known to the server.
     */
    private JsonObject cloudEngineByName(String name) {
        for (JsonElement e : cloud.getData().getAsJsonArray("ruleEngines")) {
            if (name.equals(e.getAsJsonObject().get("name").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Reads a value from the properties of the first entry in "ilksList", which is taken to be the
     * ring bell, and returns it as a string, so booleans read as "false" and numbers as "30";
     * returns null for an unknown property.
     */
    private String cloudProperty(String property) {
        JsonArray properties = cloud.getData().getAsJsonArray("ilksList").get(0).getAsJsonObject().getAsJsonArray("properties");
        for (JsonElement e : properties) {
            if (property.equals(e.getAsJsonObject().get("property").getAsString())) {
                return e.getAsJsonObject().get("value").getAsString();
            }
        }
        return null;
    }

    /**
     * Returns the first child fragment of the given type, or fails the test with that type's name.
     */
    private static Fragment child(Fragment parent, Class<?> type) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Returns 0 while the list has no adapter yet, so waitFor conditions can be checked before the
     * list is filled.
     */
    private static int count(AbsListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    /**
     * Builds a new row from the adapter with no view to reuse; it reflects the adapter's current
     * data, and clicks on it reach the listeners the adapter set on that row.
     */
    private static View row(AbsListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Finds a row by the property of its PropertyValue item, and fails the test if no row has it.
     */
    private static int position(AbsListView list, String property) {
        for (int i = 0; i < count(list); i++) {
            if (property.equals(((PropertyValue) list.getAdapter().getItem(i)).getProperty())) {
                return i;
            }
        }
        throw new AssertionError("no " + property);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    /**
     * The position is also passed as the row id; idle() runs the queued work, so any screen the
     * click starts is recorded before the caller reads it.
     */
    private static void itemClick(AbsListView list, int position) {
        list.performItemClick(row(list, position), position, position);
        idle();
    }

    /** Hands what the finished screen returned to the screen that started it. */
    private static void passResult(Activity from, Activity to, Intent request) {
        // A screen that has not finished itself has no result to pass on, so the test fails here.
        assertTrue(from.isFinishing());
        // The original request intent is passed back so the receiving screen can match the result
        // to its request.
        shadowOf(to).receiveResult(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        idle();
    }

    /**
     * Depth-first search that returns the root itself if it matches, else the first matching
     * descendant, or null.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Depth-first search for the first TextView, buttons included, whose text exactly equals the
     * given string; returns null if none does.
     */
    private static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
