/*
 * Downloads the user's IoT rules and turns each entry of the "data" array into an IOTRule with its
 * execute actions and trigger conditions. Every action and condition is mapped through
 * EIOTEventMode.getIOTEventMode from its funcKey and inputValue, and entries with no matching mode
 * are dropped. Scalar rule fields are read first but are set on the IOTRule only after both lists
 * are filled. The URL comes from ApiUrls.queryIotRule, and no parameters are sent.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.entity.EIOTEventMode;
import com.zendevo.zendevo.entity.IOTRule;
import com.zendevo.zendevo.entity.IOTRuleCondition;
import com.zendevo.zendevo.entity.IOTRuleExecute;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.zendevo.zendevo.net.request.Request;

import json.core.JsonArray;
import json.core.JsonResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QueryUserIotRuleRequest extends Request {
    private String url;
    private String entityName = "QueryUserIOTDeviceDetailEntity";

    public QueryUserIotRuleRequest() {
        super("QueryUserIOTRule", 0, 0);
        this.url = ApiUrls.queryIotRule();
    }

    @Override
    public Object parseResponse(JsonResult resultJson) {
        if(Request.isSuccess(resultJson)) {
            // Created before the try, so a success response that fails part way returns the rules
            // parsed so far rather than null.
            ArrayList iotRuleList = new ArrayList();

            try {
                JsonArray data = resultJson.getArray("data");

                for(int i = 0; i < data.length(); ++i) {
                    // Actions and conditions are added to the lists this IOTRule returns from its
                    // getters, not to new lists.
                    IOTRule iotRule = new IOTRule();
                    JsonResult jsonResult = data.getObject(i);
                    int ruleType;
                    // Throughout this loop, missing or null keys fall back to 0 for ints and ""
                    // for strings.
                    if(!jsonResult.isNull("ruleType")) {
                        ruleType = jsonResult.getInt("ruleType");
                    } else {
                        ruleType = 0;
                    }

                    int status = 0;
                    if(!jsonResult.isNull("status")) {
                        status = jsonResult.getInt("status");
                    }

                    String name = "";
                    if(!jsonResult.isNull("name")) {
                        name = jsonResult.getString("name");
                    }

                    String id = "";
                    if(!jsonResult.isNull("id")) {
                        id = jsonResult.getString("id");
                    }

                    String stime = "";
                    if(!jsonResult.isNull("stime")) {
                        stime = jsonResult.getString("stime");
                    }

                    String etime = "";
                    if(!jsonResult.isNull("etime")) {
                        etime = jsonResult.getString("etime");
                    }

                    // Declared once per rule and reused: it holds an action's ivid in the first
                    // loop and a condition's productType in the second.
                    String ivid;

                    if(!jsonResult.isNull("iotSmartCtrlExe")) {
                        JsonArray exeArray = jsonResult.getArray("iotSmartCtrlExe");
                        List<IOTRuleExecute> iotRuleExecutes = iotRule.getIotRuleExecutes();

                        for(int j = 0; j < exeArray.length(); ++j) {
                            IOTRuleExecute iotRuleExe = null;
                            JsonResult exeObj = exeArray.getObject(j);
                            ivid = "";
                            if(!exeObj.isNull("ivid")) {
                                ivid = exeObj.getString("ivid");
                            }

                            String deviceName = "";
                            if(!exeObj.isNull("deviceName")) {
                                deviceName = exeObj.getString("deviceName");
                            }

                            String productType = "";
                            if(!exeObj.isNull("productType")) {
                                productType = exeObj.getString("productType");
                            }

                            // The action itself is a JSON string nested in the entry
                            if(!exeObj.isNull("exeJson")) {
                                // exeJson arrives as a string and is parsed into its own
                                // JsonResult; malformed text throws and stops parsing of this rule
                                // and all later ones.
                                JsonResult exeJson = new JsonResult(exeObj.getString("exeJson"));
                                String funcKey = "";
                                if(!exeJson.isNull("funcKey")) {
                                    funcKey = exeJson.getString("funcKey");
                                }

                                int inputValue = 0;
                                if(!exeJson.isNull("inputValue")) {
                                    inputValue = exeJson.getInt("inputValue");
                                }

                                String preName = "";
                                if(!exeJson.isNull("preset_name")) {
                                    preName = exeJson.getString("preset_name");
                                }

                                // Example: a funcKey and inputValue pair with no matching mode
                                // gives null and is skipped, so a rule can end up with fewer
                                // actions than the server sent.
                                EIOTEventMode iotEventMode = EIOTEventMode.getIOTEventMode(funcKey, inputValue);
                                if(iotEventMode != null) {
                                    // Argument order is ivid, mode, deviceName, preset name and
                                    // productType.
                                    iotRuleExe = new IOTRuleExecute(ivid, iotEventMode, deviceName, preName, productType);
                                    iotRuleExecutes.add(iotRuleExe);
                                }
                            }
                        }
                    }

                    if(!jsonResult.isNull("iotSmartCtrlCondition")) {
                        JsonArray conditionArray = jsonResult.getArray("iotSmartCtrlCondition");
                        List<IOTRuleCondition> iotRuleConditions = iotRule.getIotRuleConditions();

                        for(int j = 0; j < conditionArray.length(); ++j) {
                            IOTRuleCondition iotRuleCondition = null;
                            JsonResult jObj = conditionArray.getObject(j);
                            String conditionIvid = "";
                            if(!jObj.isNull("ivid")) {
                                conditionIvid = jObj.getString("ivid");
                            }

                            ivid = "";
                            if(!jObj.isNull("productType")) {
                                ivid = jObj.getString("productType");
                            }

                            String funcKey = "";
                            if(!jObj.isNull("funcKey")) {
                                funcKey = jObj.getString("funcKey");
                            }

                            int inputValue = 0;
                            if(!jObj.isNull("inputValue")) {
                                inputValue = jObj.getInt("inputValue");
                            }

                            // relationId and logicId default to 0 when absent.
                            int relationId = 0;
                            if(!jObj.isNull("relationId")) {
                                relationId = jObj.getInt("relationId");
                            }

                            int logicId = 0;
                            if(!jObj.isNull("logicId")) {
                                logicId = jObj.getInt("logicId");
                            }

                            String deviceName = "";
                            if(!jObj.isNull("deviceName")) {
                                deviceName = jObj.getString("deviceName");
                            }

                            EIOTEventMode eventMode = EIOTEventMode.getIOTEventMode(funcKey, inputValue);
                            if(eventMode != null) {
                                // The condition's own ivid goes first, and the productType held in
                                // ivid goes last.
                                iotRuleCondition = new IOTRuleCondition(conditionIvid, eventMode, relationId, logicId, deviceName, ivid);
                                iotRuleConditions.add(iotRuleCondition);
                            }
                        }
                    }

                    iotRule.setRuleType(ruleType);
                    iotRule.setStatus(status);
                    iotRule.setRuleName(name);
                    iotRule.setRuleId(id);
                    // Order is set to 0 for every rule; the response is not read for it.
                    iotRule.setOrder(0);
                    iotRule.setStime(stime);
                    iotRule.setEtime(etime);
                    // A rule is added only after all its fields are set, so an exception inside a
                    // rule drops that rule and every later one.
                    iotRuleList.add(iotRule);
                }
            } catch (Exception e) {
                Logger.error(this.entityName, e.getMessage());
            }

            // Returned even when the try stopped part way.
            return iotRuleList;
        } else {
            return null;
        }
    }

    @Override
    public String getUrl() {
        return this.url;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getApiName() {
        return "smart_ctrl_app.query_iot_rule";
    }
}
