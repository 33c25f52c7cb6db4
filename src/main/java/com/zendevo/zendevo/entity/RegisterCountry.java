package com.zendevo.zendevo.entity;

/**
 * A country an account can be registered in: its code as the cloud keeps it and its name.
 */
public class RegisterCountry {
    private String countryCode;
    private String countryName;

    public RegisterCountry(String countryCode, String countryName) {
        this.countryCode = countryCode;
        this.countryName = countryName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountryName() {
        return countryName;
    }
}
