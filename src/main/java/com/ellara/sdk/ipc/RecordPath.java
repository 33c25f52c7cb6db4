package com.ellara.sdk.ipc;

/**
 * Where the device stores its recordings (the "location" value).
 */
public class RecordPath implements java.io.Serializable {
    public int path;
}
