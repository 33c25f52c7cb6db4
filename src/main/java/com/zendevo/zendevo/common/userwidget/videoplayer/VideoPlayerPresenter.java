/*
 * Plays cloud recordings in a VideoPlayer view and mirrors its events to a VideoPlayerListener.
 * playVideo plays the local copy from the download directory if it exists, otherwise it streams
 * the URL, and it starts a Handler task that reports position and duration every second. The
 * presenter registers itself as the view's event listener, so view errors and state changes arrive
 * here and become callback calls. pause saves the position and stops the player; resume reloads
 * the same source and seeks back. downloadVideo saves the current URL into the directory that
 * playVideo and onPlayerError check, and a playback error deletes that copy and replays from the
 * network.
 */
package com.zendevo.zendevo.common.userwidget.videoplayer;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.common.userwidget.DiskUtil;
import com.zendevo.zendevo.common.userwidget.videoplayer.download.DownloadListener;
import com.zendevo.zendevo.common.userwidget.videoplayer.download.DownloadManager;
import com.zendevo.zendevo.common.userwidget.videoplayer.download.DownloadTask;
import com.zendevo.zendevo.common.userwidget.videoplayer.download.PausableDownloadListener;
import com.zendevo.zendevo.net.log.Logger;
import com.zendevo.zendevo.module.cloudvideo.VideoPlayerListener;
import com.zendevo.zendevo.util.FileUtil;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;

import java.io.File;

public class VideoPlayerPresenter implements Player.EventListener {

    private final VideoPlayer player;
	private final Handler handler = new Handler();
	private boolean paused = false;
    private boolean errorOccurred = false;
    /**
     * The position saved by pause(), kept per presenter instance.
     */
    private int savedPosition;
    private String currentUrl = "";
    private boolean downloading;
    private VideoPlayerListener playbackCallback;



    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public VideoPlayerPresenter(final VideoPlayer player) {
        // The handler field is bound to the constructing thread's looper, so constructing on any
        // other thread throws IllegalThreadStateException; this keeps the progress task on the
        // main thread.
        if (!isMainThread()) {
            throw new IllegalThreadStateException();
        }

        this.player = player;
        player.setOnEventListener(this);
    }

