// Stand-in for the JPush client SDK's BasicPushNotificationBuilder (cn.jpush.android.api, not
// served by Maven Central): the look of push notifications as the app sets it.
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {
    public int statusBarDrawable;
    public int notificationFlags;
    public int notificationDefaults;

    public BasicPushNotificationBuilder(Context context) {
    }
}
