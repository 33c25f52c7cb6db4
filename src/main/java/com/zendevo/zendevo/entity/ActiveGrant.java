package com.zendevo.zendevo.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The services granted to one device: cloud recording and rich media, and the stream id that the
 * cloud recording publishes to. The set... methods add one service to their list.
 */
public class ActiveGrant implements Serializable {
    private final List<CloudRecordService> cloudRecordServiceList = new ArrayList<>();
    private final List<CloudRecordService> richMediaServiceList = new ArrayList<>();
    private String stramId;

    public List<CloudRecordService> getCloudRecordServiceList() { return cloudRecordServiceList; }
    public void setCloudRecordServiceList(CloudRecordService service) { cloudRecordServiceList.add(service); }
    public List<CloudRecordService> getRichMediaServiceList() { return richMediaServiceList; }
    public void setRichMediaServiceList(CloudRecordService service) { richMediaServiceList.add(service); }
    public String getStramId() { return stramId; }
    public void setStramId(String stramId) { this.stramId = stramId; }

    public void clear() {
        cloudRecordServiceList.clear();
        richMediaServiceList.clear();
        stramId = null;
    }
}
