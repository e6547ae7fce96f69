/*
 * A single request code, 555, for the cart activity.
 */
package com.app.foodmandu.util.constants

object RequestCodeConstants {
    const val CART_ACTIVITY_NEW_REQUEST_CODE = 555
}
