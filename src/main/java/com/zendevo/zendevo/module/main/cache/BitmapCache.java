/*
 * Keeps decoded bitmaps in one shared in-memory LRU cache whose capacity is counted in bytes, and
 * serves as Volley's ImageLoader cache. The single instance is built lazily by the holder class on
 * the first getInstance() call, and that constructor is what assigns the static cache field.
 * setImage reads from the same cache and shows a theme-dependent placeholder on a miss.
 */
package com.zendevo.zendevo.module.main.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.collection.LruCache;

import com.android.volley.toolbox.ImageLoader;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.util.ImageUtils;
import com.generalcomp.pixelshome.R;

public class BitmapCache implements ImageLoader.ImageCache {
	public static LruCache<String, Bitmap> cache;// 缓存图片。

	public static BitmapCache getInstance() {
		return InstanceHolder.instance;
	}

	private BitmapCache() {
		// maxMemory() returns a long, so it is clamped to Integer.MAX_VALUE before the int cast to
		// keep the value from wrapping negative.
		int maxMemory = (int) Math.min(Runtime.getRuntime().maxMemory(), Integer.MAX_VALUE); // 获取最大可分配的内存
		// The capacity is a quarter of the heap limit in bytes, for example 256 MB of heap gives
		// 64 MB of bitmaps.
		int mCacheSize = maxMemory / 4;// 设置的缓存大小为系统分配的1/4

		cache = new LruCache<String, Bitmap>(mCacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// Entries are weighed by their pixel byte count, so eviction follows memory use
				// rather than the number of entries.
				return value.getByteCount();
			}
		};
	}

	public void put(String key, Bitmap bitmap) {

		// Insertion happens only when the key is absent, so a second bitmap under the same key is
		// dropped and the first one stays.
		if (get(key) == null) {
			cache.put(key, bitmap);
		}
	}

	public Bitmap get(String key) {
		return cache.get(key);
	}

	/**
	 * Volley's ImageLoader reads and fills this cache under its own request keys.
	 */
	@Override
	public Bitmap getBitmap(String url) {
		return get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		put(url, bitmap);
	}

	public LruCache<String, Bitmap> getCache() {
		return cache;
	}

	public void setImage(Context ctx, String key, ImageView imageView) {
		Bitmap bitmap = get(key);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
		else {
			// A miss decodes a fresh placeholder from resources on every call and does not store
			// it in the cache.
			Bitmap defaultBitmap = ImageUtils.decodeResource(ctx, AppConfig.ThemeSettings.themeStyle == 0 ? R.drawable.lm_no_snap_frame : R.drawable.camera_video_default_bg);
			imageView.setImageBitmap(defaultBitmap);
		}
	}

	private static class InstanceHolder {
		private final static BitmapCache instance = new BitmapCache();
	}
}
