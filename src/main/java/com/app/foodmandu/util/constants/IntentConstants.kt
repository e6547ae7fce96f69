/*
 * Keys for extras and arguments passed between screens, plus one Int code. Most values equal their
 * own names, but some do not, and several have the same text as keys in HomeLinkConstants. Any two
 * names that share a value refer to the same extra, so data stored under one name can be read back
 * through the other.
 */
package com.app.foodmandu.util.constants

object IntentConstants {
    const val DELIVERY_SCHEDULE_TITLE = "DELIVERY_SCHEDULE_TITLE"
    const val DELIVERY_SCHEDULE_DESC = "DELIVERY_SCHEDULE_DESC"
    const val DELIVERY_SCHEDULE_ICON = "DELIVERY_SCHEDULE_ICON"

    /**
     * The value is "Restaurant", not the constant's name.
     */
    const val RESTAURANT_ID = "Restaurant"

    const val OPEN_FEEDBACK_FRAGMENT = "open feedback fragment"

    const val SHOW_MENU_EXPLICITLY = "SHOW_MENU_EXPLICITLY"

    /**
     * Same text as HomeLinkConstants.LINK_KEY_MENU_CATEGORY_ID.
     */
    const val CATEGORY_ID = "menuCategoryId"

    const val CART_RESTAURANT_ID = "cartRestaurantid"

    const val FOODMENU = "foodMenu"
    const val FOOD_ID = "foodId"
    /**
     * This text differs from INTENT_UNAVAILABLE_ITEMS, so the two are separate keys, and a value
     * put under one is not found under the other.
     */
    const val UNAVAILABLE_ITEMS = "unaavailableItems"

    const val IS_CART_ACTIONBAR = "isCartActionbar"
    const val INTENT_CATEGORY_ID = "categoryId"
    const val INTENT_HOME_CATEGORY_TITLE = "homeCategoryTitle"

    const val INTENT_USER_DETAIL = "intent_user_detail"
    const val INTENT_RESTAURANT_DATA = "intent_restaurant_data"

    const val INTENT_CATEGORY_ICON = "categoryicon"

    const val INTENT_CATEGORY_LIST = "INTENT_CATEGORY_LIST"

    const val ARG_PARAM1 = "param1"
    const val ARG_PARAM2 = "param2"

    const val INTENT_TYPE = "intent_type"
    const val INTENT_REQUEST_URL = "intent_request_url"
    const val INTENT_REQUEST_OBJ = "intent_request_obj"
    const val INTENT_REQUEST_PRN = "intent_request_prn"

    const val INTENT_SEE_MORE = "see_more"
    const val INTENT_SOURCE = "intent_source"

    const val INTENT_EXISTING_CART_ID = "INTENT_EXISTING_CART_ID"

    const val INTENT_UNAVAILABLE_ITEMS = "INTENT_UNAVAILABLE_ITEMS"
    const val INTENT_UNAVAILABLE_ITEMS_RESTAURANT = "INTENT_UNAVAILABLE_ITEMS_RESTAURANT"
    const val INTENT_CALL_HOME_API = "callHomeApi"

    /**
     * An Int code, not a key, so it cannot be mixed up with the String values around it.
     */
    const val FRAGMENT_CODE = 222
    const val INTENT_PRN = "intent_prn"

    const val INTENT_ADDRESS_ID = "intent_address_id"

    const val INTENT_DEEPLINK = "INTENT_DEEPLINK"
    const val INTENT_CITY = "INTENT_CITY"
    const val INTENT_CALL_CITY_CHANGE = "INTENT_CALL_CITY_CHANGE"
    const val INTENT_DISTANCE_CHOOSEN_FIRST_TIME = "intent_distanceChoosenFirstTime"
    const val INTENT_MAINTENANCE_MSG = "INTENT_MAINTENANCE_MSG"
    const val INTENT_CALL_API = "INTENT_CALL_API"
    const val INTENT_LIVE_CONCERT = "INTENT_LIVE_CONCERT"
    const val INTENT_RETURN_URL = "INTENT_RETURN_URL"
    const val VENDOR_LOCATION = "vendorLocation"
    const val VENDOR_ID = "vendorId"
}
