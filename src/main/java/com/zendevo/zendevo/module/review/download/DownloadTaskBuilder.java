package com.zendevo.zendevo.module.review.download;

import java.io.File;

/**
 * Describes a download session: the folder its files go to.
 */
public class DownloadTaskBuilder {
    private final String dir;

    public DownloadTaskBuilder(String dir) {
        this.dir = dir;
    }

    public String getDir() {
        return dir;
    }

    /**
     * Creates the folder when it is missing; true when it exists afterwards.
     */
    public boolean prepare() {
        if (dir == null) {
            return false;
        }
        File folder = new File(dir);
        return folder.isDirectory() || folder.mkdirs();
    }
}
