/*
 * Draws a spinning arc whose angle depends only on the time since startTime, not on a per-frame
 * step, so dropped frames never slow the spin. onSizeChanged fits a square circle inside the
 * padding, and onVisibilityChanged restarts the clock whenever the view is shown. onDraw then
 * schedules the next frame only while the view is visible, so a hidden wheel stops asking to be
 * redrawn.
 */
package com.app.foodmandu.util.progresswheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.app.foodmandu.R;

/**
 * An indeterminate spinner: an arc in the primary colour that turns while the view is shown.
 */
public class ProgressWheel extends View {

    private static final float DEGREES_PER_SECOND = 270f;
    private static final float ARC_LENGTH = 270f;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF circleBounds = new RectF();
    private final float barWidth;
    private long startTime = SystemClock.uptimeMillis();

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stroke width of 3dp, for example 6px at density 2.
        barWidth = 3 * getResources().getDisplayMetrics().density;
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(barWidth);
        barPaint.setStrokeCap(Paint.Cap.ROUND);
        barPaint.setColor(ContextCompat.getColor(context, R.color.primary_color));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Uses the smaller padded side so the circle stays round. For example, w=100, h=60, no
        // padding and barWidth 6 give size 60, left 26, top 6 and bounds (26, 6, 74, 54).
        float size = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (w - getPaddingLeft() - getPaddingRight() - size) / 2f + barWidth;
        float top = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom() - size) / 2f + barWidth;
        circleBounds.set(left, top, left + size - 2 * barWidth, top + size - 2 * barWidth);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            // The spin restarts from the top each time the wheel is shown again.
            startTime = SystemClock.uptimeMillis();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // After 2 s the angle is 2000*270/1000 = 540, and 540 % 360 gives 180.
        float angle = ((SystemClock.uptimeMillis() - startTime) * DEGREES_PER_SECOND / 1000f) % 360f;
        // Subtracting 90 starts the arc at 12 o'clock when the angle is 0, and the arc always
        // spans 270 degrees.
        canvas.drawArc(circleBounds, angle - 90f, ARC_LENGTH, false, barPaint);
        if (getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
