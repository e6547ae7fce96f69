/*
 * Gson maps these fields to one cart entry's vendor, product, quantity and note.
 */
package com.app.foodmandu.model.response.shoppingCarts

import com.google.gson.annotations.SerializedName

/**
 * Quantity is a nullable Float, and product id and note default to empty strings.
 */
data class FoodCart(
    @SerializedName("VendorId")
    var vendorId : String?=null,

    @SerializedName("ProductId")
    var productId : String? ="",


    @SerializedName("Quantity")
    var quantity : Float? = null,


    @SerializedName("Note")
    var note:String? = ""
)
