package com.app.foodmandu.model.response.addtocart

import com.google.gson.annotations.SerializedName

/**
 * An item of the shopping cart response.
 */
data class ShoppingCartResponseItem(
    @SerializedName("DateTime") val dateTime: String,
    @SerializedName("Distance") val distance: Double,
    @SerializedName("ItemsJson") val itemsJson: Any,
    @SerializedName("Note") val note: String,
    // to hold value opening hour
    @SerializedName("OpeningHours") var deliveryHour: String,
    @SerializedName("ShoppingCartId") val shoppingCartId: Int,
    @SerializedName("ShoppingCartItems") val cartItemList: List<ShoppingCartItem>,
    @SerializedName("VendorId") val mRestaurantId: String,
    @SerializedName("VendorLocation") val vendorAddress: String,
    @SerializedName("VendorLogo") val vendorLogo: String,
    @SerializedName("VendorName") val vendorName: String,
)
