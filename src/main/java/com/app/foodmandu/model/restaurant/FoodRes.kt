/*
 * Gson fills these fields from the vendor layout JSON, and description is read from the key
 * productDesc. price is a nullable Double, so a missing price stays null rather than becoming 0,
 * while a missing productId keeps 0.
 */
package com.app.foodmandu.model.restaurant

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A product shown in a vendor page layout (items of RestaurantLayout), with the keys of the menu
 * items.
 */
class FoodRes {
    @SerializedName("productId")
    @Expose
    var productId: Int = 0

    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("productDesc")
    @Expose
    var description: String? = null

    @SerializedName("ProductGridImage")
    @Expose
    var productGridImage: String? = null

    @SerializedName("price")
    @Expose
    var price: Double? = null
}
