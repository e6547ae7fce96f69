/*
 * Base for the slider's page transformers. It returns each page to its plain state before the
 * subclass effect is applied.
 */
package com.app.foodmandu.util.libs.baseSliderView.Transformers;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * Page transformer of the slider. Each page is reset to its plain state before onTransform
 * applies the transformer's effect for its position (0 in view, -1 one page to the left, 1 one
 * page to the right).
 */
public abstract class BaseTransformer implements ViewPager.PageTransformer {

    protected abstract void onTransform(View view, float position);

    @Override
    public void transformPage(@NonNull View view, float position) {
        // Resetting on every call means a subclass sets only what its effect needs, and no page
        // keeps alpha, offset, scale or rotation from an earlier frame.
        view.setAlpha(1f);
        view.setTranslationX(0f);
        view.setTranslationY(0f);
        view.setScaleX(1f);
        view.setScaleY(1f);
        view.setRotation(0f);
        onTransform(view, position);
    }
}
