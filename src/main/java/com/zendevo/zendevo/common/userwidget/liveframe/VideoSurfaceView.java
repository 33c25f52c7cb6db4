/*
 * Shows a live camera stream on a SurfaceView by pulling frames for a camera handle through
 * EllaRaJNI on a background thread. startDraw picks a decoder from the device model.
 * HardDecodeThread feeds raw H.264/H.265 frames to a MediaCodec that renders straight to the
 * surface, and starts a SoftDecodeThread if codec setup or decoding fails. SoftDecodeThread
 * fetches pixel frames, copies them into a Bitmap and draws it scaled onto the locked canvas. Both
 * threads share running, cameraHandle, lastFrameTime and currentFlow with the view; the first
 * shown frame notifies the listener on the view's handler and starts flowChecker. stopDraw clears
 * running and joins the threads, and reset re-arms the first-frame callback.
 */
package com.zendevo.zendevo.common.userwidget.liveframe;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.zendevo.zendevo.net.log.Logger;
import com.ellara.sdk.ipc.EllaRaJNI;
import com.generalcomp.pixelshome.R;
import com.ivyio.sdk.FrameData;
import com.ivyio.sdk.IvyIoInteger;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Date;

/**
 * 自定义SurfaceView
 */
public class VideoSurfaceView extends SurfaceView implements SurfaceHolder.Callback
{

    private SurfaceHolder holder;
    private HardDecodeThread hardDecodeThread;
    private SoftDecodeThread softDecodeThread;
    private SurfaceCallback listener;
    /**
     * Loop flag polled by both decode threads: startDraw sets it, and stopDraw clears it so their
     * loops end and the joins can return.
     */
    private boolean running = false;
    /**
     * Native handle passed to every EllaRaJNI call; while it is 0 or negative both threads sleep
     * 15 ms per pass instead of fetching, and stopDraw puts it back to 0.
     */
    private int cameraHandle = 0;
    private Canvas canvas = null;
    /**
     * Stays true until one frame has been shown with a listener set; reset sets it back so the
     * next stream reports its first frame again.
     */
    public boolean firstFramePending = true;
    /**
     * Last value returned in the nLength out-parameter of a frame fetch; getCurrFlowValue samples
     * it and flowChecker zeroes it.
     */
    private int currentFlow;
    private SoundPool soundPool;
    private Bitmap bitmap = null;
    private Rect srcRect;
    private Rect dstRect;
    public int width = 0;
    public int height = 0;
    /**
     * Ring of the last ten flow readings, written by getCurrFlowValue at sampleIndex and averaged
     * over its positive entries.
     */
    private int[] flowSamples = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
    private int sampleIndex = 0;
    /**
     * Wall-clock millis of the last fetched frame that carried data; 0 means no frame yet, and
     * flowChecker then leaves the flow values alone.
     */
    public long lastFrameTime = 0;
    /**
     * Bound to the looper of the thread that builds the view, so listener callbacks and
     * flowChecker run there rather than on a decode thread.
     */
    private Handler handler = new Handler();
    long startTime;
    /**
     * Each entry disables hardware decoding when Build.MODEL ends with it or Build.MANUFACTURER
     * equals it exactly.
     */
    private String[] unsupportedModels = { "HUAWEI P6-T00", "H60-L01","Coolpad 8675", "smartisan","Redmi 6 Pro" };
    private boolean hardwareDecode = true;

    /**
     * 每3秒钟检查一次，超过3秒没有收到帧时，当前流量置为0.
     */
    Runnable flowChecker = new Runnable()
    {
        @Override
        public void run()
        {
            // Example: last frame at 10,000 ms and a check at 13,000 ms gives 3,000 ms, which
            // meets the limit, so the flow and all ten samples drop to 0.
            if (lastFrameTime != 0 && new Date().getTime() - lastFrameTime >= 3 * 1000)
            {
                currentFlow = 0;
                for (int i = 0; i < flowSamples.length; i++)
                {
                    flowSamples[i] = 0;
                }
            }
            // Reschedules itself on every run, so the check repeats until reset removes it from
            // the handler.
            handler.postDelayed(flowChecker, 3000);
        }
    };
    /**
     * Holds a private copy of the most recent key frame from the hardware path; it is passed to
     * onFrameReady and returned by captureFrame. Each HardDecodeThread built replaces it with an
     * empty FrameData.
     */
    private FrameData frameData;

