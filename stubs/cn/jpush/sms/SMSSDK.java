// Stand-in for the JPush SMS SDK's SMSSDK (cn.jpush.sms, not served by Maven Central). The app
// only initialises it; no SMS service is reached.
package cn.jpush.sms;

import android.content.Context;

public final class SMSSDK {
    private static final SMSSDK INSTANCE = new SMSSDK();

    private Context context;

    private SMSSDK() {
    }

    public static SMSSDK getInstance() {
        return INSTANCE;
    }

    public void initSdk(Context context) {
        this.context = context.getApplicationContext();
    }
}
