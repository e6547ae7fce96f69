/*
 * Gson model of one cart line, mapping capitalized JSON keys onto product, quantity, price and
 * cart identifiers.
 */
package com.app.foodmandu.model.response.addtocart

import com.google.gson.annotations.SerializedName

/**
 * Gson builds this class without calling its constructor, so absent keys leave these non-null
 * fields null or zero.
 */
data class ShoppingCartItem(
    @SerializedName("DateTime")
    val dateTime: String,
    @SerializedName("Description")
    val description: String,
    @SerializedName("Image")
    val image: String,
    @SerializedName("IsBeverage")
    val isBeverage: Boolean,
    @SerializedName("IsFavourite")
    val isFavourite: Int,
    @SerializedName("Name")
    val name: String,
    @SerializedName("Note")
    val note: String,
    @SerializedName("Price")
    val price: Double,
    @SerializedName("ProductDeliveryTargetId")
    val productDeliveryTargetId: Int,
    @SerializedName("ProductId")
    val productId: Int,
    @SerializedName("Quantity")
    val quantity: Int,
    @SerializedName("RowNumber")
    val rowNumber: Int,
    @SerializedName("ShoppingCartId")
    val shoppingCartId: Int,
    @SerializedName("ShoppingCartItemId")
    val shoppingCartItemId: Int,
    @SerializedName("tags")
    val tags: String
)
