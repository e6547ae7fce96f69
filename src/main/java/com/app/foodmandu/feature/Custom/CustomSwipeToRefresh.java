/*
 * Keeps the refresh layout from taking horizontal gestures by comparing how far each move has gone
 * in x from the touch-down point against the system touch slop.
 */
package com.app.foodmandu.feature.Custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * SwipeRefreshLayout that leaves sideways drags to its children (banner slider, horizontal lists),
 * so only a vertical pull starts a refresh.
 */
public class CustomSwipeToRefresh extends SwipeRefreshLayout {

    /**
     * The scaled touch slop in pixels, read once per view from the device's ViewConfiguration.
     */
    private final int touchSlop;
    private float prevX;

    public CustomSwipeToRefresh(Context context) {
        this(context, null);
    }

    public CustomSwipeToRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The down position is the reference for every later move in the same gesture.
                prevX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal travel is checked. With a slop of 16 px, a 20 px sideways move
                // returns false so the child keeps the gesture, while vertical travel of any size
                // goes on to the parent's own handling.
                if (Math.abs(event.getX() - prevX) > touchSlop) {
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(event);
    }
}
