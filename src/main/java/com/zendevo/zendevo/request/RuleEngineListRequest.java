/*
 * Retrieves all of the user's rule engines and rebuilds each one as a RuleEngine object graph.
 * Each data element yields a RuleEngine whose triggers and actions are parsed from nested arrays:
 * a trigger may hold a device with a shake limit and filters, and an action may hold a
 * configuration whose message carries inputs. Every key is optional, and an absent key leaves the
 * matching setter uncalled. An exception at any depth abandons the whole list and returns null, so
 * one malformed rule hides all the others.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.entity.rule.Action;
import com.zendevo.zendevo.entity.rule.ActionMessage;
import com.zendevo.zendevo.entity.rule.Configuration;
import com.zendevo.zendevo.entity.rule.Filter;
import com.zendevo.zendevo.entity.rule.Input;
import com.zendevo.zendevo.entity.rule.RuleEngine;
import com.zendevo.zendevo.entity.rule.ShakeLimit;
import com.zendevo.zendevo.entity.rule.State;
import com.zendevo.zendevo.entity.rule.Trigger;
import com.zendevo.zendevo.entity.rule.TriggerDevice;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;

import json.core.JsonArray;
import json.core.JsonResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** 获取快捷命令和联动列表Entity */

public class RuleEngineListRequest extends Request {

  /**
   * The URL is resolved once when the instance is built; no constructor argument shapes it, so
   * each instance targets the same endpoint.
   */
  private String endpoint = ApiUrls.allRuleEngineByUserUrl();

  public RuleEngineListRequest() {
    super("getAllRuleEngineByUser", 0, 0);
  }

