/*
 * An unchangeable holder of the server's newest-version offer. The constructor sets all six
 * fields, and only four of them have getters, which use underscore-style names.
 */
package com.zendevo.zendevo.entity;

/**
 * The newest app version the server offers.
 */
public class AppVersionInfo {
    private String title;
    private String buildVersion;
    private String packName;
    private String desc;
    private String releaseDate;
    /**
     * is_necessary returns this flag unchanged; nothing here decides it.
     */
    private boolean necessary;

    public AppVersionInfo(String title, String buildVersion, String packName, String desc, String releaseDate, boolean necessary) {
        this.title = title;
        this.buildVersion = buildVersion;
        this.packName = packName;
        this.desc = desc;
        this.releaseDate = releaseDate;
        this.necessary = necessary;
    }

    public String get_title() { return title; }
    public String get_buildVersion() { return buildVersion; }
    public String get_desc() { return desc; }
    public boolean is_necessary() { return necessary; }
}
