/*
 * Measures itself square from the given width and splits it into three equal cells per side. Each
 * dot sits at its cell's centre and is drawn with a radius of a sixth of a cell. The picked dots
 * are kept as a string of digits that both drawing and touch handling read. Drawing joins
 * consecutive dots with lines and colours the picked dots. A touch down clears the string, moves
 * add to it, and lifting the finger passes it on and clears it again.
 */
package com.zendevo.zendevo.module.security;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The unlock gesture pad: nine dots in a 3 x 3 grid. A finger drawn across them picks each dot it
 * touches once; lifting it hands the picked dots, as their numbers 1-9 in order, to the listener.
 */
public class GestureLockView extends View {
    public interface OnGestureListener {
        void onGesture(String gesture);
    }

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final StringBuilder gesture = new StringBuilder();
    private OnGestureListener listener;

    public GestureLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.rgb(33, 150, 243));
        linePaint.setStrokeWidth(8 * getResources().getDisplayMetrics().density);
    }

    public void setOnGestureListener(OnGestureListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height follows width, so the layout has to give the width.
        int size = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(size, size);
    }

    private float cellSize() {
        return getWidth() / 3f;
    }

    private float center(int index) {
        return cellSize() * (index + 0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = cellSize() / 6;
        for (int i = 1; i < gesture.length(); i++) {
            // Digits '1' to '9' map to indexes 0 to 8, with column index % 3 and row index / 3.
            // For example, '6' is index 5, column 2, row 1.
            int from = gesture.charAt(i - 1) - '1';
            int to = gesture.charAt(i) - '1';
            canvas.drawLine(center(from % 3), center(from / 3), center(to % 3), center(to / 3), linePaint);
        }
        for (int dot = 0; dot < 9; dot++) {
            dotPaint.setColor(gesture.indexOf(String.valueOf(dot + 1)) >= 0 ? Color.rgb(33, 150, 243) : Color.GRAY);
            canvas.drawCircle(center(dot % 3), center(dot / 3), radius, dotPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                gesture.setLength(0);
                // fall through: the first dot may be under the finger
            case MotionEvent.ACTION_MOVE:
                int column = (int) (event.getX() / cellSize());
                int row = (int) (event.getY() / cellSize());
                float dx = event.getX() - center(column);
                float dy = event.getY() - center(row);
                String dot = String.valueOf(row * 3 + column + 1);
                // A dot is picked when it is not yet picked and the finger is within a third of a
                // cell of its centre, twice the drawn radius. Example: with 300-pixel cells, the
                // finger has to be within 100 pixels of the centre.
                if (column >= 0 && column < 3 && row >= 0 && row < 3 && gesture.indexOf(dot) < 0
                        && dx * dx + dy * dy < cellSize() * cellSize() / 9) {
                    gesture.append(dot);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                String drawn = gesture.toString();
                gesture.setLength(0);
                invalidate();
                // A touch that picked no dot reaches no listener.
                if (listener != null && drawn.length() > 0) {
                    listener.onGesture(drawn);
                }
                return true;
            default:
                return true;
        }
    }
}
