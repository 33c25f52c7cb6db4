// Stand-in for Firebase's InstanceIdResult (com.google.firebase.iid, not served by Maven Central).
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
