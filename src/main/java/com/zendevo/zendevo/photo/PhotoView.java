/*
 * Shows a picture fitted to the view and zooms it around the pinch's focus point, keeping the
 * total zoom in a running factor. On the first pinch the fitted matrix is copied and the view
 * switches to matrix scaling, so zooming starts from what is on screen. clear drops the picture
 * and returns to fitted display.
 */
package com.zendevo.zendevo.photo;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/** A picture shown full size that zooms with two fingers (1x to 4x). */
public class PhotoView extends ImageView {
    private final Matrix matrix = new Matrix();
    /**
     * The total zoom so far, kept between 1 and 4.
     */
    private float scale = 1f;
    private final ScaleGestureDetector scaleDetector;

    public PhotoView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Each step is clamped and only the change is applied: at 3.5 a pinch factor of
                // 1.5 gives 5.25, clamped to 4, so the matrix is scaled by 4 / 3.5.
                float next = Math.max(1f, Math.min(4f, scale * detector.getScaleFactor()));
                float factor = next / scale;
                scale = next;
                if (getScaleType() != ScaleType.MATRIX) {
                    // Copying the fitted matrix before switching keeps the picture from jumping to
                    // its top-left, unscaled position.
                    matrix.set(getImageMatrix());
                    setScaleType(ScaleType.MATRIX);
                }
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Returning true keeps the view receiving the rest of the gesture's events.
        return true;
    }

    /** Lets go of the picture when the page is removed. */
    public void clear() {
        Drawable drawable = getDrawable();
        setImageDrawable(null);
        if (drawable != null) {
            drawable.setCallback(null);
        }
        scale = 1f;
        // Reset with scale so that the next picture starts fitted, not at the old zoom.
        setScaleType(ScaleType.FIT_CENTER);
    }
}
