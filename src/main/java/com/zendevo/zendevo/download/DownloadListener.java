package com.zendevo.zendevo.download;

/** 
 * @说明：文件下载结果监听
 */
public interface DownloadListener {
	
	/** 
	 * 任务已取消时只通知取消，其余按以下顺序检查
	 * @param task
	 * @param progress		进度值，在(0,100]内时通知进度
	 * @param isStarting	为true时通知任务开始
	 * @param isError	为true时通知onFinished并结束任务
	 * @param isDownloading		为true时以errCode通知onFailed并结束任务
	 * @param errCode		错误码-1：表示状态变化 其它值：错误码
	 */
	public void onStateChanged(DownloadTask task, boolean isStarting, boolean isError, boolean isDownloading, float progress, int errCode);
}