	/**
	 * 下载云录像
	 * @param listener
	 */
    	public void downloadVideo(final PausableDownloadListener listener) {
    		try {
			// The file name is derived from currentUrl, so before any playVideo call this reports
			// error -1 and queues nothing.
			if(TextUtils.isEmpty(currentUrl)){
				if(listener!=null)
					listener.onError(-1);
				return;
			}

			// Each failed precondition returns without queuing a task and calls a different
			// listener method: unmounted storage calls onResume, under 262,144,000 free bytes (250
			// * 1024 * 1024) calls onPause, and a download already running calls onRetry.
			if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				if(listener!=null) {
					listener.onResume();
				}
				return;
			}

			if(DiskUtil.getAvailableSize() < 250*1024*1024) {
				if(listener!=null)
					listener.onPause();
				return;
			}

			if(downloading){
				if(listener!=null)
					listener.onRetry();
				return;
			}

			// Cleared again in onCancel, onFinish, onError and the catch block, so only one
			// download runs per presenter.
			downloading=true;

			final String savePath = FileUtil.getVideoDownloadPath();
			// The last URL segment becomes the file name, e.g. ".../rec/abc.mp4" gives "abc.mp4",
			// appended to the download path with no separator added.
			final String[] fileNames = currentUrl.split("/");
			final String fileName = fileNames[fileNames.length-1];
			final String filePath = savePath+fileName;
			DownloadTask downloadTask = new DownloadTask(currentUrl, filePath, new DownloadListener() {
				@Override
				public void onProgress(float progress) {
					if(listener!=null) {
						listener.onProgress(progress);
					}
					Logger.info("VideoPlayerPresenter", "file downloading progress----->>" + (int) (progress * 100));
				}

				@Override
				public void onStart() {
					if(listener!=null)
						listener.onStart();
					Logger.info("VideoPlayerPresenter","file download start----->>"+fileName);
				}

				@Override
				public void onCancel() {
					if(listener!=null)
						listener.onCancel();

					downloading=false;
					//为什么停止后要清除文件
					boolean isDelFile = new File(filePath).delete();
					Logger.info("VideoPlayerPresenter","onCancel delete file----->>"+fileName+"----->>"+isDelFile);
				}

				@Override
				public void onFinish() {
					// 下载完成后  刷新
					scanMediaFile(filePath);

					downloading=false;
					if(listener!=null) {
						listener.onFinish();
					}
				}

				@Override
				public void onError(final int error) {
					downloading=false;
					if(null!=listener)
						listener.onError(error);

					// Error code 101 keeps the partial file; every other code deletes it.
					if(error!=101){
						new File(filePath).delete();
					}

				}
			});
			DownloadManager.getInstance().getQueue().add(downloadTask,"download_cloud_video");
		} catch (Exception e) {
			downloading=false;
			if(null!=listener)
				listener.onError(-1);
		}

	}

	/**
	 * Asks the media scanner to index the finished file.
	 */
	public void scanMediaFile(String filePath){
		Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		Uri contentUri = Uri.fromFile(new File(filePath));
		scanIntent.setData(contentUri);
		ZendevoApplication.getInstance().sendBroadcast(scanIntent);
	}

    /**
     * Passing null removes the progress task and every other pending message on this handler.
     */
    public void cancelAllCallbacks(){
        handler.removeCallbacks(progressRunnable);
        handler.removeCallbacksAndMessages(null);
    }

    public void stopProgressUpdates() {
		handler.removeCallbacks(progressRunnable);
	}


    public void startProgressUpdates() {
		handler.post(progressRunnable);
	}

    public boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

	public void pause() {
		paused = true;
        //removeCallbacks方法移除handler 里面的post和sendMessage(Handler.sendMessage)发送的消息
		cancelAllCallbacks();
		if (playbackCallback != null) {
			playbackCallback.onPause();
		}
		if(null!=player) {
		    // The position must be read before stop, because VideoPlayer.stop resets its state to
		    // uninitialised and getCurrentPosition then returns 0.
		    savedPosition = player.getCurrentPosition();
			player.stop();
		}
	}

	public void resume(){
		try {
		    if (paused) {
		        paused = false;
                // After an error, resume only clears the paused flag; playback restarts only
                // through playVideo.
                if (!errorOccurred) {
                	if (playbackCallback != null) {
                		playbackCallback.onStart();
                	}

                    handler.post(progressRunnable);
                    player.reload();
                    Logger.info("TAG"," mPlayer.onResume()---------启动播放成功----------->");
                    player.seekTo(savedPosition);
                }
	        }
		}catch (Exception e){
			if (playbackCallback != null) {
                playbackCallback.onError();
            }
			Logger.debug(TAG,e.getMessage());
		}

	}

	public void setPlaybackCallback(final VideoPlayerListener callback) {
		playbackCallback = callback;
	}

	/**
	 * Reports only while the view is playing and no error is set, but reposts itself every 1000 ms
	 * either way, so it runs until a cancel removes it. playVideo cancels before posting so that
	 * only one loop runs; a second startProgressUpdates call would start another.
	 */
	private final Runnable progressRunnable = new Runnable() {
		@Override
		public void run() {

			if (player != null && player.isPlaying() && !errorOccurred) {
				if (null != playbackCallback) {
                    int currentPosition = player.getCurrentPosition();
                    int millis = player.getDuration();
                    playbackCallback.onProgress(currentPosition, millis);
                }
			}
			
			handler.postDelayed(progressRunnable, 1000);
		}
	};

	private static final String TAG="VideoPlayerPresenter";

	@Override
	public void onPlayerError(ExoPlaybackException error) {
		// The view forwards only IO-caused and non-source errors here; a source error during
		// playback arrives instead as STATE_ENDED in onPlayerStateChanged.
		cancelAllCallbacks();
        errorOccurred = true;
        if(null!=playbackCallback)
            playbackCallback.onError();
		if(null!=player) {
			player.stop();
		}

		final String savePath = FileUtil.getVideoDownloadPath();
		final String[] fileNames = currentUrl.split("/");
		final String fileName = fileNames[fileNames.length-1];
		final String filePath = savePath+fileName;

		// If a local copy exists and deleting it succeeds, playVideo replays the same URL, and
		// because the file is gone it now streams from the network; if deletion fails, nothing is
		// replayed.
		if(new File(filePath).exists()){
			boolean isDelFile = new File(filePath).delete();

			Logger.info("VideoPlayerPresenter","onPlayerError delete file----->>"+fileName+"----->>"+isDelFile);

			if(isDelFile){
				playVideo(currentUrl);
			}
		}
		Logger.info(TAG, "onError what=" + error.getMessage() + ",extra=" + error.type);
	}

	@Override
	public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
		Logger.debug("VideoPlayerPresenter","onPlayerStateChanged playbackState=  " +playbackState+" playWhenReady== "+playWhenReady);
		// STATE_READY with playWhenReady calls player.play(), which sets the view's state to
		// STATE_START; only then does isPlaying return true and the progress task start reporting.
		switch (playbackState) {
		case ExoPlayer.STATE_BUFFERING:
			if (null != playbackCallback) {
				playbackCallback.onStart();
			}
			break;

		case ExoPlayer.STATE_READY:
			if (playWhenReady) {
				if(null != player) {
					player.play();
				}

				if (null != playbackCallback) {
					playbackCallback.onPrepared();
				}

				Logger.info(TAG,"onPrepared,MediaPlayer:Duration=");
			}
			break;

		case ExoPlayer.STATE_ENDED:
			// getDuration returns -1 when the duration is unknown, and that value is reported as
			// both position and total.
			int Duration = player.getDuration();
			if (null != playbackCallback) {
				playbackCallback.onProgress(Duration, Duration);
				playbackCallback.onComplete();
			}

			Logger.info(TAG,"onCompletion,MediaPlayer:Duration=");
			cancelAllCallbacks();
			break;
		}  
	}


	public void playVideo(String videoUrl){
		Logger.debug("", "startVideo"+videoUrl);
		// Set first so that downloadVideo and onPlayerError derive the same file name;
		// errorOccurred is reset below so that the progress task reports again. The paused flag is
		// left unchanged.
		currentUrl=videoUrl;
		cancelAllCallbacks();
		player.setVisibility(View.VISIBLE);
        try {
           
            errorOccurred = false;
            if (null != playbackCallback) {
                playbackCallback.onStart();
            }
	
            handler.post(progressRunnable);

			String filePath = FileUtil.getVideoDownloadPath();
			String filePathArray[] = videoUrl.split("/");
			String videoName = filePathArray[filePathArray.length - 1];
			filePath += videoName;
			File file=new File(filePath);
			// For example, a URL ending in "abc.mp4" plays the download path plus "abc.mp4" when
			// that file exists, otherwise the remote URL.
			if(file.exists()){
				player.setVideoURI(Uri.fromFile(file));
			}else {
				player.setVideoURI(Uri.parse(videoUrl));
			}
        } catch (Exception e) {
        	Logger.error(TAG, "Exception播放云录像视频失败", e);
        	cancelAllCallbacks();
        	if (null != playbackCallback) {
        		playbackCallback.onError();
        	}
        }
		
	}

}
