/* Stand-in for the IoT SDK's listener of a monitored device; the app overrides none of it. */
package iot.sdk;

public interface IotListener {
}
