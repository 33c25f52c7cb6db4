/* Stand-in for the NVR SDK's product info (see FosNVRJNI). reserve[0] == -1 means not filled in. */
package com.ellara.sdk.nvr;

public class ProductAllInfo implements java.io.Serializable {
    public int model;
    public String productName;
    public int channels;
    /** 1 when the NVR can push alarms through the app's cloud. */
    public int isEnableZendevoCloudPush;
    public int[] reserve = {-1};
}
