/*
 * Holds shared request parameter names and the fixed Action values, so that builders such as
 * BookmarkOrderRP use identical keys.
 */
package com.app.foodmandu.feature.shared.requestParams.attributes

object RPAttributes {
    const val BOOKMARK_ORDERID = "OrderId"
    const val BOOKMARK_ACTION = "Action"
    const val BOOKMARK_ADD = "Add"
    const val BOOKMARK_REMOVE = "Remove"

    const val ADDRESS_ID = "selectedAddressID"
    const val SHOPPING_CART_ID = "shoppingCartID"

    const val LOCATION_LAT = "LocationLat"
    const val LOCATION_LNG = "LocationLng"

    const val VENDOR_ID = "VendorId"

}
