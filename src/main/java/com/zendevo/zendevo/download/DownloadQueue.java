/*
 * Holds pending downloads in a priority queue that DownloadThreads drain, and tracks unfinished
 * tasks so they can be cancelled by tag. addTask links the task back to this queue, records it as
 * active and enqueues it; start() creates the threads that take from it. Cancellation only flags
 * tasks, which the threads and the listener then notice, and a task leaves the active set when
 * DownloadTask.finish calls removeFinished. By default events reach callbacks through a
 * MainThreadListener on the main looper.
 */
package com.zendevo.zendevo.download;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zendevo.zendevo.net.log.Logger;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;

/** 
 * @说明：下载队列
 */
public class DownloadQueue{
	private String tag = "DownloadQueue";
	/**
	 * Tasks added and not yet finished; every access synchronizes on the set itself, because
	 * cancelMatching iterates it while removeFinished may run on another thread.
	 */
	private Set<DownloadTask<?>> activeTasks = new HashSet<DownloadTask<?>>();
	/**
	 * Shared with every DownloadThread and ordered by DownloadTask.compareTo.
	 */
	private final PriorityBlockingQueue<DownloadTask> queue = new PriorityBlockingQueue<DownloadTask>();
	private DownloadDispatcher dispatcher;
	private DownloadThread[] threads;
	/**
	 * 事件接受器
	 */
	private DownloadListener listener;
	
	private static int defaultThreadCount = 1;
	
	/**
	 * 下载队列构造函数
	 * @param dispatcher	分发调度器
	 * @param threadCount	下载线程数
	 * @param listener	事件接受器
	 */
	private DownloadQueue(DownloadDispatcher dispatcher, int threadCount, DownloadListener listener) {
		this.dispatcher = dispatcher;
		threads = new DownloadThread[threadCount];
		this.listener = listener;
	}
	
	
	private DownloadQueue(DownloadDispatcher dispatcher, int threadCount){
		// Events are posted to a Handler on the main looper.
		this(dispatcher, threadCount, new MainThreadListener(new Handler(Looper.getMainLooper())));
	}
	
	public DownloadQueue(DownloadDispatcher dispatcher){
		this(dispatcher, defaultThreadCount);
	}
	
	interface TaskFilter {
        /* method returns true if it should be cancelled. */
        boolean matches(DownloadTask<?> task);
    }
	
	  private void cancelMatching(TaskFilter filter) {
	        synchronized (activeTasks) {
	            for (DownloadTask<?> task : activeTasks) {
	                if (filter.matches(task)) {
	                	Logger.log(tag, "DownloadTask cancel tag=" + task.getTag());
	                    // Only sets the cancelled flag; the task stays in activeTasks until its
	                    // finish removes it.
	                    task.cancel();
	                }
	            }
	        }
	    }
	  
	  
	/**
	 * 添加任务	
	 * @param task
	 * @param tag	任务标识，可用于cancelAll取消任务，为空时不设置
	 * @return 添加的任务
	 */
	public DownloadTask addTask(DownloadTask task, String tag){
		task.setQueue(this);
		synchronized(activeTasks){
			activeTasks.add(task);
		}

		if (tag != null && !TextUtils.isEmpty(tag))
			task.setTag(tag);
	
		
		synchronized (queue){
			queue.add(task);
		}
		return task;
	}
	
	
	/**
	 * 取消所有对应的tag标签任务
	 * @param tag
	 */
	public void cancelAll(final Object tag){
		if (tag == null){
			throw new IllegalArgumentException("Cannot cancelAll with a null tag");
		}
		cancelMatching(new TaskFilter() {
			@Override
			public boolean matches(DownloadTask<?> task) {
				Logger.log(DownloadQueue.this.tag, "cancelAll apply tag equals= " + (task.getTag() == tag || tag.equals(task.getTag())));
				// Matches the same object or an equal one; a task whose tag is null never matches,
				// since tag is non-null here.
				return task.getTag() == tag || tag.equals(task.getTag());
			}
			
		});
	}
	
	<T> void removeFinished(DownloadTask<T> taskWrapper){
		synchronized(activeTasks){
			activeTasks.remove(taskWrapper);
		}
	}
	
	
	/**
	 * 启动线程
	 */
	public void start(){
		// Existing threads are told to quit first, so repeated start() calls do not leave extra
		// threads taking from the same queue.
		stopThreads();
		for (int i = 0; i < threads.length; i++){
			DownloadThread thread = new DownloadThread(queue, dispatcher, listener);
			threads[i] = thread;
			Logger.log(tag, "DownloadThread:" + thread + " begin run!!!");
			thread.start();
		}
	}
	
	public void stopThreads(){
		for (DownloadThread thread : threads){
			if (thread != null)
				thread.quit();
		}
	}

}
