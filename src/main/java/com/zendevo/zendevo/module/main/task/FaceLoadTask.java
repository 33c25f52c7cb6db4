package com.zendevo.zendevo.module.main.task;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.module.main.cache.BitmapCache;
import com.zendevo.zendevo.util.AppUtils;

import java.io.File;

/**
 * Loads the camera's recommended face picture (mac + "_face.jpg" in the snapshot directory) into
 * the face cache under mac + "_face" and shows it in the main view while that view still carries
 * the same key as its tag.
 */
public class FaceLoadTask extends AsyncTask<Void, Void, Bitmap> {
    private final Camera camera;
    private final ImageView mainView;
    private final LoadCallback callback;

    public FaceLoadTask(Camera camera, ImageView mainView, ImageView thumbnailView, LoadCallback callback) {
        this.camera = camera;
        this.mainView = mainView;
        this.callback = callback;
    }

    private String getKey() {
        return camera.getMacAddr() + "_face";
    }

    @Override
    protected Bitmap doInBackground(Void... voids) {
        Bitmap bitmap = ImageLoadTask.decodeFile(new File(AppUtils.getSnapshotDir() + getKey() + ".jpg"));
        if (bitmap != null) {
            BitmapCache.getInstance().put(getKey(), bitmap);
        }
        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap != null) {
            if (getKey().equals(mainView.getTag())) {
                mainView.setImageBitmap(bitmap);
            }
        }
        if (callback == null) {
            return;
        }
        if (bitmap != null) {
            callback.onSuccess(bitmap);
        } else {
            callback.onFailure();
        }
        callback.onComplete();
    }
}
