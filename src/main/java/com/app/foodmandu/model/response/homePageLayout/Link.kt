/*
 * Holds a navigation target read from JSON by Gson, with each @SerializedName key matching its
 * property name.
 */
package com.app.foodmandu.model.response.homePageLayout

import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to null, so missing keys stay null; the Any? fields keep whatever JSON
 * type arrives, so a number such as 12 becomes the Double 12.0.
 */
data class Link(
    @SerializedName("orderId")
    val orderId: Any? = null,
    @SerializedName("action")
    val action: String? = null,
    @SerializedName("vendorId")
    val vendorId: Int? = null,
    @SerializedName("menuId")
    val menuId: Any? = null,
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("menuCategoryId")
    val menuCategoryId: Any? = null,
    @SerializedName("keyword")
    val keyword: Any? = null,
    @SerializedName("categoryId")
    val categoryId: Any? = null,
    @SerializedName("url")
    val url: Any? = null,
    @SerializedName("layoutName")
    val layoutName: Any? = null
)
