package com.zendevo.zendevo.entity;

/**
 * A coupon's price in one currency.
 */
public class AmountInfo {
    public String currency;
    public String amount;
    public String originAmount;
    public String recurringPrice;
}
