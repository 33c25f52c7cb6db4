/*
 * The view draws in screen coordinates from the camera manager's framing rectangle. Nothing is
 * drawn until that rectangle exists. The first draw that has a square tells both listeners once.
 * Setting a new camera manager or scan listener clears that mark, so the next draw reports again.
 */
package com.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.zxing.camera.CameraManager;

/**
 * Drawn over the camera preview: a dimmed mask around the scan square, the square's corners and,
 * for a while, an error tip under it. Tells its listeners once where the square is.
 */
public final class ViewfinderView extends View {
    private static final int CORNER_LENGTH = 40;
    private static final int CORNER_WIDTH = 8;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CameraManager cameraManager;
    /**
     * ARGB: translucent black by default. The corner colour below is opaque.
     */
    private int maskColor = 0x60000000;
    private int frameColor = 0xff00a0e9;
    private boolean showError;
    private String errorText = "";
    /**
     * Set on the first draw with a square and cleared by setCameraManager and
     * setScanFindViewListener.
     */
    private boolean frameReported;
    private RemainingHeightListeners remainingHeightListeners;
    private ScanFindViewListener scanFindViewListener;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
        frameReported = false;
        invalidate();
    }

    /** A dark mask (the app's dark screens) or a light one. */
    public void setMaskColor(Context context, boolean dark) {
        // Both choices use alpha 0x99, so the preview still shows through the mask.
        maskColor = dark ? 0x99000000 : 0x99ffffff;
        invalidate();
    }

    public void setRemainingHeightListeners(RemainingHeightListeners listener) {
        this.remainingHeightListeners = listener;
    }

    public void setScanFindViewListener(ScanFindViewListener listener) {
        this.scanFindViewListener = listener;
        frameReported = false;
        invalidate();
    }

    /** Shows the tip under the square, or hides it. */
    public void setError(boolean show, String text) {
        showError = show;
        errorText = text == null ? "" : text;
        invalidate();
    }

    public void drawViewfinder() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // getFramingRect is null while the camera is closed, so until it opens there is no mask,
        // no tip and no listener call.
        Rect frame = cameraManager == null ? null : cameraManager.getFramingRect();
        if (frame == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(maskColor);
        // Four rectangles mask the view around the square. Full-width bands go above and below it,
        // and strips of the square's height go to its left and right. The square itself stays
        // clear.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        paint.setColor(frameColor);
        // The signs point each corner's arms into the square. Top-left (1, 1) runs right and down,
        // and bottom-right (-1, -1) runs left and up.
        drawCorner(canvas, frame.left, frame.top, 1, 1);
        drawCorner(canvas, frame.right, frame.top, -1, 1);
        drawCorner(canvas, frame.left, frame.bottom, 1, -1);
        drawCorner(canvas, frame.right, frame.bottom, -1, -1);

        if (showError && errorText.length() > 0) {
            paint.setColor(Color.WHITE);
            // 14 scaled by the display density. The baseline sits two text heights below the
            // square.
            paint.setTextSize(14 * getResources().getDisplayMetrics().density);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(errorText, frame.centerX(), frame.bottom + paint.getTextSize() * 2, paint);
        }

        if (!frameReported) {
            frameReported = true;
            if (remainingHeightListeners != null) {
                // Height of the view below the square. For example, a 1920-pixel view with the
                // square ending at 1100 reports 820.
                remainingHeightListeners.getRemainingHeight(height - frame.bottom);
            }
            if (scanFindViewListener != null) {
                scanFindViewListener.onStartSucc();
            }
        }
    }

    private void drawCorner(Canvas canvas, int x, int y, int dx, int dy) {
        // Horizontal arm: CORNER_LENGTH along x and CORNER_WIDTH along y. min and max put the
        // edges in order when dx or dy is negative. At x=800, y=300 with dx=-1, dy=1 it spans x
        // 760–800 and y 300–308.
        canvas.drawRect(Math.min(x, x + dx * CORNER_LENGTH), Math.min(y, y + dy * CORNER_WIDTH),
                Math.max(x, x + dx * CORNER_LENGTH), Math.max(y, y + dy * CORNER_WIDTH), paint);
        // Vertical arm, the same with the two sizes swapped: CORNER_WIDTH along x and
        // CORNER_LENGTH along y.
        canvas.drawRect(Math.min(x, x + dx * CORNER_WIDTH), Math.min(y, y + dy * CORNER_LENGTH),
                Math.max(x, x + dx * CORNER_WIDTH), Math.max(y, y + dy * CORNER_LENGTH), paint);
    }

    /** Told the height left under the scan square, for the buttons placed there. */
    public interface RemainingHeightListeners {
        void getRemainingHeight(int height);
    }

    /** Told when the scan square is first drawn, to start the scan line there. */
    public interface ScanFindViewListener {
        void onStartSucc();
    }
}
