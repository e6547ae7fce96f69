package com.app.foodmandu.util.libs.baseSliderView.Animations;

import android.view.View;

/**
 * base interface for slider animations
 */
public interface BaseAnimationInterface {

    /**
     * prepare current item to leave screen
     * @param previous the animation target view
     */
    void onPrepareCurrentItemLeaveScreen(View previous);

    /**
     * prepare next item to show in screen
     * @param next the animation target.
     */
    void onPrepareNextItemShowInScreen(View next);

    /**
     * make current item leave the screen
     * @param previous the previous view that will leave the screen
     */
    void onCurrentItemDisappear(View previous);

    /**
     * present next item to the screen
     * @param next the next view that will be displayed on screen.
     */
    void onNextItemAppear(View next);
}
