/*
 * Measures every page first and then measures the pager at the tallest page's height, so the pager
 * wraps its content instead of taking the height the parent offers.
 */
package com.app.foodmandu.feature.RestaurantDetail

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager

class WrapContentViewPager : ViewPager {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    // Sizes the pager to the height of its tallest child
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        // The parameter is shadowed by a var so it can be replaced before the call to super.
        var heightMeasureSpec = heightMeasureSpec

        var height = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // An UNSPECIFIED height lets each child report its full natural height.
            child.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            val h = child.measuredHeight
            // Children measuring 120, 300 and 200 px give a height of 300. Only children currently
            // added to the pager are measured.
            if (h > height) height = h
        }

        // EXACTLY fixes the pager at the tallest child's height; with no children this is 0.
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)

        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