    public VideoSurfaceView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    private void init(Context context)
    {
        // 获取宿主句柄并添加回调函数
        holder = getHolder();
        holder.addCallback(this);

        canvas = new Canvas();
        srcRect = new Rect();
        dstRect = new Rect();
        // 拍照时的提示音
        soundPool = new SoundPool(5, AudioManager.STREAM_RING, 8);
        soundPool.load(context, R.raw.paizhao, 1);

        // Before layout the view reports 0 by 0, so width and height stay 0 until surfaceChanged
        // supplies the surface size.
        updateSize();
    }

    private void updateSize()
    {
        width = getWidth();
        height = getHeight();
    }

    private void notifyFirstFrame()
    {
        // If no listener is set, the flag stays true and a later decoded frame tries again.
        if (firstFramePending && null != listener)
        {
            firstFramePending = false;
            handler.post(flowChecker);
            // Posting hands the callback to the handler's thread, so the listener never runs on
            // the decoder thread; startTime comes from startDraw, so the log shows the delay from
            // start to first picture.
            handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    Logger.debug("VideoSurfaceView", "第一帧硬解码出图时间" +(System.currentTimeMillis()- startTime));//打印处理的耗时时间
                    listener.onFrameReady(frameData);
                }
            });
        }
    }
    
    /**
     * 根据机型判断是否支持硬解码。
     * 
     * @return true支持硬解码，false不支持，需要软解码
     */
    private boolean isHardwareDecodeSupported()
    {
        boolean isHard = true;
        StringBuilder sb = new StringBuilder();
        sb.append("Android OS Version:").append(Build.VERSION.SDK_INT).append("\n");
        sb.append("Model:").append(Build.MODEL).append("\n");
        sb.append("Manufacturer:").append(Build.MANUFACTURER);
        Logger.debug("VideoSurfaceView", sb.toString());
        // Returns false on the first matching entry; a device that matches nothing keeps hardware
        // decoding.
        for (String model : unsupportedModels)
        {
            if (Build.MODEL.endsWith(model))
            {
            	return false; 
            }else if(Build.MANUFACTURER.equals(model))
            {
                return false; 
            }
        }
        return isHard;
    }

    /**
     * Source covers the whole bitmap and destination the view size last stored, so drawBitmap
     * stretches without keeping the aspect ratio: a 1280x720 bitmap on a 1080x1920 view maps
     * (0,0,1280,720) onto (0,0,1080,1920). The destination is only refreshed when a new bitmap is
     * made.
     */
    private void updateRects(int width, int height)
    {
        srcRect.left = 0;
        srcRect.top = 0;
        srcRect.right = width;
        srcRect.bottom = height;
        dstRect.left = 0;
        dstRect.top = 0;
        dstRect.right = this.width;
        dstRect.bottom = this.height;
    }

    /**
     * Returns null when the allocation throws OutOfMemoryError, and callers then skip the frame.
     * ARGB_8888 takes 4 bytes per pixel, so a 1920x1080 frame needs about 8.3 MB.
     */
    private Bitmap createBitmap(int width, int height)
    {
        Bitmap bitmap = null;
        try
        {
            Logger.debug("VideoSurfaceView", "createBitmap start. width=" + width + ",height=" + height);
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Logger.debug("VideoSurfaceView", "createBitmap end.");
        }
        catch (OutOfMemoryError e)
        {
            Logger.error("VideoSurfaceView", "createBitmap OutOfMemoryError, run System.gc()");
        }
        return bitmap;
    }
    
   

    /**
     * 开始绘制
     * 
     * @param handle
     */

    public void startDraw(int handle)
    {
        // The handle must be set before the thread starts, because both loops read it on every
        // pass.
        cameraHandle = handle;
        running = true;
        // Start of the first-frame latency logged by both decode paths.
        startTime =  System.currentTimeMillis();
        hardwareDecode = isHardwareDecodeSupported();
        if (hardwareDecode)
        {
            // A hardware thread is created only when none is held, while the software branch
            // always makes a new thread.
            if (null == hardDecodeThread)
            {
                hardDecodeThread = new HardDecodeThread(holder.getSurface());
                hardDecodeThread.start();
            }
        }
        else
        {
            softDecodeThread = new SoftDecodeThread();
            softDecodeThread.start();
        }
        
    }

    /**
     * 停止绘制
     * 
     */
    public void stopDraw()
    {
        // Cleared first so the loops exit; the joins below then block the caller until each thread
        // finishes its current pass, including any native fetch in progress.
        running = false;
        Logger.error("VideoSurfaceView", "stopDraw------start");
        long msStart = System.currentTimeMillis();
        if (null != softDecodeThread)
        {
            try
            {
                softDecodeThread.join();
            }
            catch (InterruptedException e)
            {

            }
        }
        softDecodeThread = null;
        canvas = null;
        // The bitmap is recycled only after the software thread has been joined, so it is not
        // recycled while that thread draws into it.
        if (null != bitmap && !bitmap.isRecycled())
        {
            bitmap.recycle();
        }
        bitmap = null;
        if (null != hardDecodeThread)
        {
            try
            {
                hardDecodeThread.join();
            }
            catch (InterruptedException e)
            {

            }
        }
        hardDecodeThread = null;
        cameraHandle = 0;

        long eslapse = System.currentTimeMillis() - msStart;
        Logger.error("VideoSurfaceView", "stopDraw------end" + eslapse);
        Logger.error("VideoSurfaceView", "关闭解码器+++++++++++++++++++++++");
    }

    /**
     * Each call stores currentFlow into the next ring slot and returns the integer average of the
     * positive slots. Example: slots 100, 200 and eight zeros give 300 / 2 = 150. All zero gives
     * 0, and a negative reading is stored as 0.
     */
    public int getCurrFlowValue()
    {
        int currentValue = 0;

        if (sampleIndex >= flowSamples.length)
        {
            sampleIndex = 0;
        }
        if (currentFlow < 0)
        {
            currentFlow = 0;
        }
        flowSamples[sampleIndex] = currentFlow;

        int totalValue = 0;
        int sampleCount = 0;

        for (int flow : flowSamples)
        {
            if (flow > 0)
            {
                totalValue += flow;
                sampleCount++;
            }
        }

        sampleIndex++;

        if (sampleCount != 0)
        {
            currentValue = totalValue / sampleCount;
        }

        return currentValue;

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        if (null == soundPool)
        {
            soundPool = new SoundPool(5, AudioManager.STREAM_RING, 8);
            soundPool.load(getContext(), R.raw.paizhao, 1);
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        if (null != soundPool)
        {
            soundPool.release();
            soundPool = null;
        }
    }

    public void setVideoSurfaceExtendsListener(SurfaceCallback listener)
    {
        this.listener = listener;
    }

    // SurfaceView Callback
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
        // The view size read here is overwritten at once by the surface size passed in, which is
        // also used for dstRect when the next bitmap is made.
        updateSize();
        this.width = width;
        this.height = height;
        if (this.holder != null)
        {
            // Fixes the surface buffer to the reported size.
            this.holder.setFixedSize(width, height);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        setDrawingCacheEnabled(true);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
        // stopDraw joins the decode threads, so they have left their loops before the surface goes
        // away.
        stopDraw();
        if (null != hardDecodeThread)
        {
            hardDecodeThread.interrupt();
            hardDecodeThread = null;
        }
    }

    public Bitmap captureBitmap(boolean isCallPlaying)
    {
        // The shutter sound plays at 0.2 volume on both channels, once, at normal rate.
        if (isCallPlaying && null != soundPool)
        {
            soundPool.play(1, 0.2f, 0.2f, 0, 0, 1);
        }
        // Returns the same Bitmap the software thread keeps drawing into, or null before the first
        // software frame or after stopDraw recycles it.
        Bitmap bitmap = null;
        if (null != this.bitmap)
        {
            bitmap = this.bitmap;
        }
        return bitmap;
    }
    /**
     * Returns the shared key-frame holder; the hardware thread overwrites its fields on each new
     * key frame, so callers that keep it see later frames.
     */
    public FrameData captureFrame(boolean isCallPlaying)
    {
        if (isCallPlaying && null != soundPool)
        {
            soundPool.play(1, 0.2f, 0.2f, 0, 0, 1);
        }
        FrameData current = null;
        if (null != this.frameData)
        {
            current = this.frameData;
        }
        return current;
    }
    
    /**
     * Drops the bitmap reference without recycling it and stops flowChecker, so the next first
     * frame posts it again.
     */
    public void reset()
    {
        bitmap = null;
        firstFramePending = true;
        handler.removeCallbacks(flowChecker);
    }

    /**
     * SurfaceView 与 Controller 回调函数定义
     *
     */
    public interface SurfaceCallback
    {

        /**
         * Called once per reset on the hardware path, with the latest key-frame copy.
         */
        void onFrameReady(FrameData frameData);

        /**
         * Called once per reset on the software path, with the live bitmap that later frames keep
         * overwriting.
         */
        void onBitmapReady(Bitmap bitmap);

    }

    /**
     * Reads compressed frames from the camera, feeds them to a MediaCodec bound to the view's
     * surface and renders each decoded buffer. It starts a software decode thread when the codec
     * cannot be set up or keeps producing no output.
     */
    private class HardDecodeThread extends Thread
    {

        private MediaCodec codec;
        private Surface surface;
        MediaFormat format;
        ByteBuffer[] inputBuffers;
        boolean useSoftDecode;
        int errorCount;
        /**
         * Format of the running codec, compared against each frame's fmt to detect a switch
         * between the two formats.
         */
        private int codecType = 0;//0为h264,1为h265;
        /**
         * The frame already read while detecting the format, or the one that caused a codec
         * rebuild; it is queued first so it is not lost.
         */
        FrameData pendingFrame = new FrameData();
        boolean pendingFrameUsed = false;

        HardDecodeThread(Surface surface)
        {
            this.surface = surface;
            frameData = new FrameData();
        }

        /**
         * The 1920x1080 size is only the initial format; the decoder renders to the surface given
         * to the constructor. Setting pendingFrameUsed to false makes the pending frame the next
         * input, and errorCount restarts from 0 for each new codec.
         */
        private void configureCodec(String codecType) throws IOException
        {
            format = MediaFormat.createVideoFormat(codecType, 1920, 1080);
            pendingFrameUsed = false;
            codec = MediaCodec.createDecoderByType(codecType);
            format.setInteger("max-input-size", 0);
            format.setInteger("frame-rate", 15);
            codec.configure(format, surface, null, 0);
            codec.start();
            Logger.debug("VideoSurfaceView", "decoder start.");
            useSoftDecode = false;
            inputBuffers = codec.getInputBuffers();
            errorCount = 0;
        }

        @Override
        public void run()
        {
            // Marks the hardware path active even when this thread was started before a software
            // fallback.
            hardwareDecode = true;

            String codecType = MediaFormat.MIMETYPE_VIDEO_AVC;
            Logger.debug("VideoSurfaceView", "MediaCodecLowThread thread start.");
            // Configuring the codec needs a valid surface, so the thread waits in 50 ms steps
            // until it is valid or stopped.
            while (running && !holder.getSurface().isValid())
            {
                // surface无效，需要等待。
                Logger.error("VideoSurfaceView", "surface is invalid.");
                SystemClock.sleep(50);
            }
       
            //获取音视频码流数据的编码方式
            //0为h264，1为h265。
            while (running)
            {
              IvyIoInteger nLength = new IvyIoInteger(0);
              int codecTag = EllaRaJNI.GetRawData3Ex(cameraHandle, pendingFrame, nLength);
              if(codecTag !=0){
                 SystemClock.sleep(50);
                 continue;
              }
                if(pendingFrame.dataLen<=0){
                   SystemClock.sleep(50);
                   continue;
                }
                if (pendingFrame.fmt == 0) {
                    codecType = MediaFormat.MIMETYPE_VIDEO_AVC;
                    this.codecType = 0;
                } else if (pendingFrame.fmt == 1) {
                    codecType = MediaFormat.MIMETYPE_VIDEO_HEVC;
                    this.codecType = 1;
                }
                break;
        }
            
            try
            {
                configureCodec(codecType);
            }
            catch (Exception initException)
            {
                Logger.error("VideoSurfaceView", "硬解码初始化或配置时异常，改为软解码，" + "Exception="
                                + initException.getMessage());
                initException.printStackTrace();
                if (codec != null)
                {
                    codec.stop();
                    codec.release();
                    codec = null;
                }
                // On setup failure this thread ends and hands the stream to a new software thread.
                softDecodeThread = new SoftDecodeThread();
                softDecodeThread.start();
                return;
            }

            while (running)
            {
                if (cameraHandle <= 0)
                {
                    Logger.debug("VideoSurfaceView", "cameraHandlerNo is invalid. cameraHandlerNo="
                                    + cameraHandle);
                    SystemClock.sleep(15);
                    continue;
                }

                try
                {
                    Logger.debug("VideoSurfaceView", "mediaCodec start");
                    int outLength = 0;
                    // Timeout 0 makes this non-blocking; a negative index means no input buffer is
                    // free on this pass.
                    int inputBufferIndex = codec.dequeueInputBuffer(0);
                    Logger.debug("VideoSurfaceView", "dequeueInputBuffer index=" + inputBufferIndex);
                    long bgStart = System.currentTimeMillis();
                    int dataLen;
                    if (inputBufferIndex >= 0)
                    {
                        IvyIoInteger nLength = new IvyIoInteger(0);
                        Logger.debug("VideoSurfaceView", "EllaRaJNI.GetRawData2 start. cameraHandlerNo="+ cameraHandle);
                        FrameData frameData = new FrameData();
                        // The probed or switch frame is consumed once; after that every pass
                        // fetches a new frame.
                        if(pendingFrame != null && !pendingFrameUsed){
                            pendingFrameUsed = true;
                            frameData = pendingFrame;
                        }else{
                            int result = EllaRaJNI.GetRawData3Ex(cameraHandle, frameData, nLength);
                            long bgEslapse = System.currentTimeMillis() - bgStart;
                            Logger.error("VideoSurfaceView","测试耗时 硬解码GetRawData3Ex接口" +bgEslapse);//打印处理的耗时时间
                            Logger.debug("VideoSurfaceView", "EllaRaJNI.GetRawData3Ex end. cameraHandlerNo="+ cameraHandle + ",result=" + result + ",outLength="+ outLength);
                        }
                        // Kept so that an empty fetch still returns the dequeued buffer with size
                        // 0 below, and so the output branch can tell whether data was fed.
                        dataLen = frameData.dataLen;
                        if (frameData.dataLen > 0)
                        {
                            Logger.debug("VideoSurfaceView","EllaRaJNI.GetRawData3Ex end. frameData.fmt="+ frameData.fmt + "   frameData.key=" + frameData.key+ "  frameData.data.length="+ frameData.data.length + " frameData.video_h="
                            + frameData.video_h+ "frameData.video_w="+frameData.video_w);
                            // On a format change the codec is rebuilt for the new type. The frame
                            // is kept as pendingFrame, and the pass restarts because the buffer
                            // index belongs to the old codec.
                            if (frameData.fmt != this.codecType) {
                                codec.stop();
                                codec.release();
                                codec = null;
                                format = null;
                                if(frameData.fmt == 0) {
                                    codecType = MediaFormat.MIMETYPE_VIDEO_AVC;
                                    this.codecType = 0;
                                }else if(frameData.fmt == 1){
                                    codecType = MediaFormat.MIMETYPE_VIDEO_HEVC;
                                    this.codecType = 1;
                                }
                                pendingFrame = frameData;
                                try {
                                    configureCodec(codecType);
                                    continue;
                                } catch (Exception initException) {
                                    Logger.error("VideoSurfaceView","硬解码初始化或配置时异常，改为软解码，" + "Exception="+ initException.getMessage());
                                    initException.printStackTrace();
                                    codec.stop();
                                    codec.release();
                                    codec = null;
                                    softDecodeThread = new SoftDecodeThread();
                                    softDecodeThread.start();
                                    return;
                                }
                            }
                            // Key frames are copied into a fresh array, so later fetches into
                            // other FrameData objects cannot change what captureFrame returns.
                            if(frameData.key == 1){
                                VideoSurfaceView.this.frameData.dataLen = frameData.dataLen;
                                VideoSurfaceView.this.frameData.video_w = frameData.video_w;
                                VideoSurfaceView.this.frameData.video_h = frameData.video_h;
                                VideoSurfaceView.this.frameData.frameTag = frameData.frameTag;
                                VideoSurfaceView.this.frameData.pts = frameData.pts;
                                VideoSurfaceView.this.frameData.fmt = frameData.fmt;
                                VideoSurfaceView.this.frameData.data = new byte[frameData.data.length];
                                System.arraycopy(frameData.data,0,VideoSurfaceView.this.frameData.data,0,frameData.data.length);
                            }
                            lastFrameTime = System.currentTimeMillis();
                            currentFlow = nLength.intValue();
                            inputBuffers[inputBufferIndex].clear();
                            inputBuffers[inputBufferIndex].put(frameData.data, 0, frameData.dataLen);
                        }
                        else
                        {
                            SystemClock.sleep(15);
                        }
                        // Queued with presentation time 0 and no flags.
                        codec.queueInputBuffer(inputBufferIndex, 0, dataLen, 0, 0);
                    }
                    else
                    {
                        // 当次数>8000时就是有问题了，需要进软解了
                        if (errorCount > 8000)
                        {
                            Logger.debug("VideoSurfaceView", "dequeueInputBuffer<0 " + errorCount+ " times,change to soft decode.");
                            useSoftDecode = true;
                            break;
                        }
                        dataLen = 0;
                    }
                    MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();

                    // Also non-blocking; negative results include the codec's information codes as
                    // well as "try again".
                    int outputBufferIndex = codec.dequeueOutputBuffer(info, 0);
                    Logger.debug("VideoSurfaceView", "dequeueOutputBuffer index=" + outputBufferIndex);
                    if (outputBufferIndex >= 0)
                    {
                        // Passing true renders the buffer onto the surface given at configure
                        // time.
                        codec.releaseOutputBuffer(outputBufferIndex, true);
                        Logger.info("VideoSurfaceView", "mediaCodec end.");
                        long bgEslapse = System.currentTimeMillis() - bgStart;
                        Log.e("VideoSurfaceView","测试耗时 硬解码结束"+ bgEslapse);//打印处理的耗时时间
                        notifyFirstFrame();
                        // Any rendered frame clears the miss count, so only 8000 consecutive
                        // misses force the fallback.
                        errorCount = 0;
                    }
                    else
                    {
                        // Passes that fed no data are not counted as misses.
                        if (dataLen <= 0)
                        {
                            continue;
                        }
                        // 此时已送入数据
                        // 但outputBufferIndex出问题了。
                        errorCount++;
                        Logger.debug("VideoSurfaceView", "outputBufferIndexIllegalityTimes=" + errorCount);
                        if (errorCount > 8000)
                        {
                            Logger.debug("VideoSurfaceView", "dequeueOutputBuffer<0 " + errorCount+ " times,change to soft decode.");
                            useSoftDecode = true;
                            break;
                        }
                    }
                }
                catch (Throwable throwable)
                {
                    Logger.error("VideoSurfaceView", "硬解码数据播放异常，改为软解码，" + "Throwable="+ throwable.getMessage());
                    useSoftDecode = true;
                    break;
                }
            }
            // Releases the codec on every exit from the decode loop, whether stopped or falling
            // back.
            try
            {
                codec.stop();
                codec.release();
                codec = null;
            }
            catch (Throwable throwable)
            {
               Logger.error("VideoSurfaceView", "解码器释放时异常，" + "Throwable="+throwable.getMessage());
            }
            // The fallback starts only for decode failures, not for a normal stop.
            if (useSoftDecode)
            {
                softDecodeThread = new SoftDecodeThread();
                softDecodeThread.start();
            }

        }

    }

    /**
     * Fetches frames with GetVideoData2, waits for a key frame, then copies each frame's pixels
     * into a reusable ARGB_8888 bitmap and draws it scaled onto the locked canvas.
     */
    private class SoftDecodeThread extends Thread
    {
        private FrameData frameData;
        private boolean keyFrameReceived;

        @Override
        public void run()
        {
            Logger.debug("VideoSurfaceView", "SoftDecodeThread start.");
            hardwareDecode = false;
            while (running && !holder.getSurface().isValid())
            {
                // surface无效，需要等待。
                Logger.error("VideoSurfaceView", "surface is invalid.");
                SystemClock.sleep(50);
            }

            while (running)
            {
                if (cameraHandle <= 0)
                {
                    Logger.error("VideoSurfaceView", "cameraHandlerNo is invalid. cameraHandlerNo="+ cameraHandle);
                    SystemClock.sleep(15);
                    continue;
                }
                // Recreated here after an exception in the drawing step cleared it.
                if(frameData == null ){
                    frameData = new FrameData();
                }
                // Cleared before each fetch so a failed call cannot leave a stale length that
                // passes the check below.
                frameData.dataLen = 0;

                long bgStart = System.currentTimeMillis();
                IvyIoInteger nLength = new IvyIoInteger(0);
                Logger.debug("VideoSurfaceView", "EllaRaJNI.GetVideoData2 start. cameraHandlerNo="+ cameraHandle);
                int result = EllaRaJNI.GetVideoData2(cameraHandle, frameData, 2, nLength);
                long bgEslapse = System.currentTimeMillis() - bgStart;
                Log.e("VideoSurfaceView","测试耗时 软解GetVideoData2接口"+ bgEslapse);//打印处理的耗时时间
                Logger.debug("VideoSurfaceView","EllaRaJNI.GetVideoData2 end. cameraHandlerNo="+
                                       cameraHandle + ",result="+ result + ",mediatype="+ frameData.type + ",decfmt="+ frameData.fmt+ ",isKey="+ frameData.key
                                       + ",frameTag="+ frameData.frameTag + ",picWidth="+ frameData.video_w + ",picHeight="+ frameData.video_h + ",\nframeRate="+ frameData.video_frameRate
                                       + ",videobitRate="+ frameData.video_bitRate + ",channel="+ frameData.channel + ",sampale="+ frameData.audio_samples+ ",pts="+ frameData.pts
                                       + ",len="+ frameData.dataLen);
                // Only a successful fetch (result 0) with data is drawn; anything else waits 15
                // ms.
                if (frameData.dataLen > 0 && result == 0)
                {
                    // 等待第一个关键帧
                    if (!keyFrameReceived)
                    {
                       if (frameData.key == 0)
                        {
                             SystemClock.sleep(15);
                             //解码方式为软解，此时当类型不是关键帧时，不需要处理此帧.直接跳到下一次循环 
                            continue;
                        }
                       else
                       {
                            keyFrameReceived = true;
                      }
                    }
                    try
                    {
                        // Any continue inside this try still runs the finally block, so a locked
                        // canvas is always unlocked and posted before the next pass.
                        canvas = holder.lockCanvas();
                        Logger.debug("VideoSurfaceView", "canvas locked.");
                        lastFrameTime = System.currentTimeMillis();
                        currentFlow = nLength.intValue();

                        // copyPixelsFromBuffer below reads these bytes as raw bitmap pixels, so
                        // the data must hold at least video_w times video_h times 4 bytes or the
                        // copy throws.
                        ByteBuffer buffer = ByteBuffer.wrap(frameData.data);// 将刚取出的数据放在buffer中
                        if (buffer.capacity() <= 0)
                        {
                            continue;
                        }

                        // The bitmap is created lazily at the frame's size, and the draw
                        // rectangles are set from it.
                        if (bitmap == null)
                        {
                            bitmap = createBitmap(frameData.video_w, frameData.video_h);
                            if (null != bitmap)
                            {
                                updateRects(bitmap.getWidth(), bitmap.getHeight());
                            }
                            else
                            {
                                // bitmap创建失败，跳过此帧
                                Logger.error("VideoSurfaceView", "bitmap init,bitmap is null.");
                                continue;
                            }

                        }
                        // When the resolution changes, the old bitmap is recycled and a new one is
                        // made at the new size, which also refreshes the rectangles.
                        if (bitmap.getWidth() != frameData.video_w
                                || bitmap.getHeight() != frameData.video_h)
                        {
                            if (!bitmap.isRecycled())
                            {
                                bitmap.recycle();
                                bitmap = null;
                            }
                            bitmap = createBitmap(frameData.video_w, frameData.video_h);
                            if (null != bitmap)
                            {
                                updateRects(bitmap.getWidth(), bitmap.getHeight());
                            }
                            else
                            {
                                Logger.error("VideoSurfaceView", "resolution change,bitmap is null.");
                                continue;
                            }
                        }

                        // Same one-time handshake as notifyFirstFrame, but reports the bitmap;
                        // firstFramePending is cleared here on the decode thread before the post.
                        if (null != listener && firstFramePending)
                        {
                            firstFramePending = false;
                            handler.post(flowChecker);
                            handler.post(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    Logger.debug("VideoSurfaceView", "第一帧软解码出图时间" +(System.currentTimeMillis()- startTime));//打印处理的耗时时间
                                    listener.onBitmapReady(bitmap);
                                }
                            });
                        }
                      
                        if (null != bitmap)
                        {
                            //执行内存拷贝时，该位图的像素必须是可变的，即它的像素数据缓冲区被引用时还是可修改的。
                            bitmap.copyPixelsFromBuffer(buffer);
                            if (null != canvas)
                            {
                                canvas.drawBitmap(bitmap, srcRect, dstRect, null);
                            }
                            
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        Logger.error("VideoSurfaceView","soft decode thread exception." + "msg=" + e.getMessage());
                        frameData = null; 
                    }
                    finally
                    {
                        try
                        {
                            if (null != canvas)
                            {
                                // Posting shows the drawn frame; it runs on each path that reached
                                // lockCanvas with a non-null canvas.
                                holder.unlockCanvasAndPost(canvas);
                                Logger.debug("VideoSurfaceView", "canvas unlocked and post.");
                            }
                            else
                            {
                                Logger.error("VideoSurfaceView", "canvas is null.");
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                            Logger.error("VideoSurfaceView","unlockCanvasAndPost exception." + "msg=" + e.getMessage());
                        }
                    }
                }
                else
                {
                    SystemClock.sleep(15);
                }
            }

        }

    }
}
