/*
 * Feeds a ListView of ActivityContent rows, each with text and an image, and loads the images
 * lazily. getView shows only a bitmap already in the adapter's memory cache, or a placeholder, and
 * tags each ImageView with "iv_" plus its URL. Network loads happen in loadVisibleImages. The
 * scroll listener runs it once when the list first shows rows, and again whenever scrolling stops,
 * using the visible range remembered from onScroll. Loaded bitmaps go into the cache and are
 * applied only if the ImageView still carries the matching tag, since rows are recycled.
 */
package com.zendevo.zendevo.module.about.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.common.userwidget.FocusTextView;
import com.zendevo.zendevo.entity.ActivityContent;
import com.zendevo.zendevo.module.main.cache.BitmapCache;
import com.generalcomp.pixelshome.R;

import java.util.ArrayList;
import java.util.List;

public class ActivityContentAdapter extends BaseAdapter implements AbsListView.OnScrollListener {

    private LayoutInflater        inflater;
    private LruCache<String, Bitmap> bitmapCache;
    private ListView   listView;
    private int        scrollFirstVisible;
    private int        scrollVisibleCount;
    /**
     * Public, so a caller can set it back to true; the next onScroll with visible rows then loads
     * that range again.
     */
    public  boolean    initialLoadPending = true;
    private List<ActivityContent> items   = new ArrayList<>();
    /**
     * Static, so every adapter instance shares one loader and one request queue.
     */
    private static ImageLoader imageLoader;

    public ActivityContentAdapter(Context context, List<ActivityContent> adapterData, ListView
            listView) {
        this.inflater = LayoutInflater.from(context);
        this.items.addAll(adapterData);

        // The cache is sized in bytes as a third of the heap limit: with a 192 MB limit it holds
        // about 64 MB of bitmaps before evicting the least recently used.
        final int maxMemory = (int) Runtime.getRuntime().maxMemory();
        bitmapCache = new LruCache<String, Bitmap>(maxMemory / 3) {

            @Override
            protected int sizeOf(String key, Bitmap value) {
                // sizeOf must use the same unit as the capacity. For a 100x50 ARGB_8888 bitmap,
                // both branches give 400 * 50 = 20,000 bytes.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                    return value.getByteCount();
                }
                else {
                    return value.getRowBytes() * value.getHeight();
                }
            }
        };
        this.listView = listView;
        listView.setOnScrollListener(this);
    }

    private void cacheBitmap(String key, Bitmap bitmap) {
        // An existing entry is kept, so a repeated load for the same URL does not replace it.
        if (getCachedBitmap(key) == null) {
            bitmapCache.put(key, bitmap);
        }
    }

    private void loadImage(final String url, final ImageView imageView) {
        // One loader is built on first use and shared; success also stores the bitmap here so
        // later binds reuse it.
        if (imageLoader == null) {
            RequestQueue queue = Volley.newRequestQueue(
                    ZendevoApplication.getInstance());
            imageLoader = new ImageLoader(queue, BitmapCache.getInstance());
        }
        imageLoader.get(url, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                // Volley can report an immediate response with a null bitmap while the request is
                // still running, so null bitmaps are skipped.
                Bitmap bitmap = response.getBitmap();
                if (bitmap != null && imageView != null) {
                    cacheBitmap(url, bitmap);
                    // By the time the response arrives, the ImageView may have been recycled for
                    // another row; the tag check stops it from showing the wrong image.
                    if (("iv_" + url).equals(imageView.getTag())) {
                        imageView.setImageBitmap(bitmap);
                    }
                }

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (imageView != null) {
                    imageView.setImageResource(R.drawable.activity_center_normal_bg);
                }
            }
        });
    }

    private Bitmap getCachedBitmap(final String url) {
        return bitmapCache.get(url);
    }

    private void loadVisibleImages(int firstVisible, int visibleCount) {
        // getItemAtPosition counts any header views the same way onScroll's firstVisibleItem does,
        // so the stored range maps to the right items.
        for (int i = firstVisible; i < firstVisible + visibleCount; i++) {
            try {
                final Object object = listView.getItemAtPosition(i);

                if (object != null) {
                    final Class clazz = object.getClass();
                    // Only objects whose exact class is ActivityContent are handled; subclasses
                    // and other list data are skipped.
                    if (clazz.equals(ActivityContent.class)) {
                        ActivityContent app = (ActivityContent) object;
                        final String imgUrl = app.getImgUrl();
                        if (!TextUtils.isEmpty(imgUrl)) {
                            final Bitmap imgBitmap = getCachedBitmap(imgUrl);
                            ImageView iv = (ImageView) listView.findViewWithTag("iv_" + imgUrl);
                            if (imgBitmap == null) {
                                loadImage(imgUrl, iv);
                            }
                            else {
                                iv.setImageBitmap(imgBitmap);
                            }

                        }
                    }
                }
            } catch (Exception e) {
                // Any exception ends the loop, so the remaining visible positions are not loaded
                // until the next idle scroll.
                e.printStackTrace();
                break;
            }
        }
    }

    /**
     * Drops every cached bitmap, and rows then show the placeholder until the next load pass. The
     * static loader's BitmapCache is not touched.
     */
    public void clearCache() {
        if (bitmapCache != null) {
            bitmapCache.evictAll();
        }
    }

    @Override
    public ActivityContent getItem(int position) {
        if (items != null) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ActivityViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_center_item, null);
            holder = new ActivityViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.iv_activity_content);
            holder.text = (FocusTextView) convertView.findViewById(R.id.tv_activity_content);
            convertView.setTag(holder);
        }
        else {
            holder = (ActivityViewHolder) convertView.getTag();
        }

        final ActivityContent activityContent = items.get(position);
        if (activityContent != null) {
            holder.text.setText(activityContent.getActivityContext());
            // The tag must have the "iv_"+URL form that loadVisibleImages searches for and that
            // loadImage compares against.
            holder.image.setTag("iv_" + activityContent.getImgUrl());
        }
        Bitmap imgBitmap = getCachedBitmap(activityContent.getImgUrl());

        // No network request starts here; an uncached image waits for the next loadVisibleImages
        // pass.
        if (imgBitmap != null) {
            holder.image.setImageBitmap(imgBitmap);
        }
        else {
            holder.image.setImageResource(R.drawable.activity_center_normal_bg);
        }

        return convertView;
    }

    @Override
    public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int
            totalItemCount) {
        // The latest range is stored on every scroll event, so the idle handler loads the rows
        // that were visible when scrolling stopped.
        this.scrollFirstVisible = firstVisibleItem;
        this.scrollVisibleCount = visibleItemCount;
        if (initialLoadPending && visibleItemCount > 0) {
            // only run this once, on first call (when list view has elements to display)
            loadVisibleImages(firstVisibleItem, visibleItemCount);
            initialLoadPending = false;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView listView, int scrollState) {
        switch (scrollState) {
            // Loading waits for the idle state, so a fling through many rows starts no requests
            // for rows that only pass by.
            case SCROLL_STATE_IDLE:
                loadVisibleImages(scrollFirstVisible, scrollVisibleCount);
                break;
        }
    }

    private class ActivityViewHolder {
        ImageView    image;
        FocusTextView text;
    }
}
