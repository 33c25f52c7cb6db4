// Stand-in for Google Play services' GoogleApiAvailability (com.google.android.gms.common, not
// served by Maven Central): looks for the Google Play services package on the device and answers
// missing, disabled or available.
package com.google.android.gms.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class GoogleApiAvailability {
    private static final String GMS_PACKAGE = "com.google.android.gms";
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        ApplicationInfo info;
        try {
            info = context.getPackageManager().getApplicationInfo(GMS_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return ConnectionResult.SERVICE_MISSING;
        }
        return info.enabled ? ConnectionResult.SUCCESS : ConnectionResult.SERVICE_DISABLED;
    }
}
