/*
 * Worker loop that blocks on the shared priority queue and passes each task either to the listener
 * as a cancellation or to DownloadDispatcher.process. quit() sets the running flag and then
 * interrupts; an interrupt without that flag is ignored and the loop waits again.
 */
package com.zendevo.zendevo.download;

import android.os.Process;

import java.util.concurrent.PriorityBlockingQueue;

/** 
 * @说明：下载分发线程
 */
public class DownloadThread extends Thread {
	private volatile boolean	running	= false;
	private PriorityBlockingQueue<DownloadTask> queue;
	private DownloadDispatcher dispatcher;
	private DownloadListener listener;
	
	/**
	 * 构造函数,每条线程是当前下载队列的分发器
	 * @param queue	当前下载队列，包括任务
	 * @param dispatcher	当前队列的分配器
	 * @param listener	事件结果接收器
	 */
	DownloadThread(PriorityBlockingQueue<DownloadTask> queue, DownloadDispatcher dispatcher, DownloadListener listener){
		this.listener = listener;
		this.dispatcher = dispatcher;
		this.queue = queue;
	}
	
	void quit(){
		running = true;
		interrupt();
	}

	@Override
	public void run(){
		    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
			while (true) {
				DownloadTask task;
				try {
					task = queue.take();
				} catch (InterruptedException e) {
					if(running)
						return;
					else
						continue;
				}
				if (task.isCancelled()) {						
					// Sent with isDownloading and code -1; MainThreadListener checks cancellation
					// first, so this arrives as onCancelled.
					listener.onStateChanged(task, false, false, true, 0f, -1);
				} else { // 开始执行下载
					dispatcher.process(task, listener);
				}
			}
	}

}
