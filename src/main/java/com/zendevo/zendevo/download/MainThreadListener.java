/*
 * Moves every download event onto the Handler's thread: each onStateChanged call is wrapped in a
 * DeliveryTask and posted, and the task decides which single callback fires.
 */
package com.zendevo.zendevo.download;

import android.os.Handler;

import java.util.concurrent.Executor;

/** 
* @说明：在Handler所在线程中分发下载事件
*/
class MainThreadListener implements DownloadListener {

	private final Executor mainExecutor;
	
	MainThreadListener(final Handler handler){
		mainExecutor = new Executor() {
			@Override
			public void execute(Runnable command) {
				handler.post(command);
			}
		};
	}

	@Override
	public void onStateChanged(DownloadTask task, boolean isStarting, boolean isError, boolean isDownloading, float progress, int errCode) {
		this.mainExecutor.execute(new DeliveryTask(task, isStarting, isError, isDownloading, progress, errCode));		
	}
	
	
	private class DeliveryTask implements Runnable{
		private final boolean isStarting;
		private final boolean isError;
		private final boolean isDownloading;
		private final float progress;
		private final int errCode;		
		private final DownloadTask task;
		
		DeliveryTask(DownloadTask task, boolean isStarting, boolean isError, boolean isDownloading, float progress, int errCode){
			this.task = task;
			this.isStarting = isStarting;
			this.isError = isError;	
			this.errCode = errCode;	
			this.isDownloading = isDownloading;
			this.progress = progress;			
		}
		
		@Override
		public void run() {
			// Branches are checked in order and only the first true one fires: cancellation
			// overrides any flags, and a progress in (0,100] wins over isStarting. For example
			// process() sends isStarting with progress 0, giving onStart, and an existing file
			// sends isDownloading with 101, giving onFailed(101) and finish.
			if (task.isCancelled()) {
				if(!task.finished){
					task.finished = true;
					task.notifyCancelled();
					task.finish();
				}
			} else if (progress > 0 && progress <= 100){
				task.notifyProgress(progress);
			} else if (isStarting) {
				task.notifyStarted();
			} else if (isError) {
				task.notifyFinished();
				task.finish();
			} else if (isDownloading) {
				task.notifyFailed(errCode);
				task.finish();
			}			
		}
		
	}	
}
