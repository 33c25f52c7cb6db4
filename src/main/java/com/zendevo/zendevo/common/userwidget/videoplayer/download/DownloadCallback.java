/*
 * Single event sink through which download stages report start, progress, finish or error codes.
 */
package com.zendevo.zendevo.common.userwidget.videoplayer.download;

public interface DownloadCallback {
    void onEvent(DownloadTask task, boolean start, boolean finish, boolean error, float progress, int code);
}
