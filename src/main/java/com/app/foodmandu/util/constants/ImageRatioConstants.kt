/*
 * Two fixed Float ratios, one for food images and one for inbox images.
 */
package com.app.foodmandu.util.constants

object ImageRatioConstants {
    const val FOOD_IMG_RATIO = 0.46356f
    const val INBOX_IMG_RATIO = 0.436f
}
