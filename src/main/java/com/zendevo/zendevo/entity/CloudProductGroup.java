/*
 * A bean for one product group whose name, desc and type stay null or 0 until set.
 */
package com.zendevo.zendevo.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of cloud products (one kind of service); setCloudInfos adds one product.
 */
public class CloudProductGroup {
    private int type;
    private String name;
    private String desc;
    /**
     * Final and created empty, so getCloudInfos never returns null and hands out the live list.
     * Each setCloudInfos call appends, duplicates included.
     */
    private final List<CloudProductInfo> cloudInfos = new ArrayList<>();

    public void setType(int type) { this.type = type; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public void setDesc(String desc) { this.desc = desc; }
    public List<CloudProductInfo> getCloudInfos() { return cloudInfos; }
    public void setCloudInfos(CloudProductInfo info) { cloudInfos.add(info); }
}
