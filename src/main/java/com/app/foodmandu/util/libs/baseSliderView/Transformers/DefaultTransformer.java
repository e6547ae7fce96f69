/*
 * Leaves each page in the plain state set by BaseTransformer, so only the pager's own sliding
 * shows.
 */
package com.app.foodmandu.util.libs.baseSliderView.Transformers;

import android.view.View;

/**
 * The plain sliding of the pager: pages move side by side with no extra effect.
 */
public class DefaultTransformer extends BaseTransformer {

    @Override
    protected void onTransform(View view, float position) {
    }
}
