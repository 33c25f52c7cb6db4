/*
 * Holds a camera's product description and capability flags, most of them decoded from the four
 * 32-bit masks in ability by getAbilityProperty. The caller fills ability first and then calls
 * getAbilityProperty; until then each capability field keeps its Java default of 0 or false. Each
 * mask becomes a binary string that is padded and reversed, so string index i equals bit i, and
 * chosen indices are copied into int fields as 0 or 1 and into boolean fields as true or false.
 * toString renders most fields as one text line.
 */
package com.ellara.sdk.ipc;

import com.zendevo.zendevo.net.log.Logger;

import java.util.Arrays;

public class ProductAllInfo {

    /**
     * Starts at -1, not 0, and getAbilityProperty never writes it, so -1 remains until the field
     * is assigned directly.
     */
    public int platType = -1;

    public int model;
    public String modelName;
    public int language;

    public int sensorType;

    public int wifiType;

    /**
     * Int-typed flags like this one hold 1 when their bit is set and 0 otherwise; the
     * boolean-typed flags hold the same test as true or false.
     */
    public int sdFlag;

    public int outdoorFlag;

    public int ptFlag;

    public int zoomFlag;

    public int rs485Flag;

    public int ioAlarmFlag;

    public int onvifFlag;

    public int p2pFlag;

    public int wpsFlag;

    public int audioFlag;

    public int talkFlag;

    public boolean bDuplexVoice;

    public boolean bNetworkAdapter;

    public boolean bStreamMode;

    public boolean bMotionArea;

    public boolean bOneKeyCall;

    public boolean bNightVisionSchedule;

    public int isEnableLedOnOff;

    public boolean isEnablePrivacyMask;

    public int isEnableWdr;

    public int isEnableIpcTipVoice;

    public int isEnableSHowDeviceName;

    public int isEnableShowDeviceTime;

    public int isEnableChangeVoice;

    public int isEnableMirror;

    public int isEnableFlip;

    public int isEnableOMLFaceAlgorithm;

    public int isEnableSMFullDuplex;

    public int isEnableRingBell;

    public int isEnablelV1PIR;

    public int isEnablelV3PIR;

    public boolean isEnableWhiteLightSetting;

    public int isEnableDropboxStorage;

    public boolean enableBaiduPush;

    public boolean enableZendevoPush;

    public boolean enableZendevoStorage;

    public boolean enableZendevoRichPush;

    public boolean enableAlexa;

    public boolean enable24HStorage;

    public boolean enableRecordTimeSet;

    public boolean isEnablePresetCruise;

    public boolean isEnablePreset;

    /**
     * getAbilityProperty never writes this flag, so it stays false unless assigned directly.
     */
    public boolean enableSmartHome;

    public boolean enableOutSideDetect;

    public boolean enableIVDetect;

    public boolean enableHumanDetect_aiwinn;

    /**
     * Also never written by getAbilityProperty, so it stays false unless assigned directly.
     */
    public boolean enableOMLPedestrianDetect;

    public boolean enableBabyMusic;

    public boolean isEnableNightIRCut;

    public int isEnableWhiteLight;

    public boolean isEnableDualLampSource;

    public boolean isEnableCruise;

    public boolean isEnableHDR;

    public boolean isEnableTimingReboot;

    public boolean isEnableSwitchH264H265;

    public boolean isEnableSleepMode;

    public boolean isEnableSiren;

    public boolean isEnableHumanoidTracking;

    public boolean isEnableCameraLensOcclusion;

    public boolean isEnableAlertSensitivity_3;

    public boolean isEnableAlarmArea_2;

    public boolean isEnableCustomAlarmTone;

    public boolean isEnableAlarmRecordingDuration;

    public int isEnableNightLight;

    public boolean isEnableAutoFocus;

    public int isEnableSDCardFormat;

    public int isRefocus;

    /**
     * Inverted relative to the other flags: getAbilityProperty sets it true when bit 0 of
     * ability[3] is clear, but only if ability[3] is greater than zero, so ability[3] of 0 leaves
     * it false.
     */
    public boolean isEnablePlanVideo;

    public boolean isEnableSleepPlan;

    public int isEnableSDCardTimeLine;

    public boolean isEnableAlarmRecordAudio;

    public boolean isEnableWhiteLightPlan;

    public boolean isEnableWhiteLightSoundDetection;

    public int isEnableSpeakVolume;

    public String appVer;

    public int isEnableAudioDetect;

