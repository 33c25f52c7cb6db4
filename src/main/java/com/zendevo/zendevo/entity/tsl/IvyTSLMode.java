/*
 * The serializable thing model of one device, identified by product id and device id. It holds
 * three maps keyed by member id, for events, properties and functions. Each map starts empty. The
 * getters return the live maps, so a put through them changes the model, and the setters replace a
 * map reference without copying.
 */
package com.zendevo.zendevo.entity.tsl;

import java.io.Serializable;
import java.util.HashMap;

/** A device's TSL (thing model): its events, properties and functions, each by id. */
public class IvyTSLMode implements Serializable {
    private String productId;
    private String deviceId;
    /**
     * HashMap keeps no order, so iterating these members does not follow model order. ObjectType
     * uses a LinkedHashMap for its children to keep that order.
     */
    private HashMap<String, Event> events = new HashMap<>();
    private HashMap<String, Propertie> properties = new HashMap<>();
    private HashMap<String, Function> functions = new HashMap<>();

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public HashMap<String, Event> getEvents() {
        return events;
    }

    public void setEvents(HashMap<String, Event> events) {
        this.events = events;
    }

    public HashMap<String, Propertie> getProperties() {
        return properties;
    }

    public void setProperties(HashMap<String, Propertie> properties) {
        this.properties = properties;
    }

    public HashMap<String, Function> getFunctions() {
        return functions;
    }

    public void setFunctions(HashMap<String, Function> functions) {
        this.functions = functions;
    }
}
