/*
 * Animates a slider slide's description overlay. Both the leaving and the incoming slide have it
 * hidden while pages change, and when the incoming slide appears the overlay is shown and slides
 * up into place over 500 ms. Slides without a description_layout view are left untouched.
 */
package com.app.foodmandu.util.libs.baseSliderView.Animations;

import android.view.View;

import com.app.foodmandu.R;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

public class DescriptionAnimation implements BaseAnimationInterface {
    @Override
    public void onPrepareCurrentItemLeaveScreen(View current) {
        if (current.findViewById(R.id.description_layout) != null) {
            current.findViewById(R.id.description_layout).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onPrepareNextItemShowInScreen(View next) {
        if (next.findViewById(R.id.description_layout) != null) {
            next.findViewById(R.id.description_layout).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Nothing to animate here, since the description was already hidden in the prepare step.
     */
    @Override
    public void onCurrentItemDisappear(View view) {

    }

    @Override
    public void onNextItemAppear(View next) {
        View description = next.findViewById(R.id.description_layout);
        if (description != null) {
            float currentY = ViewHelper.getY(description);
            next.findViewById(R.id.description_layout).setVisibility(View.VISIBLE);
            // Moves y from one overlay height below its resting spot back up to it; with y 300 and
            // height 80 it runs from 380 to 300.
            ObjectAnimator anim = ObjectAnimator.ofFloat(description, "y", description.getHeight() + currentY, currentY).setDuration(500);
            anim.start();
        }
    }
}
