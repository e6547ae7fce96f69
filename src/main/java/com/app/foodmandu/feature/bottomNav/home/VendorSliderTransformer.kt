package com.app.foodmandu.feature.bottomNav.home

import android.view.View
import com.app.foodmandu.util.libs.baseSliderView.Transformers.BaseTransformer

/**
 * Slider transformer that leaves the pages untouched.
 */
class VendorSliderTransformer : BaseTransformer() {
    /**
     * Empty on purpose, so pages stay as laid out.
     */
    override fun onTransform(view: View, position: Float) {
    }
}
