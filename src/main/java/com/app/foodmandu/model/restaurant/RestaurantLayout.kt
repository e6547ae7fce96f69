/*
 * Gson model for one restaurant layout section: its layout, title, tagline and FoodRes items, each
 * defaulting to an empty value.
 */
package com.app.foodmandu.model.restaurant

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RestaurantLayout {
    @SerializedName("layout")
    @Expose
    var layout: String? = ""

    @SerializedName("title")
    @Expose
    var title: String? = ""

    /**
     * The JSON key subtitle1 fills tagline.
     */
    @SerializedName("subtitle1")
    @Expose
    var tagline: String? = ""

    @SerializedName("items")
    @Expose
    var items: List<FoodRes> = ArrayList()
}
