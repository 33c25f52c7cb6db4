/*
 * Java-serializable holder for a device uid, null until it is set.
 */
package com.ellara.sdk.ipc;

public class P2PInfo implements java.io.Serializable {
    public String uid;
}
