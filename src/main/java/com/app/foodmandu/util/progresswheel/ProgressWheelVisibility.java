/*
 * Contract for starting and stopping a load indicator, implemented by LoadProgressWheel.
 */
package com.app.foodmandu.util.progresswheel;

interface ProgressWheelVisibility {

    void showRefreshDialog();
    /**
     * Dismiss progress dialog safely.
     *
     */
    void dismissRefreshDialog();
}
