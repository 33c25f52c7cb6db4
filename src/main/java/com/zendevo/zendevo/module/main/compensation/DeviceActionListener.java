/*
 * Starts background loads for cameras, NVRs, base stations, frame images and face previews on the
 * AsyncTask thread pool. It keeps at most one pending task per key in a map for each kind. Each
 * wrapper callback forwards to the caller where one is given and then drops its key, so a later
 * call for the same key can load again. Image and face loads check BitmapCache first and set the
 * bitmap at once on a hit. cancelAll asks every task still recorded to stop.
 */
package com.zendevo.zendevo.module.main.compensation;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;

import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.basestation.BaseStation;
import com.zendevo.zendevo.entity.nvr.NVR;
import com.zendevo.zendevo.module.main.cache.BitmapCache;
import com.zendevo.zendevo.module.main.task.BaseStationLoadTask;
import com.zendevo.zendevo.module.main.task.CameraLoadTask;
import com.zendevo.zendevo.module.main.task.FaceLoadTask;
import com.zendevo.zendevo.module.main.task.ImageLoadTask;
import com.zendevo.zendevo.module.main.task.LoadCallback;
import com.zendevo.zendevo.module.main.task.NvrLoadTask;

import java.util.HashMap;
import java.util.Map;

public class DeviceActionListener {
    /**
     * Keyed by the Camera object itself, so a repeated load is detected through Camera's equals
     * and hashCode.
     */
    private Map<Camera, CameraLoadTask> cameraLoadTasks = new HashMap<>();
    /**
     * Keyed by the image key string that the frame view also carries as its tag.
     */
    private Map<String, ImageLoadTask> imageLoadTasks = new HashMap<>();
    private Map<BaseStation, BaseStationLoadTask> baseStationLoadTasks = new HashMap<>();
    private Map<NVR, NvrLoadTask> nvrLoadTasks = new HashMap<>();
    /**
     * Keyed by the camera's mac plus "_face", the same key used for the face bitmap in
     * BitmapCache.
     */
    private Map<String, FaceLoadTask> faceLoadTasks = new HashMap<>();

