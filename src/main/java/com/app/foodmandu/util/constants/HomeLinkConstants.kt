/*
 * Names with KEY are lowercase field keys for a home link, and the rest are capitalized values
 * such as link types and actions.
 */
package com.app.foodmandu.util.constants

object HomeLinkConstants {
    // Home
    const val LINK_ACTION_DIRECT = "Direct"
    const val LINK_LAYOUT = "Layout"
    const val LINK_CATEGORY = "Category"
    const val LINK_SEEMORE = "SeeMore"
    /**
     * Kotlin string == is case-sensitive, so a key like "vendorId" does not match "VendorId".
     */
    const val LINK_KEY_ACTION = "action"
    const val LINK_KEY_URL = "url"
    const val LINK_KEY_TYPE = "type"
    const val LINK_KEY_VENDOR_ID = "vendorId"
    const val LINK_KEY_CATEGORY_ID = "categoryId"
    const val LINK_KEY_MENU_ID = "menuId"
    const val LINK_KEY_MENU_CATEGORY_ID = "menuCategoryId"
    const val LINK_KEY_LAYOUT_NAME = "layoutName"
    const val LINK_VENDOR = "Vendor"

    const val LINK_ORDER = "Order"
    const val LINK_KEY_ORDER_ID = "orderId"
    /**
     * This has the same value as LINK_KEY_URL, so both names refer to the same field.
     */
    const val LINK_URL = "url"
    const val LINK_FEST_2021 = "FoodFest2021"

    const val LINK_CHANGE_LOCATION = "ChangeLocation"
    const val LINK_KEY_KEYWORD = "keyword"
    const val LINK_ORDER_LIST = "OrderList"
}
