/*
 * Holds the top-level home-page layout payload, grouping category, layout and vendor lists; any
 * list absent from JSON stays null.
 */
package com.app.foodmandu.model.response.homePageLayout

import com.google.gson.annotations.SerializedName

data class HomePageLayoutResponse(
    @SerializedName("categories")
    val categories: List<Categories>? = null,
    @SerializedName("layouts")
    val layouts: List<Layouts>? = null,
    @SerializedName("vendors")
    val vendors: List<Vendors>? = null
)
