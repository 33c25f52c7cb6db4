package com.zendevo.zendevo.entity;

import com.ivyio.sdk.PlaybackRecordListInfoArgsType0;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The recordings found on an NVR disk: the total the NVR reports and the records received.
 */
public class NVRSDPlayBackInfo implements Serializable {
    public int totalCount;
    public ArrayList<PlaybackRecordListInfoArgsType0> records;

    public NVRSDPlayBackInfo(int totalCount, ArrayList<PlaybackRecordListInfoArgsType0> records) {
        this.totalCount = totalCount;
        this.records = records;
    }
}
