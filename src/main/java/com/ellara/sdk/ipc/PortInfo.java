/*
 * Java-serializable holder for a web port number, zero until it is set.
 */
package com.ellara.sdk.ipc;

public class PortInfo implements java.io.Serializable {
    public int webPort;
}
