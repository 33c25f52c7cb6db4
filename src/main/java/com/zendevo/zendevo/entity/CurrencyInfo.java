/*
 * A bean for one currency and its price strings, each null until set.
 */
package com.zendevo.zendevo.entity;

/**
 * A product's price in one currency.
 */
public class CurrencyInfo {
    private String currency;
    /**
     * Prices stay strings as received; nothing here parses them into numbers.
     */
    private String price;
    private String recurringPrice;

    public String getCurrency() { return currency; }
    public void setCurrency(String currency) { this.currency = currency; }
    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }
    public void setRecurringPrice(String recurringPrice) { this.recurringPrice = recurringPrice; }
}