    public int isEnableTemperatureDetect;

    public int isEnableHumidityDetect;

    public int isEnablePIRDetect;

    public int isEnableMinorLanguage;

    public boolean isEnablePowerFrequency;

    public boolean isEnableNTP;

    public boolean isEnableDST;

    public boolean isEnablePTZRESET;

    /**
     * Four capability masks read by getAbilityProperty from indices 0 to 3, each treated as 32
     * bits numbered from the lowest.
     */
    public long[] ability;


    /**
     * Needs ability to hold at least four elements when non-null, because indices 0 to 3 are read
     * in turn; a shorter array throws ArrayIndexOutOfBoundsException after the words before it
     * have been decoded. Each word is decoded on its own and only writes its own group of fields,
     * so calling again with new masks overwrites just the groups whose word is positive.
     */
    public void getAbilityProperty(){
        // A null ability leaves every field as it was.
        if(null != ability) {
            // Only a positive word is decoded; a word of zero or any negative value is skipped, so
            // the fields it would set keep their previous values rather than being reset to 0 or
            // false.
            if (ability[0] > 0l) {
                StringBuilder s = new StringBuilder(Long.toBinaryString(ability[0]));
                // toBinaryString drops leading zeros, so short strings are padded to 33
                // characters, which keeps charAt up to index 31 in range after the reversal.
                // Example: 5 gives "101", 30 zeros are added in front. A value with bit 31 set is
                // already 32 long and gets no padding; a value of 2^32 or more is longer still,
                // and its bits above 31 are never read.
                if (s.length() < 32) {
                    int voidSize = 33 - s.length();
                    for (int i = 0; i < voidSize; i++) {
                        s.insert(0, "0");
                    }
                }
                String srcs = s.toString();
                char[] strchar = srcs.toCharArray();
                int strlen = srcs.length();
                char cTemp;
                // reverse so that index 0 is the lowest bit
                for (int i = 0; i < strlen / 2; i++) {
                    cTemp = strchar[i];
                    strchar[i] = strchar[strlen - i - 1];
                    strchar[strlen - i - 1] = cTemp;
                }

                s = new StringBuilder(String.valueOf(strchar));
                // Traced with ability[0] = 5 (binary 101): after reversal index 0 is '1', index 1
                // '0', index 2 '1', so sdFlag = 1, outdoorFlag = 0, ptFlag = 1, and every later
                // flag from this word is 0 or false.
                sdFlag = '1' == s.charAt(0) ? 1 : 0;
                outdoorFlag = '1' == s.charAt(1) ? 1 : 0;
                ptFlag = '1' == s.charAt(2) ? 1 : 0;
                zoomFlag = '1' == s.charAt(3) ? 1 : 0;
                rs485Flag = '1' == s.charAt(4) ? 1 : 0;
                ioAlarmFlag = '1' == s.charAt(5) ? 1 : 0;
                onvifFlag = '1' == s.charAt(6) ? 1 : 0;
                p2pFlag = '1' == s.charAt(7) ? 1 : 0;
                wpsFlag = '1' == s.charAt(8) ? 1 : 0;
                audioFlag = '1' == s.charAt(9) ? 1 : 0;
                talkFlag = '1' == s.charAt(10) ? 1 : 0;
                bDuplexVoice = '1' == s.charAt(11);
                bNetworkAdapter = '1' == s.charAt(12);
                bStreamMode = '1' == s.charAt(13);
                bMotionArea = '1' == s.charAt(14);
                bOneKeyCall = '1' == s.charAt(15);
                bNightVisionSchedule = '1' == s.charAt(16);
                // Bits 17, 19, 21 and 22 of ability[0] are not read by any assignment here.
                isEnableLedOnOff = '1' == s.charAt(18) ? 1 : 0;
                isEnablePrivacyMask = '1' == s.charAt(20);
                isEnableWdr = '1' == s.charAt(23) ? 1 : 0;
                isEnableIpcTipVoice = '1' == s.charAt(24) ? 1 : 0;
                isEnableSHowDeviceName = '1' == s.charAt(25) ? 1 : 0;
                isEnableShowDeviceTime = '1' == s.charAt(26) ? 1 : 0;
                isEnableChangeVoice = '1' == s.charAt(27) ? 1 : 0;
                isEnableMirror = '1' == s.charAt(28) ? 1 : 0;
                isEnableFlip = '1' == s.charAt(29) ? 1 : 0;
                isEnableOMLFaceAlgorithm = '1' == s.charAt(30) ? 1 : 0;
                // Bit 31 needs no padding to be reached: ability[0] = 2147483648 gives a
                // 32-character string whose reversed index 31 is '1', so this flag becomes 1.
                isEnableSMFullDuplex = '1' == s.charAt(31) ? 1 : 0;
            }

            // Same padding and reversal as for ability[0]; bits 0, 23 to 26, 29 and 30 of this
            // word are not read.
            if (ability[1] > 0l) {
                StringBuilder s = new StringBuilder(Long.toBinaryString(ability[1]));
                if (s.length() < 32) {
                    int voidSize = 33 - s.length();
                    for (int i = 0; i < voidSize; i++) {
                        s.insert(0, "0");
                    }
                }
                String srcs = s.toString();
                char[] strchar = srcs.toCharArray();
                int strlen = srcs.length();
                char cTemp;
                for (int i = 0; i < strlen / 2; i++) {
                    cTemp = strchar[i];
                    strchar[i] = strchar[strlen - i - 1];
                    strchar[strlen - i - 1] = cTemp;
                }

                s = new StringBuilder(String.valueOf(strchar));
                // Decoding of this word starts at bit 2; bit 1 is read further down into
                // isEnableCameraLensOcclusion.
                isEnableRingBell = '1' == s.charAt(2) ? 1 : 0;
                isEnablelV1PIR = '1' == s.charAt(3) ? 1 : 0;
                isEnablelV3PIR = '1' == s.charAt(4) ? 1 : 0;
                isEnableWhiteLightSetting = '1' == s.charAt(5);
                isEnableDropboxStorage = '1' == s.charAt(6) ? 1 : 0;
                enableBaiduPush = '1' == s.charAt(7);
                enableZendevoPush = '1' == s.charAt(8);
                enableZendevoStorage = '1' == s.charAt(9);
                enableZendevoRichPush = '1' == s.charAt(10);
                enableAlexa = '1' == s.charAt(11);
                enable24HStorage = '1' == s.charAt(12);
                enableRecordTimeSet = '1' == s.charAt(13);
                isEnablePresetCruise = '1' == s.charAt(14);
                enableOutSideDetect = '1' == s.charAt(15);
                isEnableAudioDetect = '1' == s.charAt(16) ? 1 : 0;
                isEnableTemperatureDetect = '1' == s.charAt(17) ? 1 : 0;
                isEnableHumidityDetect = '1' == s.charAt(18) ? 1 : 0;
                isEnablePIRDetect = '1' == s.charAt(19) ? 1 : 0;
                enableIVDetect = '1' == s.charAt(20);
                enableHumanDetect_aiwinn = '1' == s.charAt(21);
                // Out of bit order but still independent: each assignment reads one fixed index of
                // the reversed string, so the order of these lines does not change any result.
                isEnableCameraLensOcclusion = '1' == s.charAt(1);
                enableBabyMusic = '1' == s.charAt(22);
                isEnableNightIRCut = '1' == s.charAt(27);   //红外滤片
                isEnableWhiteLight = '1' == s.charAt(28) ? 1 : 0;  //白光灯（全彩灯）
                isEnableTimingReboot = '1' == s.charAt(31);   //定时重启
            }

            // Third mask, decoded the same way; only bits 2, 4 to 13, 15, 23, 24 and 27 to 31 are
            // read.
            if (ability[2] > 0l) {
                StringBuilder s = new StringBuilder(Long.toBinaryString(ability[2]));
                if (s.length() < 32) {
                    int voidSize = 33 - s.length();
                    for (int i = 0; i < voidSize; i++) {
                        s.insert(0, "0");
                    }
                }
                String srcs = s.toString();
                char[] strchar = srcs.toCharArray();
                int strlen = srcs.length();
                char cTemp;
                for (int i = 0; i < strlen / 2; i++) {
                    cTemp = strchar[i];
                    strchar[i] = strchar[strlen - i - 1];
                    strchar[strlen - i - 1] = cTemp;
                }

                s = new StringBuilder(String.valueOf(strchar));
                // Bit 4 is read before bit 2 here; since every line tests its own index, the order
                // has no effect.
                isEnableHDR = '1' == s.charAt(4);
                isEnableNightLight = '1' == s.charAt(2) ? 1 : 0;
                isEnableAutoFocus = '1' == s.charAt(5);
                isEnableSDCardFormat = '1' == s.charAt(6) ? 1 : 0;
                isRefocus = '1' == s.charAt(7) ? 1 : 0;
                isEnableSwitchH264H265 = '1' == s.charAt(8);
                isEnableSleepMode = '1' == s.charAt(9);
                isEnableMinorLanguage = '1' == s.charAt(10) ? 1 : 0;
                isEnableSpeakVolume = '1' == s.charAt(11) ? 1 : 0;
                isEnableAlertSensitivity_3 = '1' == s.charAt(12);
                isEnableAlarmArea_2 = '1' == s.charAt(13);
                // Bit 14 is skipped, as are bits 16 to 22, 25 and 26 of this word.
                isEnableSDCardTimeLine = '1' == s.charAt(15) ? 1 : 0;
                isEnableAlarmRecordingDuration = '1' == s.charAt(23);
                isEnableCustomAlarmTone = '1' == s.charAt(24);
                isEnableSiren = '1' == s.charAt(27);
                isEnableHumanoidTracking = '1' == s.charAt(28);
                isEnablePreset = '1' == s.charAt(29);
                isEnableDualLampSource = '1' == s.charAt(30);
                isEnableCruise = '1' == s.charAt(31);
            }

            // Fourth mask, decoded the same way; bits 0 to 3 and 9 to 13 are the only ones read.
            if (ability[3] > 0l) {
                StringBuilder s = new StringBuilder(Long.toBinaryString(ability[3]));
                // Logs the raw binary string before padding, so leading zeros do not appear in the
                // logged value.
                Logger.debug("", "strPlanTime:" + Long.toBinaryString(ability[3]));
                if (s.length() < 32) {
                    int voidSize = 33 - s.length();
                    for (int i = 0; i < voidSize; i++) {
                        s.insert(0, "0");
                    }
                }
                String srcs = s.toString();
                char[] strchar = srcs.toCharArray();
                int strlen = srcs.length();
                char cTemp;
                for (int i = 0; i < strlen / 2; i++) {
                    cTemp = strchar[i];
                    strchar[i] = strchar[strlen - i - 1];
                    strchar[strlen - i - 1] = cTemp;
                }

                s = new StringBuilder(String.valueOf(strchar));
                // Unlike the other tests this compares against '0', so a clear bit 0 yields true
                // and a set bit 0 yields false.
                isEnablePlanVideo = '0' == s.charAt(0);
                isEnableSleepPlan = '1' == s.charAt(1);
                isEnableAlarmRecordAudio = '1' == s.charAt(2);
                isEnableWhiteLightPlan = '1' == s.charAt(3);
                isEnableWhiteLightSoundDetection = '1' == s.charAt(12);
                // Bits 9 to 11 and 13 are read after bit 12; each assignment is independent of the
                // others.
                isEnableDST = '1' == s.charAt(9);
                isEnableNTP = '1' == s.charAt(10);
                isEnablePTZRESET = '1' == s.charAt(11);
                isEnablePowerFrequency = '1' == s.charAt(13);

            }
        }
    }

