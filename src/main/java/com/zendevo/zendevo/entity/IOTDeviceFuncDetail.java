/*
 * Groups one device's ivid, name and product type with the functions available to rules. The
 * function list starts empty, and getIotDeviceFunctions returns the stored list itself, so adding
 * to it changes this object.
 */
package com.zendevo.zendevo.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A smart-control device with the functions that rules can use. */
public class IOTDeviceFuncDetail implements Serializable {
    private String ivid;
    private String deviceName;
    private String productType;
    private List<IOTDeviceFunction> iotDeviceFunctions = new ArrayList<>();

    public String getIvid() {
        return ivid;
    }

    public void setIvid(String ivid) {
        this.ivid = ivid;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public List<IOTDeviceFunction> getIotDeviceFunctions() {
        return iotDeviceFunctions;
    }

    /**
     * Stores the given list as is, so later changes by the caller show here. Passing null leaves
     * the field null.
     */
    public void setIotDeviceFunctions(List<IOTDeviceFunction> iotDeviceFunctions) {
        this.iotDeviceFunctions = iotDeviceFunctions;
    }
}
