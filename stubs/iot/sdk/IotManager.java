/*
 * Stand-in for the IoT SDK's device monitor (one class for the app's iot.sdk and iot.upgrade
 * callers). It keeps which devices are subscribed and the listener; no IoT broker is reached.
 */
package iot.sdk;

import java.util.LinkedHashSet;
import java.util.Set;

public class IotManager {

    private static final IotManager INSTANCE = new IotManager();

    private final Set<String> subscribed = new LinkedHashSet<>();
    private IotListener listener;

    public static IotManager getInstance() {
        return INSTANCE;
    }

    public synchronized void subscribe(String productId, String deviceId) {
        subscribed.add(productId + "/" + deviceId);
    }

    public synchronized void unsubscribe(String productId, String deviceId) {
        subscribed.remove(productId + "/" + deviceId);
    }

    public synchronized void setListener(IotListener listener) {
        this.listener = listener;
    }
}
