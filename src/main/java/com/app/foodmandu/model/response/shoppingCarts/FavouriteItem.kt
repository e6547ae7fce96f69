/*
 * Gson maps these three strings to and from the JSON keys VendorId, ProductId and action.
 */
package com.app.foodmandu.model.response.shoppingCarts

import com.google.gson.annotations.SerializedName

data class FavouriteItem(
    @SerializedName("VendorId")
    var vendorId : String?=null,

    @SerializedName("ProductId")
    var productId : String? ="",

    @SerializedName("action")
    var action : String? = ""

)
