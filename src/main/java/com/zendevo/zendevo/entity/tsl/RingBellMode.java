/*
 * Builds display-ready PropertyValue maps for a device from its TSL model and its reported values.
 * parsingTSLMode keeps only the keys in STANDARD_DEFINE, attaches the model property to each and
 * adds entries for model functions; parsingObjectTSLMode expands one OBJECT-typed value into its
 * child properties. Both look up labels in AppConfig.tslTextMap under dotted keys and write
 * localized text into the model's enum Element objects, so the model itself changes as a side
 * effect.
 */
package com.zendevo.zendevo.entity.tsl;

import android.text.TextUtils;

import com.zendevo.zendevo.AppConfig;

import json.core.JsonException;
import json.core.JsonResult;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class RingBellMode {

    /**
     * Fixed key order for parsingTSLMode: the result is filled in this order, and reported
     * properties or model functions whose keys are not listed here are left out.
     */
    public static final String[] STANDARD_DEFINE = {
            "deviceName",
            "securityConfig",
            "ringSound",
            "nightLight",
            "indicatorLight",
            "ringDuration",
            "wifiStrength",
            "firmwareVersion",
            "soundDetect",
            "apSetting",
            "wap24GSetting",
            "wap5GSetting",
            "deviceIP",
            "autoUpgrade",
            "nlSchedule",
            "deviceReset",
            "volume",
    };

    /**
     * 解析对象类型
     */
    public static LinkedHashMap<String, PropertyValue> parsingObjectTSLMode(PropertyValue value){

        // A null value yields null, while a value that is not OBJECT-typed yields an empty map.
        if(value == null){
            return null;
        }

        LinkedHashMap<String, PropertyValue> pVs = new LinkedHashMap<>();

        if (ETSLValueType.OBJECT == value.getType()){
            Propertie parentP = value.getTslProperty();

            // The cast below relies on a value type tagged OBJECT being an ObjectType instance.
            if(ETSLValueType.OBJECT == parentP.getValueType().valueType){

                ObjectType objectType = (ObjectType) parentP.getValueType();

                if(objectType.getProperties() != null){
                    for (String key : objectType.getProperties().keySet()){
                        PropertyValue pV = new PropertyValue();
                        Propertie tempP = objectType.getProperties().get(key);

                        pV.setDeviceId(value.getDeviceId());
                        pV.setId(tempP.getId());
                        pV.setProperty(key);

                        // Child labels are keyed by parent and child joined with a dot; for
                        // example, parent "nlSchedule" and child "start" give "nlSchedule.start".
                        // Without a match the model's own name is used.
                        String pUnit = value.getProperty() +"."+ pV.getProperty();
                        String propertyName = AppConfig.tslTextMap.get(pUnit);
                        if(!TextUtils.isEmpty(propertyName)){
                            pV.setPropertyName(propertyName);
                        }else {
                            pV.setPropertyName(tempP.getName());
                        }

                        if(ETSLValueType.ENUM == tempP.getValueType().valueType){
                            List<Element> elements = ((EnumType)tempP.getValueType()).getElementList();
                            for (Element element : elements){
                                // Enum item labels add the element value as a third segment, and
                                // elements with no entry keep their current text.
                                String itemUnit = value.getProperty() +"."+ pV.getProperty() +"."+ element.getValue();
                                String itemName = AppConfig.tslTextMap.get(itemUnit);
                                if(!TextUtils.isEmpty(itemName)){
                                    element.setText(itemName);
                                }
                            }
                        }

                        pV.setType(tempP.getValueType().valueType);
                        pV.setTslProperty(tempP);
                        // The child model property takes over the parent's expand data, which
                        // changes the shared model object.
                        tempP.setExpand(parentP.getExpand());

                        try {
                            // The parent value is re-parsed as a JSON object for each child. An
                            // absent or null child key leaves the child's value unset, and a parse
                            // failure is printed while the child is still added.
                            JsonResult jsonObject = new JsonResult(value.getValue());
                            if(!jsonObject.isNull(key)){
                                String objV = jsonObject.getString(key);
                                pV.setValue(objV);
                                pV.setFormatValue(objV);
                            }
                        } catch (JsonException e) {
                            e.printStackTrace();
                        }
                        pVs.put(key, pV);
                    }
                }
            }

        }
        return pVs;
    }

    /**
     * 解析铃铛Mode
     */
    public static LinkedHashMap<String, PropertyValue> parsingTSLMode(IvyTSLMode ringBellTSLMode, HashMap<String, PropertyValue> ivyProperties){

        // Either input being null yields null.
        if(ringBellTSLMode == null || ivyProperties == null){
            return null;
        }

        LinkedHashMap<String, PropertyValue> newPValues = new LinkedHashMap<>();

        // First pass: properties the device reported, in STANDARD_DEFINE order. A key missing from
        // the model's properties attaches a null TSL property.
        for (String key : STANDARD_DEFINE){

            Propertie tempP = ringBellTSLMode.getProperties().get(key);
            PropertyValue pV = ivyProperties.get(key);
            if(pV != null){
                // Top-level labels are looked up by the bare key; without a match the reported
                // name stays.
                String h5Text = AppConfig.tslTextMap.get(key);
                if(!TextUtils.isEmpty(h5Text)){
                    pV.setPropertyName(h5Text);
                }

                pV.setTslProperty(tempP);

                // The enum test uses the reported value's type, and the cast needs the model
                // property for that key to be an EnumType.
                if(ETSLValueType.ENUM == pV.getType()){
                    List<Element> elements = ((EnumType)tempP.getValueType()).getElementList();
                    for (Element element : elements){
                        String itemUnit = pV.getProperty() +"."+ element.getValue();
                        String itemName = AppConfig.tslTextMap.get(itemUnit);
                        if(!TextUtils.isEmpty(itemName)){
                            element.setText(itemName);
                        }
                    }
                }

                newPValues.put(key, pV);

            }
        }

        // Second pass: model functions become FUNCTION entries with empty values and the key as
        // id. If a property with the same key is already in the map, put replaces it but keeps its
        // original position.
        for (String key : STANDARD_DEFINE){

            Function tempF = ringBellTSLMode.getFunctions().get(key);
            if(tempF != null){
                PropertyValue pV1 = new PropertyValue();

                String fName = AppConfig.tslTextMap.get(key);
                if(!TextUtils.isEmpty(fName)){
                    pV1.setPropertyName(fName);
                }else{
                    pV1.setPropertyName(tempF.getName());
                }

                pV1.setType(ETSLValueType.FUNCTION);
                pV1.setProperty(key);
                pV1.setValue("");
                pV1.setFormatValue("");
                pV1.setId(key);
                newPValues.put(key, pV1);
            }
        }
        return newPValues;
    }
}
