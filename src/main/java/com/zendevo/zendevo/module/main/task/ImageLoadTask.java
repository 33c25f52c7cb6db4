package com.zendevo.zendevo.module.main.task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import androidx.collection.LruCache;

import com.zendevo.zendevo.util.AppUtils;

import java.io.File;

/**
 * Reads a device's last snapshot from the snapshot directory (key + ".jpg", or the key itself when
 * it is a file path), keeps it in the cache under the key and hands it to onSuccess.
 */
public class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {
    private final String key;
    private final LruCache<String, Bitmap> cache;
    private final LoadCallback callback;

    public ImageLoadTask(String key, LruCache<String, Bitmap> cache, LoadCallback callback) {
        this.key = key;
        this.cache = cache;
        this.callback = callback;
    }

    static Bitmap decodeFile(File file) {
        if (!file.isFile()) {
            return null;
        }
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    @Override
    protected Bitmap doInBackground(String... keys) {
        File file = new File(key);
        if (!file.isFile()) {
            file = new File(AppUtils.getSnapshotDir() + key + ".jpg");
        }
        Bitmap bitmap = decodeFile(file);
        if (bitmap != null && cache != null) {
            cache.put(key, bitmap);
        }
        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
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
