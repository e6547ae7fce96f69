/*
 * Converts between dp and pixels using display density, and reads the screen size in pixels from
 * the given context's resources.
 */
package com.app.foodmandu.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * Screen size and dp/px conversions.
 */
public class DensityUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Uses the system display density, so it needs no context.
     */
    public static int dpToPx(int dp) {
        // Math.round rounds to the nearest pixel. For example, 10 dp at density 2.625 gives 26.25,
        // which becomes 26.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds non-negative values half up. For example, 10 dp at
        // 2.625 gives 26.75, which truncates to 26.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
