/*
 * Animates a view's height between zero and its natural height by changing its layout params on
 * every animation frame and requesting a layout. Both methods derive the duration from the pixel
 * height divided by the display density, so a height of 300 px at density 3 runs for 100 ms.
 */
package com.app.foodmandu.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Expands or collapses a view by animating its height, one millisecond per dp.
 */
public class SlideViewAnimation {

    public static void expand(final View v) {
        // The view must already sit in a parent that has been laid out, because the parent's width
        // fixes the measured width.
        View parent = (View) v.getParent();
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        // An unspecified height spec lets the view report the full height its content needs at
        // that width.
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        v.measure(widthSpec, heightSpec);
        final int targetHeight = v.getMeasuredHeight();

        // Starts at 1px: a height of 0 would not be laid out on older platforms.
        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Each frame sets a fraction of the target height. At the end the height goes back
                // to WRAP_CONTENT, so later content changes still resize the view.
                v.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                // Tells the animation framework that the view's bounds change, so layout follows
                // each frame.
                return true;
            }
        };
        a.setDuration((int) (targetHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }

    public static void collapse(final View v) {
        // Uses the height from the last measure pass, so the view should already have been laid
        // out and visible.
        final int initialHeight = v.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                    // Gives the view its natural height back for the next expand.
                    v.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else {
                    // The height shrinks linearly. For example, with an initial height of 300 at
                    // interpolated time 0.5, it becomes 300 − 150 = 150.
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        a.setDuration((int) (initialHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }
}
