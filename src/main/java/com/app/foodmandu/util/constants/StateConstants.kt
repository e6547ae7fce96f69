/*
 * Holds one mutable flag, shared across the whole process, that starts as false.
 */
package com.app.foodmandu.util.constants

object StateConstants {
     var HAS_ADD_TO_CART_LOADED:Boolean = false
}
