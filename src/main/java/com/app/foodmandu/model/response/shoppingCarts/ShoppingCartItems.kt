/*
 * Gson reads each element of a cart's ShoppingCartItems array into one instance of this class,
 * which holds product, price, quantity and cart-link fields.
 */
package com.app.foodmandu.model.response.shoppingCarts

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable with a null default, so a key missing from the JSON leaves that field
 * null. IsFavourite arrives as an Int while IsBeverage is a Boolean, and DateTime stays an
 * unparsed string.
 */
data class ShoppingCartItems(

    @SerializedName("Description")
    val description: String? = null,

    @SerializedName("Quantity")
    val quantity: Int? = null,

    @SerializedName("ProductId")
    val productId: Int? = null,

    @SerializedName("ShoppingCartId")
    val shoppingCartId: Int? = null,

    @SerializedName("Image")
    val image: String? = null,

    @SerializedName("ProductDeliveryTargetId")
    val productDeliveryTargetId: Int? = null,

    @SerializedName("DateTime")
    val dateTime: String? = null,

    @SerializedName("Name")
    val name: String? = null,

    @SerializedName("tags")
    val tags: String? = null,

    @SerializedName("RowNumber")
    val rowNumber: Int? = null,

    @SerializedName("IsFavourite")
    val isFavourite: Int? = null,

    @SerializedName("Price")
    val price: Double? = null,

    @SerializedName("Note")
    val note: String? = null,

    @SerializedName("ShoppingCartItemId")
    val shoppingCartItemId: Int? = null,

    @SerializedName("IsBeverage")
    val isBeverage: Boolean? = null
)
