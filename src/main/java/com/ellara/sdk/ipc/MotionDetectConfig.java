/*
 * Holds a camera's motion-detection settings as public fields, with getEnable deciding from the
 * three enable flags whether detection counts as on.
 */
package com.ellara.sdk.ipc;

public class MotionDetectConfig {
    public static class AreaInfo {
        public int enable;
        public int sensitivity;
        public int width;
        public int height;
        public int x;
        public int y;
    }

    public int[] area_array;
    public AreaInfo[] area_object;
    public int colNumber;
    public int enable;         //移动侦测
    public int linkage;
    public int moveAlarmEnable;   	     //这个是单独的移动侦测
    public int pirAlarmEnable;		     //pir使能
    public int rowNumber;
    public long[] schedule;
    public int sensitivity;


    public int snapInterval;
    public int triggerInterval;


    /**
     * 获取移动侦测或者人体侦测是否使能
     * @param bDefence true 时还要求移动侦测或 pir 侦测已开启
     */
    public boolean getEnable(boolean bDefence) {
        if(bDefence) {
            // The bitwise OR passes when either alarm flag is 1: moveAlarmEnable 1 and
            // pirAlarmEnable 0 give 1, so true; both 0 give 0, so false.
            return 1 == enable && 1 == (moveAlarmEnable | pirAlarmEnable);
        } else {
            return 1 == enable;
        }
    }
}
