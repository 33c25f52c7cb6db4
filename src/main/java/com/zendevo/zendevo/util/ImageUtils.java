/*
 * Static, stateless helpers that load, resize, crop, round, blur and save Bitmaps, so calls may
 * come in any order. Most return null, or false when saving, for a null bitmap or missing path
 * instead of throwing. blurBitmap hands back its input in that case, and decodeResource has no
 * such check.
 */
package com.zendevo.zendevo.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Loading, scaling and saving pictures (snapshots, alarm pictures).
 */
public class ImageUtils {

    private ImageUtils() {
    }

    /** The picture in the file, or null when there is none. */
    public static Bitmap loadBitmap(String path) {
        // Checking existence first returns null without asking the decoder; decodeFile can still
        // return null for a file it cannot decode.
        if (path == null || !new File(path).exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }

    /** The picture in the file at 1/sampleSize of its size. */
    public static Bitmap decodeFileSampled(String path, int sampleSize) {
        if (path == null || !new File(path).exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Android's decoder uses powers of two here, so 4 yields a quarter of the width and height
        // (1/16 of the pixels).
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap decodeResource(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null) {
            return null;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** Writes the picture (JPEG for .jpg/.jpeg, else PNG), making the folder; true on success. */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return false;
        }
        File file = new File(path);
        File dir = file.getParentFile();
        // A folder that cannot be created fails early, before a stream is opened.
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return false;
        }
        // Lower-casing lets ".JPG" or ".Jpeg" choose JPEG too.
        String lower = path.toLowerCase();
        Bitmap.CompressFormat format = lower.endsWith(".jpg") || lower.endsWith(".jpeg")
                ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // The quality 90 affects JPEG only; PNG is lossless and ignores it.
            return bitmap.compress(format, 90, out);
        } catch (IOException e) {
            return false;
        } finally {
            // Runs whether compress succeeded, failed or threw, so the file handle is always
            // released.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** A copy with rounded corners of radiusDp. */
    public static Bitmap roundCorners(float radiusDp, Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        float radius = radiusDp * context.getResources().getDisplayMetrics().density;
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The rounded rectangle is drawn first as an opaque mask; SRC_IN then keeps bitmap pixels
        // only where that mask is, leaving the corners transparent.
        canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * The part of the picture at (x, y) of size w x h; values up to 1 are fractions of the
     * picture's size, larger ones pixels.
     */
    public static Bitmap cropBitmap(Bitmap bitmap, double w, double h, double x, double y) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Fractions only when all four values are at most 1: on 200x100, (0.5, 0.5, 0.25, 0.5)
        // gives left 50, top 50, 100x50. With x = 20 all count as pixels, so w = 0.5 becomes 0 and
        // is raised to 1 below.
        boolean fractions = w <= 1 && h <= 1 && x <= 1 && y <= 1;
        int left = (int) (fractions ? x * width : x);
        int top = (int) (fractions ? y * height : y);
        int cropWidth = (int) (fractions ? w * width : w);
        int cropHeight = (int) (fractions ? h * height : h);
        // Clamping keeps the origin inside the bitmap and the size at least 1 and within its
        // bounds, so createBitmap never gets an out-of-range area.
        left = Math.max(0, Math.min(left, width - 1));
        top = Math.max(0, Math.min(top, height - 1));
        cropWidth = Math.max(1, Math.min(cropWidth, width - left));
        cropHeight = Math.max(1, Math.min(cropHeight, height - top));
        return Bitmap.createBitmap(bitmap, left, top, cropWidth, cropHeight);
    }

    /** A blurred copy: the picture shrunk by radius and scaled back up. */
    public static Bitmap blurBitmap(Bitmap bitmap, int radius) {
        // Radius 1 or less returns the same instance, not a copy.
        if (bitmap == null || radius <= 1) {
            return bitmap;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // E.g. 400x300 with radius 8 shrinks to 50x37 then scales back to 400x300; the bilinear
        // filter smears the lost detail.
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, width / radius), Math.max(1, height / radius), true);
        return Bitmap.createScaledBitmap(small, width, height, true);
    }
}
