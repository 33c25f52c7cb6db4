/*
 * Plain holder of one recording's time span and kind. Nothing ties endTime to startTime, so
 * callers keep their order.
 */
package com.zendevo.zendevo.entity;

/**
 * One cloud recording: start and end (seconds) and its kind.
 */
public class FosVideo {
    private long startTime;
    private long endTime;
    /**
     * Null until setVideoType is called.
     */
    private EVideoType videoType;

    public long getStartTime() { return startTime; }
    public void setStartTime(long startTime) { this.startTime = startTime; }
    public long getEndTime() { return endTime; }
    public void setEndTime(long endTime) { this.endTime = endTime; }
    public EVideoType getVideoType() { return videoType; }
    public void setVideoType(EVideoType videoType) { this.videoType = videoType; }
}
