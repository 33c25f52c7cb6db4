package com.zendevo.zendevo.common.userwidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zendevo.zendevo.entity.Camera;

/**
 * The thumbnail that pops up over the live video for a few seconds after a snapshot (or a
 * recording) was saved to the album.
 */
public class SnapLiveVideoView extends FrameLayout {
    private static final long SHOW_MS = 3000;

    private final ImageView thumbnail;
    private final Runnable hideRunnable = () -> setVisibility(GONE);

    public SnapLiveVideoView(Context context) {
        this(context, null);
    }

    public SnapLiveVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbnail = new ImageView(context);
        thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(thumbnail, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.BOTTOM));
        setVisibility(GONE);
    }

    /**
     * Shows the saved file (a picture, or a video when isVideo) as a thumbnail of a quarter of
     * the screen width, a third in full screen.
     */
    public void showSnapshot(String path, boolean isFullScreen, boolean isVideo, Camera camera) {
        Bitmap bitmap = isVideo
                ? ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND)
                : BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return;
        }
        int width = getResources().getDisplayMetrics().widthPixels / (isFullScreen ? 3 : 4);
        LayoutParams params = (LayoutParams) thumbnail.getLayoutParams();
        params.width = width;
        params.height = width * bitmap.getHeight() / Math.max(1, bitmap.getWidth());
        thumbnail.setLayoutParams(params);
        thumbnail.setImageBitmap(bitmap);
        removeCallbacks(hideRunnable);
        setVisibility(VISIBLE);
        postDelayed(hideRunnable, SHOW_MS);
    }
}
