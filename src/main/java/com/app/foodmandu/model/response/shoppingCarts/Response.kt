/*
 * Gson fills this class from one shopping-cart JSON object: vendor details, cart id, timestamp and
 * a list of item objects read into ShoppingCartItems.
 */
package com.app.foodmandu.model.response.shoppingCarts

import com.google.gson.annotations.SerializedName

/**
 * ItemsJson is typed Any, so Gson keeps whatever JSON shape arrives under that key.
 */
data class Response(

    @SerializedName("ItemsJson")
    val itemsJson: Any? = null,

    @SerializedName("VendorName")
    val vendorName: String? = null,

    @SerializedName("VendorLogo")
    val vendorLogo: String? = null,

    @SerializedName("VendorId")
    val vendorId: Int? = null,

    @SerializedName("Note")
    val note: String? = null,

    @SerializedName("ShoppingCartItems")
    val shoppingCartItems: List<ShoppingCartItems?>? = null,

    @SerializedName("ShoppingCartId")
    val shoppingCartId: Int? = null,

    @SerializedName("DateTime")
    val dateTime: String? = null
)
