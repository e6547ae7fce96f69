/*
 * Tags for fragments and basket actions. All of them are fixed strings except the shopping cart
 * tag, which is taken from the fragment's class.
 */
package com.app.foodmandu.util.constants

import com.app.foodmandu.mvpArch.feature.shoppingCart.ShoppingCartFragment

object TagConstants {


    /**
     * It cannot be const because a class's simpleName is not a compile-time constant; it is read
     * once, when the object is first used.
     */
    var TAG_SHOPPING_CART_FRAGMENT: String = ShoppingCartFragment::class.java.simpleName

    const val TAG_ADD_TO_BASKET = "ADD_TO_BASKET"
    const val TAG_UPDATE_BASKET = "UPDATE_BASKET"
    const val TAG_BASKET_DIALOG_FRAGMENT = "BASKET_DIALOG_FRAGMENT"

    const val ORDER_HISTORY_DETAIL_FRAGMENT = "ORDER_HISTORY_DETAIL_FRAGMENT"
}
