/*
 * Clips all child drawing to a rounded rectangle. The path is rebuilt whenever the view's size
 * changes and is applied around the children's drawing in dispatchDraw.
 */
package com.app.foodmandu.util.libs.roundedCorner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * FrameLayout whose children are clipped to a rectangle with rounded corners (8dp).
 */
public class RoundKornerFrameLayout extends FrameLayout {

    private static final float CORNER_RADIUS_DP = 8f;

    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private float cornerRadius;

    public RoundKornerFrameLayout(Context context) {
        super(context);
        init(context);
    }

    public RoundKornerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RoundKornerFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The radius is kept in pixels: 8dp at density 3 gives 24 px.
        cornerRadius = CORNER_RADIUS_DP * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Building the path only on size changes keeps path work out of every frame.
        bounds.set(0, 0, w, h);
        clipPath.reset();
        clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Saving and restoring to the count limits the clip to the children. The layout's own
        // background, drawn before dispatchDraw, keeps square corners.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }
}