    /**
     * Lists most fields, but leaves out some decoded ones such as isEnablePresetCruise,
     * isEnableNightIRCut, isEnableCruise, isEnableDST, isEnableNTP and isEnablePTZRESET.
     */
    @Override
    public String toString() {
        // Arrays.toString renders a null ability as "null", so this never throws for a missing
        // array, and string fields that were never set also print as null.
        return "ProductAllInfo{" +
                "platType=" + platType +
                ", model=" + model +
                ", modelName='" + modelName + '\'' +
                ", language=" + language +
                ", sensorType=" + sensorType +
                ", wifiType=" + wifiType +
                ", sdFlag=" + sdFlag +
                ", outdoorFlag=" + outdoorFlag +
                ", ptFlag=" + ptFlag +
                ", zoomFlag=" + zoomFlag +
                ", rs485Flag=" + rs485Flag +
                ", ioAlarmFlag=" + ioAlarmFlag +
                ", onvifFlag=" + onvifFlag +
                ", p2pFlag=" + p2pFlag +
                ", wpsFlag=" + wpsFlag +
                ", audioFlag=" + audioFlag +
                ", talkFlag=" + talkFlag +
                ", bDuplexVoice=" + bDuplexVoice +
                ", bNetworkAdapter=" + bNetworkAdapter +
                ", bStreamMode=" + bStreamMode +
                ", bMotionArea=" + bMotionArea +
                ", bOneKeyCall=" + bOneKeyCall +
                ", bNightVisionSchedule=" + bNightVisionSchedule +
                ", appVer='" + appVer + '\'' +
                ", isEnableAudioDetect=" + isEnableAudioDetect +
                ", isEnableTemperatureDetect=" + isEnableTemperatureDetect +
                ", isEnableHumidityDetect=" + isEnableHumidityDetect +
                ", isEnablePIRDetect=" + isEnablePIRDetect +
                ", isEnableLedOnOff=" + isEnableLedOnOff +
                ", isEnableNightLight=" + isEnableNightLight +
                ", isEnableIpcTipVoice=" + isEnableIpcTipVoice +
                ", isEnableChangeVoice=" + isEnableChangeVoice +
                ", isEnableWdr=" + isEnableWdr +
                ", isEnableSDCardFormat=" + isEnableSDCardFormat +
                ", isEnableMinorLanguage=" + isEnableMinorLanguage +
                ", isRefocus=" + isRefocus +
                ", isEnableSDCardTimeLine=" + isEnableSDCardTimeLine +
                ", isEnableSpeakVolume=" + isEnableSpeakVolume +
                ", ability=" + Arrays.toString(ability) +
                ", isEnableSHowDeviceName=" + isEnableSHowDeviceName +
                ", isEnableShowDeviceTime=" + isEnableShowDeviceTime +
                ", isEnableMirror=" + isEnableMirror +
                ", isEnableFlip=" + isEnableFlip +
                ", isEnableOMLFaceAlgorithm=" + isEnableOMLFaceAlgorithm +
                ", isEnableSMFullDuplex=" + isEnableSMFullDuplex +
                ", isEnableRingBell=" + isEnableRingBell +
                ", isEnablelV1PIR=" + isEnablelV1PIR +
                ", isEnablelV3PIR=" + isEnablelV3PIR +
                ", isEnableWhiteLight=" + isEnableWhiteLight +
                ", isEnableDropboxStorage=" + isEnableDropboxStorage +
                ", enableBaiduPush=" + enableBaiduPush +
                ", enableZendevoPush=" + enableZendevoPush +
                ", enableZendevoStorage=" + enableZendevoStorage +
                ", enableZendevoRichPush=" + enableZendevoRichPush +
                ", enableAlexa=" + enableAlexa +
                ", enable24HStorage=" + enable24HStorage +
                ", enableRecordTimeSet=" + enableRecordTimeSet +
                ", isEnablePreset=" + isEnablePreset +
                ", enableSmartHome=" + enableSmartHome +
                ", enableOutSideDetect=" + enableOutSideDetect +
                ", enableIVDetect=" + enableIVDetect +
                ", enableHumanDetect_aiwinn=" + enableHumanDetect_aiwinn +
                ", enableOMLPedestrianDetect=" + enableOMLPedestrianDetect +
                ", enableBabyMusic=" + enableBabyMusic +
                ", isEnableDualLampSource=" + isEnableDualLampSource +
                ", isEnableHDR=" + isEnableHDR +
                ", isEnableTimingReboot=" + isEnableTimingReboot +
                ", isEnableSwitchH264H265=" + isEnableSwitchH264H265 +
                ", isEnableSleepMode=" + isEnableSleepMode +
                ", isEnableSiren=" + isEnableSiren +
                ", isEnableHumanoidTracking=" + isEnableHumanoidTracking +
                ", isEnablePrivacyMask=" + isEnablePrivacyMask +
                ", isEnableCameraLensOcclusion=" + isEnableCameraLensOcclusion +
                ", isEnableAlertSensitivity_3=" + isEnableAlertSensitivity_3 +
                ", isEnableAlarmArea_2=" + isEnableAlarmArea_2 +
                ", isEnableCustomAlarmTone=" + isEnableCustomAlarmTone +
                ", isEnableAlarmRecordingDuration=" + isEnableAlarmRecordingDuration +
                ", isEnableWhiteLightSetting=" + isEnableWhiteLightSetting +
                ", isEnableAutoFocus=" + isEnableAutoFocus +
                ", isEnablePlanVideo=" + isEnablePlanVideo +
                ", isEnableSleepPlan=" + isEnableSleepPlan +
                ", isEnableAlarmRecordAudio=" + isEnableAlarmRecordAudio +
                ", isEnableWhiteLightPlan=" + isEnableWhiteLightPlan +
                ", isEnableWhiteLightSoundDetection=" + isEnableWhiteLightSoundDetection+
                ", isEnablePowerFrequency=" + isEnablePowerFrequency+
                '}';
    }

}
