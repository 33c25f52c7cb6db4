/*
 * A public-field bean for a coupon lookup result. It has no accessors, so callers read and write
 * its fields directly.
 */
package com.zendevo.zendevo.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A coupon looked up by its code.
 */
public class CouponCodeInfo {
    public int id;
    public String couponCode;
    public int type;
    public String serialNo;
    public String serialName;
    public String currencyDesc;
    public int recurring;
    /**
     * Starts as an empty list, not null.
     */
    public List<AmountInfo> amoutListMap = new ArrayList<>();
    public String defaultCurrency;
    public String percent;
    public int errorCode;
}
