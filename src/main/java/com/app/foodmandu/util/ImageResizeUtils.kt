/*
 * Sizes banner views so their height is a fixed fraction of the screen width, keeping the same
 * aspect ratio on every device. Each method reads the width from DensityUtils, multiplies it and
 * truncates the result to an int. For a width of 1080, setImageHeight gives 500 and
 * setBannerHeight gives 540.
 */
package com.app.foodmandu.util

import android.content.Context
import android.widget.ImageView
import android.widget.RelativeLayout

object ImageResizeUtils {
    fun setImageHeight(context: Context?,imageView: ImageView){
        val height = DensityUtils.getScreenWidth(context).toFloat() * .46356f

        // The view must already have layout params, so it must be inflated or attached; assigning
        // them back requests a new layout.
        val params = imageView.layoutParams
        params.height=height.toInt()
        imageView.layoutParams=params

    }

     fun setInboxBannerHeight(context: Context?, imageView: ImageView) {
        val height = DensityUtils.getScreenWidth(context).toFloat() * .436f

        val params = imageView.layoutParams
        params.height=height.toInt()
        imageView.layoutParams=params
    }

    fun setRestaurantBannerHeight(context: Context?, layout: RelativeLayout) {
        val height = DensityUtils.getScreenWidth(context).toFloat() * .5f

        val params = layout.layoutParams
        params.height=height.toInt()
        layout.layoutParams=params
    }

    fun setBannerHeight(context: Context?, imageView: ImageView) {
        val height = DensityUtils.getScreenWidth(context).toFloat() * .5f

        val params = imageView.layoutParams
        params.height=height.toInt()
        imageView.layoutParams=params
    }

}
