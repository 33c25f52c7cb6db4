/*
 * Receives a download task's lifecycle events, delivered through DownloadTask's notify methods
 * until the task detaches it.
 */
package com.zendevo.zendevo.download;

/** 
 * @说明：文件下载回调
 */
public abstract class DownloadCallback{
	
	public abstract void onCancelled();
	
	public abstract void onFinished();
	
	public abstract void onProgress(float percentage);
	
	public abstract void onFailed(int errCode);

	public abstract void onStart();
	

}
