/*
 * Builds a ProductAllInfo for a model name by checking that name against fixed per-feature model
 * lists. buildProductInfo sets modelName and then one flag per list: 1 when the name appears, 0
 * otherwise. containsModel does each check with exact, case-sensitive string equality, so spacing
 * variants such as "FI9821P V2" and "FI9821PV2" only match because both spellings are listed. The
 * class keeps no state beyond these static arrays, and each call returns a new ProductAllInfo
 * object.
 */
package com.zendevo.zendevo.device.command;

import com.ellara.sdk.ipc.ProductAllInfo;

public class ModelCapabilities {

    /**
     * Models that get sdFlag=1. Some names appear twice; because the lookup stops at the first
     * match, the extra copies do not change the result.
     */
    private static String[] sdModels = {"FI9821E", "FI9821EP", "HD816E", "EH8135", "EH8135 V2", "EH8135 V3", "EH8137", "EH8155", "EH8155 V2",
            "HD818P", "HD818P V2", "FI9826P", "FI9826P V2", "FI9821A", "FI9821W", "FI9821W V2", "FI9821W V3", "FI9821W+V2", "FI9831W", "FI9831P",
            "FI9831P V2", "FC2401P", "FC2402P", "FC2402P V2", "FC2402PV2", "FI9821P", "FI9821P V2", "FI9826W", "HD8165", "HD816P", "HD816P V2",
            "HD816PV2", "HD816W", "HD818W", "FI9903", "FC2403P", "FC2405P", "FI9821E", "FI9821PV2", "EH8165", "FosBaby", "FI9816P", "FI9815P",
            "HD815P", "FC2406P", "FC2407P", "FC2503WZ", "FC6413EP", "FC5410EP", "FI9803EP", "HD950E", "EH9503", "FI9853EP", "EH9333", "HD933EP"};

    /**
     * Models that get rs485Flag=1. For example, "FI9805E" matches here and in audioModels only, so
     * it comes out with rs485Flag, audioFlag and talkFlag set to 1 and the rest 0.
     */
    private static String[] rs485Models = {"FI9805E", "HD953E", "FC5511E"};

    /**
     * Models that get wifiType=1; a name missing from this list gets 0, even one that differs only
     * by a space or suffix.
     */
    private static String[] wifiModels = {"EH8135", "EH8135 V2", "EH8135 V3", "EH8137", "EH8155", "EH8155 V2", "HD963W",
            "HD818P", "HD818P V2", "FI9821E", "FI9821EP", "FI9826P", "FI9826P V2", "FI9821A", "FI9821W", "FI9821W V2", "FI9821W V3",
            "FI9821W+V2", "FI9805W", "FI9831W", "FI9831P", "FI9831P V2", "FC2401P", "FC2402P", "FC2402PV2",
            "FI9804W", "FI9803W", "FI9808W", "FI9808P", "FI9808W", "FI9818A", "FI9821P", "FI9821P V2", "FI9821PV2",
            "FI9826W", "FI9828W", "HD801P", "HD811W", "HD8165", "HD816W", "HD816E", "HD816P", "HD816PV2", "HD818W", "HD951W",
            "HD953W", "FI9818W V2", "FI9818W+V2", "FosBaby", "FC2402P V2", "FC2403P", "FC2405P", "FI9821PV2",
            "HD931W", "EH8165", "FosBaby", "FI9816P", "FI9815P", "HD815P", "FC1403P", "FC2406P", "FC2407P", "FC2503WZ",
            "FC5411W", "FC5511W", "FC6411P", "FC8513WZ", "FC5410P", "FC7410P", "FI9803P", "HD950W", "EH9502", "FC5410P", "FI9851P", "EH9312",
            "HD931W", "FC6411P", "FI9828W", "FI9828P", "FI9828P V2", "HD963W", "FC8513PZ", "EH9632", "HD963W V2", "FC8513PZ V2",
            "FI9804W", "FI9805W"};

