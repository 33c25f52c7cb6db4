package com.ellara.sdk.ipc;

/**
 * A single int result read from a device reply.
 */
public class Response implements java.io.Serializable {
    public int result;
}