    /**
     * While a load for this camera is pending, a second call does nothing, and the callback passed
     * to that call is never invoked.
     */
    public void loadCamera(final Camera camera, final LoadCallback callback) {
        if (!cameraLoadTasks.containsKey(camera)) {
            CameraLoadTask task = new CameraLoadTask(camera, new LoadCallback() {
                @Override
                public void onSuccess(Object o) {
                    // The caller is told before the entry is removed. A loadCamera for the same
                    // camera made from inside this callback still finds the key and is skipped.
                    if (callback != null) callback.onSuccess(o);
                    if (cameraLoadTasks != null) cameraLoadTasks.remove(camera);
                }

                @Override
                public void onFailure() {
                    if (callback != null) callback.onFailure();
                    if (cameraLoadTasks != null) cameraLoadTasks.remove(camera);
                }

                // Only forwarded; the entry is removed only by onSuccess or onFailure.
                @Override
                public void onComplete() {
                    if (callback != null) callback.onComplete();
                }
            });
            // Recorded before execution starts, so a call that comes in while the task is starting
            // sees it as pending.
            cameraLoadTasks.put(camera, task);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, camera);
        }
    }

    public void loadImage(final String key, final ImageView view) {
        if (view == null) return;

        // An empty key or a pending load for the same key does nothing, and the view keeps what it
        // shows.
        if (!TextUtils.isEmpty(key) && !imageLoadTasks.containsKey(key)) {
            // On a cache hit the bitmap is applied at once, with no task.
            Bitmap bitmap = BitmapCache.getInstance().get(key);
            if (bitmap == null) {
                ImageLoadTask task = new ImageLoadTask(key, BitmapCache.getInstance().getCache(), new LoadCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        // Rows are recycled, so the result is applied only if the view's tag still
                        // equals the key. If a load started for key A and the row was then rebound
                        // to key B, the bitmap for A is dropped.
                        if (o != null && view.getTag() != null && view.getTag().equals(key)) {
                            view.setImageBitmap((Bitmap) o);
                        }
                        // The entry is removed even when the bitmap was not applied.
                        if (imageLoadTasks != null) imageLoadTasks.remove(key);
                    }

                    @Override
                    public void onFailure() {
                        if (imageLoadTasks != null) imageLoadTasks.remove(key);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
                imageLoadTasks.put(key, task);
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, key);
            } else {
                view.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * Follows the same pattern as loadCamera, keyed by the NVR object.
     */
    public void loadNvr(final NVR nvr, final LoadCallback callback) {
        if (!nvrLoadTasks.containsKey(nvr)) {
            NvrLoadTask task = new NvrLoadTask(nvr, new LoadCallback() {
                @Override
                public void onSuccess(Object o) {
                    if (callback != null) callback.onSuccess(o);
                    if (nvrLoadTasks != null) nvrLoadTasks.remove(nvr);
                }

                @Override
                public void onFailure() {
                    if (callback != null) callback.onFailure();
                    if (nvrLoadTasks != null) nvrLoadTasks.remove(nvr);
                }

                @Override
                public void onComplete() {
                    if (callback != null) callback.onComplete();
                }
            });
            nvrLoadTasks.put(nvr, task);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, nvr);
        }
    }

    /**
     * Follows the same pattern as loadCamera, keyed by the BaseStation object.
     */
    public void loadBaseStation(final BaseStation baseStation, final LoadCallback callback) {
        if (!baseStationLoadTasks.containsKey(baseStation)) {
            BaseStationLoadTask task = new BaseStationLoadTask(baseStation, new LoadCallback() {
                @Override
                public void onSuccess(Object o) {
                    if (callback != null) callback.onSuccess(o);
                    if (baseStationLoadTasks != null) baseStationLoadTasks.remove(baseStation);
                }

                @Override
                public void onFailure() {
                    if (callback != null) callback.onFailure();
                    if (baseStationLoadTasks != null) baseStationLoadTasks.remove(baseStation);
                }

                @Override
                public void onComplete() {
                    if (callback != null) callback.onComplete();
                }
            });
            baseStationLoadTasks.put(baseStation, task);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, baseStation);
        }
    }

    public void loadFace(final Camera camera, ImageView mainView, ImageView thumbnailView) {
        // Needs all three arguments and a non-empty mac. Only cameras whose getSupportFaceAi() is
        // 1 are loaded, and only when no face task is pending for the camera.
        if (camera != null && mainView != null && thumbnailView != null && !TextUtils.isEmpty(camera.getMacAddr())) {
            if (1 == camera.getSupportFaceAi() && !faceLoadTasks.containsKey(camera.getMacAddr() + "_face")) {
                // On a cache hit only the main view is set; the thumbnail view is left as it is.
                Bitmap bitmap = BitmapCache.getInstance().get(camera.getMacAddr() + "_face");
                if (bitmap == null) {
                    // The task receives both views itself. These callbacks only clear the map
                    // entry and report to no caller.
                    FaceLoadTask task = new FaceLoadTask(camera, mainView, thumbnailView, new LoadCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            faceLoadTasks.remove(camera.getMacAddr() + "_face");
                        }

                        @Override
                        public void onFailure() {
                            faceLoadTasks.remove(camera.getMacAddr() + "_face");
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
                    faceLoadTasks.put(camera.getMacAddr() + "_face", task);
                    // No execute parameters are passed, because the camera and the views go to the
                    // constructor.
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    mainView.setImageBitmap(bitmap);
                }
            }
        }
    }

    /**
     * cancel(false) asks tasks to stop without interrupting threads already running. No entries
     * are removed here; entries leave the maps only through the tasks' callbacks.
     */
    public void cancelAll() {
        if (cameraLoadTasks != null && cameraLoadTasks.size() > 0) {
            for (CameraLoadTask task : cameraLoadTasks.values()) {
                task.cancel(false);
            }
        }

        if (imageLoadTasks != null && imageLoadTasks.size() > 0) {
            for (ImageLoadTask task : imageLoadTasks.values()) {
                task.cancel(false);
            }
        }

        if (baseStationLoadTasks != null && baseStationLoadTasks.size() > 0) {
            for (BaseStationLoadTask task : baseStationLoadTasks.values()) {
                task.cancel(false);
            }
        }

        if (nvrLoadTasks != null && nvrLoadTasks.size() > 0) {
            for (NvrLoadTask task : nvrLoadTasks.values()) {
                task.cancel(false);
            }
        }

        if (faceLoadTasks != null && faceLoadTasks.size() > 0) {
            for (FaceLoadTask task : faceLoadTasks.values()) {
                task.cancel(false);
            }
        }
    }
}
