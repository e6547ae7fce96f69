/*
 * A single layout code, "A", the same as HomeLayoutConstants.LAYOUT_A.
 */
package com.app.foodmandu.util.constants

object RestaurantLayoutConstants {
    const val LAYOUT_A = "A"
}
