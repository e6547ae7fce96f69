/*
 * Drives a SwipeRefreshLayout's spinner as a load indicator through the ProgressWheelVisibility
 * contract. The constructor sets the spinner's cycling colors, and callers then pair
 * showRefreshDialog with dismissRefreshDialog.
 */
package com.app.foodmandu.util.progresswheel;

import android.content.Context;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.foodmandu.R;

public class LoadProgressWheel implements ProgressWheelVisibility {

    private final SwipeRefreshLayout mPullToLoad;

    public LoadProgressWheel(SwipeRefreshLayout loadProgress, Context context){
        mPullToLoad = loadProgress;

        int primaryColor = ContextCompat.getColor(context, R.color.primary_color);
        int vibrantYellow = ContextCompat.getColor(context, R.color.pressed_color_dark);
        int darkBlue = ContextCompat.getColor(context, R.color.dark_blue);
        int lightOrange = ContextCompat.getColor(context, R.color.light_orange);

        if(loadProgress != null){
            // The spinner cycles through these colors in this order: pressed_color_dark,
            // dark_blue, light_orange, then primary_color.
            loadProgress.setColorSchemeColors(vibrantYellow, darkBlue, lightOrange, primaryColor);
        }
    }

    @Override
    public void showRefreshDialog() {
        // Setting refreshing is posted to the layout's message queue, so it runs on the UI thread
        // after any pending layout pass.
        mPullToLoad.post(new Runnable() {
            @Override
            public void run() {
                if(mPullToLoad != null){
                    mPullToLoad.setRefreshing(true);
                }
            }
        });
    }

    @Override
    public void dismissRefreshDialog() {
        if(mPullToLoad != null && mPullToLoad.isShown()){
            mPullToLoad.setRefreshing(false);
        }
    }
}
