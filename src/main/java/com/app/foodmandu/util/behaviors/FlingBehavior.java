/*
 * Makes the app bar follow flings of the nested scrolling view. onNestedPreScroll records the
 * direction of the latest scroll in isPositive. onNestedFling, which comes after those
 * pre-scrolls, reads it to correct the fling's sign and decides whether the fling counts as
 * consumed. It then either opens or closes the bar itself or hands the fling to
 * AppBarLayout.Behavior.
 */
package com.app.foodmandu.util.behaviors;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

/**
 * App bar behavior that follows flings of the scrolling list: a fling toward the top that reaches
 * the first rows of a RecyclerView opens the app bar fully, and a fling the list does not consume
 * opens or closes it by its direction.
 */
public class FlingBehavior extends AppBarLayout.Behavior {

    // A downward fling from within the first rows of the list also opens the bar.
    private static final int TOP_CHILD_FLING_THRESHOLD = 3;
    /**
     * True when the last pre-scroll had dy > 0; a dy of 0 also leaves it false.
     */
    private boolean isPositive;

    public FlingBehavior() {
    }

    /**
     * Used when CoordinatorLayout builds the behavior from a layout attribute.
     */
    public FlingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onNestedFling(@NonNull CoordinatorLayout coordinatorLayout, @NonNull AppBarLayout child,
                                 @NonNull View target, float velocityX, float velocityY, boolean consumed) {
        // The fling velocity can disagree in sign with the last scroll; the scroll direction wins.
        if (velocityY > 0 && !isPositive || velocityY < 0 && isPositive) {
            // Example: velocityY 800 after a last dy of -12 becomes -800, a fling toward the top.
            velocityY = velocityY * -1;
        }
        if (target instanceof RecyclerView && velocityY < 0) {
            RecyclerView recyclerView = (RecyclerView) target;
            View firstChild = recyclerView.getChildAt(0);
            int childAdapterPosition = firstChild != null ? recyclerView.getChildAdapterPosition(firstChild) : 0;
            // Replaces the caller's consumed flag. A first visible adapter position of 2 gives
            // false, so the bar opens; position 10 gives true. An empty list counts as position 0.
            consumed = childAdapterPosition > TOP_CHILD_FLING_THRESHOLD;
        }
        if (!consumed) {
            // A negative velocity opens the bar and a positive one closes it, both animated.
            child.setExpanded(velocityY < 0, true);
            return true;
        }
        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull AppBarLayout child,
                                  @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        isPositive = dy > 0;
    }
}
