/*
 * Screen and event names as fixed, human-readable strings, each kept in one place so every use of
 * a name gets the same text.
 */
package com.app.foodmandu.util.constants

object AnalyticsConstants {
    const val MAIN_HOME = "Main Home"
    const val LOGIN = "Login"
    const val USER_REGISTER = "User Register"
    const val EDIT_PROFILE = "Edit Profile"
    const val SIDE_MENU = "Side Menu"
    const val AUTO_SUGGESTION = "Auto Suggestions"
    const val GLOBAL_SEARCH = "Global Search"
    const val RESTAURANT_INFO = "Restaurant Information"
    /**
     * This one ends with a hyphen, so it is the start of a name and not a complete name.
     */
    const val RESTAURANT_PROFIL_PREFIX = "RESTAURANT-"
    const val MY_BASKET = "My Basket"
    const val ORDER_HISTORY = "Order History"
    const val ORDER_FILTER = "Order Filter"
    const val CHECKOUT = "Checkout"
    const val REVIEW_AND_CONFIRM = "Review And Confirm"
    const val ORDER_SUCCESSFUL = "Order Successful"
    const val FOOD_ITEM_ADD = "Food Item Add"
    const val FOOD_ITEM_UPDATE = "Food Item Update"
}