    private static String[] ptModels = {"FI9821E", "FI9821EP", "HD816E", "EH8135", "EH8135 V2", "EH8135 V3", "EH8137", "EH8155", "EH8155 V2",
            "HD818P", "HD818P V2", "FI9826P", "FI9826P V2", "FI9821A", "FI9821W", "FI9821W V2", "FI9821W V3", "FI9821W+V2", "FI9821P",
            "FI9821P V2", "FI9831W", "FI9831P", "FI9831P V2", "HD8165", "FC2401P", "FC2402P", "FC2402P V2", "FI9818A", "FI9826W", "FI9828W",
            "HD811W", "HD816P", "HD816PV2", "HD816P V2", "HD816W", "HD818W", "FI9818W V2", "FI9818W+V2", "FI9828W", "HD963W", "FC2403P", "FC2405P",
            "FI9821E", "FI9821PV2", "EH8165", "FosBaby", "FI9816P", "FI9815P", "HD815P", "FC2406P", "FC2407P", "FC2503WZ", "FC8513WZ",
            "FI9828W", "FI9828P", "FI9828P V2", "HD963W", "FC8513PZ", "EH9632", "HD963W V2", "FC8513PZ V2"};

    /**
     * Models that get zoomFlag=1. "FC2503WZ" appears here and in the sd, wifi, pt and audio lists,
     * so every flag except rs485Flag is 1 for it.
     */
    private static String[] zoomModels = {"FI9828W", "FI9826W", "FI9826P", "FI9826P V2", "HD818W", "HD818P", "HD818P V2", "HD963W",
            "EH8155", "EH8155 V2", "PX-3744", "FC8513PZ", "FC2503WZ", "FC8513WZ", "FI9828W", "FI9828P", "FI9828P V2", "HD963W",
            "FC8513PZ", "EH9632", "HD963W V2", "FC8513PZ V2"};

    /**
     * Membership here sets both audioFlag and talkFlag, so the two flags are always equal in the
     * result.
     */
    private static String[] audioModels = {"FI9821E", "FI9821EP", "HD816E", "EH8135", "EH8135 V2", "EH8135 V3", "EH8155", "EH8155 V2", "HD818W", "HD818P",
            "HD818P V2", "FI9826P", "FI9826P V2", "FI9821A", "FI9821W", "FI9821W V2", "FI9821W V3", "FI9821P", "FI9821P V2", "FI9831W", "FI9831P",
            "EH8137", "FI9831P V2", "HD8165", "FC2401P", "FC2402P", "FC2402P V2", "FI9821P", "FI9826W", "HD816P", "HD816P V2", "HD816W", "HD818W",
            "FC2403P", "FC2405P", "FI9821PV2", "EH8165", "FosBaby", "FI9816P", "FI9815P", "HD815P", "FC2406P", "FC2407P", "FC2503WZ", "FC5411W",
            "FC5511W", "FC5511E", "FC8513WZ", "FC7410P", "FI9805E", "HD953E"
            ,"FI9800P","EH9205","HD920P"};

    /**
     * A model found in no list, or a null model, returns with every flag set to 0, since equals on
     * a non-null element returns false for null.
     */
    public static ProductAllInfo buildProductInfo(String model){
        ProductAllInfo deviceInformation = new ProductAllInfo();
        deviceInformation.modelName=model;
        if(containsModel(sdModels,model)){
            deviceInformation.sdFlag=1;
        }else{
            deviceInformation.sdFlag=0;
        }
        if(containsModel(rs485Models,model)){
            deviceInformation.rs485Flag=1;
        }else {
            deviceInformation.rs485Flag=0;
        }
        if(containsModel(wifiModels,model)){
            deviceInformation.wifiType=1;
        }else {
            deviceInformation.wifiType=0;
        }
        if(containsModel(ptModels,model)){
            deviceInformation.ptFlag=1;
        }else {
            deviceInformation.ptFlag=0;
        }
        if(containsModel(zoomModels,model)){
            deviceInformation.zoomFlag=1;
        }else {
            deviceInformation.zoomFlag=0;
        }
        // audioFlag and talkFlag are set together in both branches; to set them apart, this step
        // would have to be split.
        if(containsModel(audioModels,model)){
            deviceInformation.audioFlag=1;
            deviceInformation.talkFlag=1;
        }else {
            deviceInformation.audioFlag=0;
            deviceInformation.talkFlag=0;
        }
        return deviceInformation;
    }

    private static boolean containsModel(String[] models, String modelName) {
        for (String model : models) {
            // model is always a non-null array element, so calling equals on it cannot throw even
            // when modelName is null.
            if (model.equals(modelName)) {
                return true;
            }
        }
        return false;
    }
}
