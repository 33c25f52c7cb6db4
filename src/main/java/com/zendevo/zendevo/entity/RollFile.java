package com.zendevo.zendevo.entity;

import java.io.Serializable;

/**
 * A picture or video file of the camera roll, with its selection state in the roll list.
 */
public class RollFile implements Serializable, Comparable<RollFile> {
    private String fileName;
    private String filePath;
    private boolean isVideo;
    private boolean isChecked;

    public String get_fileName() {
        return fileName;
    }

    public void set_fileName(String fileName) {
        this.fileName = fileName;
    }

    public String get_filePath() {
        return filePath;
    }

    public void set_filePath(String filePath) {
        this.filePath = filePath;
    }

    public boolean is_isVideo() {
        return isVideo;
    }

    public void set_isVideo(boolean isVideo) {
        this.isVideo = isVideo;
    }

    public boolean is_isChecked() {
        return isChecked;
    }

    public void set_isChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    /** Newest file first (the album's order). */
    @Override
    public int compareTo(RollFile other) {
        return Long.compare(new java.io.File(other.filePath).lastModified(), new java.io.File(filePath).lastModified());
    }
}