  @Override
  public Object parseResponse(JsonResult result) {
    // The whole reply is logged before the success check, so result must be non-null here or
    // toString throws outside the try block.
    Logger.info("TAG", "result=" + result.toString());
    // A failed result and a missing data array both give null, the same value as a parse failure,
    // so callers cannot tell these cases apart.
    if (Request.isSuccess(result) && !result.isNull("data")) {
      try {
        JsonArray data = result.getArray("data");
        List<RuleEngine> ruleEngineList = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
          JsonResult jsonObject = data.getObject(i);
          RuleEngine ruleEngine = new RuleEngine();
          if (!jsonObject.isNull("id")) {
            ruleEngine.setId(jsonObject.getString("id"));
          }
          if (!jsonObject.isNull("name")) {
            ruleEngine.setName(jsonObject.getString("name"));
          }
          List<Trigger> triggerList = new ArrayList<>();
          if (!jsonObject.isNull("triggers")) {
            JsonArray triggerObjectList = jsonObject.getArray("triggers");
            // Each trigger element becomes one Trigger, which is passed to setTriggers as soon as
            // it is built; how RuleEngine collects repeated calls is up to that class.
            for (int j = 0; j < triggerObjectList.length(); j++) {
              Trigger trigger = new Trigger();
              JsonResult triggerObject = triggerObjectList.getObject(j);
              if (!triggerObject.isNull("name")) {
                trigger.setName(triggerObject.getString("name"));
              }

              // The trigger key is a plain string alongside name, cron, scene and other, and all
              // five are copied verbatim.
              if (!triggerObject.isNull("trigger")) {
                trigger.setTrigger(triggerObject.getString("trigger"));
              }

              if (!triggerObject.isNull("cron")) {
                trigger.setCron(triggerObject.getString("cron"));
              }

              if (!triggerObject.isNull("scene")) {
                trigger.setScene(triggerObject.getString("scene"));
              }
              if (!triggerObject.isNull("other")) {
                trigger.setOther(triggerObject.getString("other"));
              }

              // The device object is optional; without it the trigger keeps only its scalar
              // fields.
              if (!triggerObject.isNull("device")) {
                TriggerDevice triggerDevice = new TriggerDevice();
                JsonResult triggerDeviceObject = triggerObject.getObject("device");
                if (!triggerDeviceObject.isNull("productId")) {
                  triggerDevice.setProductId(triggerDeviceObject.getString("productId"));
                }

                if (!triggerDeviceObject.isNull("deviceId")) {
                  triggerDevice.setDeviceId(triggerDeviceObject.getString("deviceId"));
                }

                if (!triggerDeviceObject.isNull("type")) {
                  triggerDevice.setType(triggerDeviceObject.getString("type"));
                }

                if (!triggerDeviceObject.isNull("modelId")) {
                  triggerDevice.setModelId(triggerDeviceObject.getString("modelId"));
                }

                // enabled and alarmFirst are read with getBoolean, and time and threshold with
                // getInt. A ShakeLimit is attached only when the shakeLimit key is present.
                if (!triggerDeviceObject.isNull("shakeLimit")) {
                  ShakeLimit shakeLimit = new ShakeLimit();
                  JsonResult shakeLimitObject = triggerDeviceObject.getObject("shakeLimit");

                  if (!shakeLimitObject.isNull("enabled")) {
                    shakeLimit.setEnable(shakeLimitObject.getBoolean("enabled"));
                  }
                  if (!shakeLimitObject.isNull("time")) {
                    shakeLimit.setTime(shakeLimitObject.getInt("time"));
                  }
                  if (!shakeLimitObject.isNull("threshold")) {
                    shakeLimit.setThreshold(shakeLimitObject.getInt("threshold"));
                  }
                  if (!shakeLimitObject.isNull("alarmFirst")) {
                    shakeLimit.setAlarmFirst(shakeLimitObject.getBoolean("alarmFirst"));
                  }

                  triggerDevice.setShakeLimit(shakeLimit);
                }

                if (!triggerDeviceObject.isNull("filters")) {
                  JsonArray filterObjectList = triggerDeviceObject.getArray("filters");
                  // Unlike triggers and actions, filterList is built in full and then set once, so
                  // an empty filters array still results in a setFilters call with an empty list.
                  List<Filter> filterList = new ArrayList<>();

                  for (int tt = 0; tt < filterObjectList.length(); tt++) {
                    Filter filter = new Filter();
                    JsonResult filterObject = filterObjectList.getObject(tt);
                    if (!filterObject.isNull("key")) {
                      filter.setKey(filterObject.getString("key"));
                    }
                    if (!filterObject.isNull("operator")) {
                      filter.setOperator(filterObject.getString("operator"));
                    }
                    if (!filterObject.isNull("value")) {
                      filter.setValue(filterObject.getString("value"));
                    }
                    // A filter element with none of key, operator or value still adds an empty
                    // Filter, so list positions match the reply array.
                    filterList.add(filter);
                  }
                  triggerDevice.setFilters(filterList);
                }

                trigger.setDevice(triggerDevice);
              }

              ruleEngine.setTriggers(trigger);
            }
          }

          List<Action> actionList = new ArrayList<>();
          if (!jsonObject.isNull("actions")) {
            JsonArray actionObjectList = jsonObject.getArray("actions");
            // Each action element becomes one Action, added through setActions right after its
            // configuration is parsed.
            for (int ts = 0; ts < actionObjectList.length(); ts++) {
              Action action = new Action();
              JsonResult actionObject = actionObjectList.getObject(ts);
              if (!actionObject.isNull("name")) {
                action.setName(actionObject.getString("name"));
              }
              if (!actionObject.isNull("executor")) {
                action.setExecutor(actionObject.getString("executor"));
              }

              // Configuration names a target productId and deviceId; without this key the action
              // keeps only name and executor.
              if (!actionObject.isNull("configuration")) {
                Configuration configuration = new Configuration();
                JsonResult configurationObject = actionObject.getObject("configuration");
                if (!configurationObject.isNull("productId")) {
                  configuration.setProductId(configurationObject.getString("productId"));
                }
                if (!configurationObject.isNull("deviceId")) {
                  configuration.setDeviceId(configurationObject.getString("deviceId"));
                }

                // message nests a further inputs array. An ActionMessage is attached even when it
                // holds none of functionId, messageType or inputs.
                if (!configurationObject.isNull("message")) {
                  JsonResult messageObject = configurationObject.getObject("message");
                  ActionMessage actionMessage = new ActionMessage();
                  if (!messageObject.isNull("functionId")) {
                    actionMessage.setFunctionId(messageObject.getString("functionId"));
                  }
                  if (!messageObject.isNull("messageType")) {
                    actionMessage.setMessageType(messageObject.getString("messageType"));
                  }
                  if (!messageObject.isNull("inputs")) {
                    List<Input> inputList = new ArrayList<>();
                    JsonArray inputListObject = messageObject.getArray("inputs");
                    // Inputs keep reply order, and an element missing both value and name still
                    // appears as an empty Input.
                    for (int tss = 0; tss < inputListObject.length(); tss++) {
                      Input input = new Input();
                      JsonResult inputObject = inputListObject.getObject(tss);
                      if (!inputObject.isNull("value")) {
                        input.setValue(inputObject.getString("value"));
                      }
                      if (!inputObject.isNull("name")) {
                        input.setName(inputObject.getString("name"));
                      }
                      inputList.add(input);
                    }
                    actionMessage.setInputs(inputList);
                  }

                  configuration.setMessage(actionMessage);
                }

                action.setConfiguration(configuration);
              }

              ruleEngine.setActions(action);
            }
          }
          // When absent, parallel is left at whatever default RuleEngine holds.
          if (!jsonObject.isNull("parallel")) {
            ruleEngine.setParallel(jsonObject.getBoolean("parallel"));
          }

          // state is a nested object carrying text and value strings, both optional.
          if (!jsonObject.isNull("state")) {
            JsonResult stateObject = jsonObject.getObject("state");
            State state = new State();
            if (!stateObject.isNull("text")) {
              state.setText(stateObject.getString("text"));
            }

            if (!stateObject.isNull("value")) {
              state.setValue(stateObject.getString("value"));
            }
            ruleEngine.setState(state);
          }
          ruleEngineList.add(ruleEngine);
        }
        // This is reached only after every element has parsed; an empty data array gives an empty
        // list.
        return ruleEngineList;
      } catch (Exception e) {
        // The error is logged with an empty tag, and execution then falls through to the final
        // null.
        Logger.error("", e.getMessage());
      }
    }
    return null;
  }

  @Override
  public String getPath() {
    return endpoint;
  }

  @Override
  public Map<String, String> getHeaders() {
    return null;
  }

  @Override
  public String getMethod() {
    return "getAllRuleEngineByUser";
  }
}
