/*
 * Holds the try-again key and its spaced display text as compile-time string constants.
 */
package com.app.foodmandu.view.foodfest.libs.constants

object FestConstants {
    const val TRYAGAIN = "TRYAGAIN"
    const val TRYAGAIN_S = "TRY AGAIN"
}
