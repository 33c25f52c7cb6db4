/* Stand-in for the IvyIo device SDK data class of the same name (see IvyIoSdkJni). */
package com.ivyio.sdk;

/** The raw JSON reply of a command. */
public class Response {
    public String resp;
}
