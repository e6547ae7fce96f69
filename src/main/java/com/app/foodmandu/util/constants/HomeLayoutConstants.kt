/*
 * Codes for home-screen layout types: single letters A to K and O, plus word codes for banner,
 * categories, nearby and out-of-service. Every value in this object is distinct, and LAYOUT_A has
 * the same value as RestaurantLayoutConstants.LAYOUT_A.
 */
package com.app.foodmandu.util.constants

object HomeLayoutConstants {
    const val LAYOUT_A = "A"
    const val LAYOUT_B = "B"
    const val LAYOUT_C = "C"
    const val LAYOUT_D = "D"
    const val LAYOUT_E = "E"
    const val LAYOUT_F = "F"
    const val LAYOUT_G = "G"
    const val LAYOUT_H = "H"
    const val LAYOUT_I = "I"
    const val LAYOUT_J = "J"
    const val LAYOUT_K = "K"
    const val LAYOUT_BANNER = "BANNER"
    const val LAYOUT_CATEGORIES = "CATEGORIES"
    const val LAYOUT_NEARBY = "NEARBY"
    const val LAYOUT_OUT_OF_SERVICE = "OUT_OF_SERVICE"
    const val LAYOUT_O = "O"
}
