/*
 * One download job: name and path say what to fetch and where, and the callback receives its
 * events. cancel() only raises a volatile flag that DownloadThread and MainThreadListener check;
 * finish() then drops the callback and removes the task from its DownloadQueue's active set, so
 * later notify calls do nothing.
 */
package com.zendevo.zendevo.download;

public class DownloadTask<T> implements Comparable<DownloadTask<T>>{    	
	
     private DownloadCallback callback;
     /**
      * Set by cancel() from any thread and read by the download and main threads, hence volatile.
      */
     private volatile boolean cancelled;					//是否被取消
     private DownloadQueue queue;
     private Object tag;								//tag只做标识用。
     private int priority = 1;
     /**
      * Set by MainThreadListener so a cancelled task is reported and finished only once.
      */
     public boolean finished;
     
     private String name;
     private String path;
     private int type;//文件类型
     private int size;//文件大小
     
     public DownloadTask(String name, String path,
    		 DownloadCallback callback){
    	 this.name = name;
    	 this.path = path;
         this.callback = callback;
     }
	
	 public void cancel(){
		 cancelled = true;
	}

	 
	    @Override
	    public int compareTo(DownloadTask<T> other) {
	        // Lower priority values sort first in the PriorityBlockingQueue; priority starts at 1
	        // and has no setter, so all tasks tie.
	        return getPriority() - other.getPriority();
	    }

	    void finish() {
	    	// Detaching first makes any event delivered after finishing a no-op.
	    	detachCallback();
	    	if(this.queue != null){
	    		this.queue.removeFinished(this);
	    	}
	    }

	public int getSize() {
		return size;
	}

	public String getPath() {
		return path;
	}
	
	@Override
	public boolean equals(Object o){
		if (o == null) return false;
		// Equality is by name alone, and a task whose name is null equals nothing, not even
		// itself.
		if ((o instanceof DownloadTask) && ((DownloadTask<?>)o).name != null){
			return ((DownloadTask<?>)o).name.equals(this.name);
		}
		return false;
	}
	/**
	 * 文件类型
	 * @return
	 */
	public int getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public int getPriority() {
		return priority;
	}
	
	public Object getTag(){
		return this.tag;
	}
	
    public boolean isCancelled(){
        return cancelled;
    }
    
    public void notifyCancelled(){
    	if (this.callback != null){
    		this.callback.onCancelled();
    	}
    }
    
    public void notifyFinished(){
    	if (this.callback != null){
    		this.callback.onFinished();
    	}
    }
    
    public void notifyProgress(float current){
    	if (this.callback != null){
    		this.callback.onProgress(current);
    	}
    }
    
    public void notifyFailed(int errCode){
    	if (this.callback != null){
    		this.callback.onFailed(errCode);
    	}
    }
    
    protected void detachCallback(){
    	this.callback = null;
    }
    
    public void notifyStarted(){
    	if (this.callback != null){
    		this.callback.onStart();
    	}
    }
    
	public void setSize(int size) {
		this.size = size;
	}
	
	public void setType(int type) {
		this.type = type;
	}
		
	
	public void setQueue(DownloadQueue queue) {
		this.queue = queue;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}
}
