/*
 * Describes a see-more entry parsed by Gson, pairing display text and images with an optional
 * nested Link target.
 */
package com.app.foodmandu.model.response.homePageLayout

import com.google.gson.annotations.SerializedName

/**
 * Only image, icon, title and link have fixed types; the other fields accept any JSON value or
 * null.
 */
data class SeeMore(
    @SerializedName("image")
    val image: String? = null,
    @SerializedName("icon")
    val icon: String? = null,
    @SerializedName("link")
    val link: Link? = null,
    @SerializedName("action")
    val action: Any? = null,
    @SerializedName("type")
    val type: Any? = null,
    @SerializedName("keyword")
    val keyword: Any? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("categoryId")
    val categoryId: Any? = null
)
