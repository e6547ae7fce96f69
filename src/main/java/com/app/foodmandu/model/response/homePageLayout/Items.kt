/*
 * Gson model for one entry inside a home page layout. Every property is nullable with a null
 * default, so keys missing from the JSON stay null and readers must null-check each one.
 */
package com.app.foodmandu.model.response.homePageLayout

import com.google.gson.annotations.SerializedName

/**
 * The JSON keys are case-sensitive and mixed in style ("LinkJSON", "ParentLayoutItemId",
 * "LayoutItemId"), so the key string in each annotation must be kept exactly when renaming a
 * property. Fields typed Any, and the entries of the nested items list, are not bound to a model
 * class: Gson fills them with generic maps, lists, strings or doubles.
 */
data class Items(
    @SerializedName("subtitle2")
    val subtitle2: String? = null,
    @SerializedName("image")
    val image: String? = null,
    @SerializedName("LinkJSON")
    val linkJSON: Any? = null,
    @SerializedName("subtitle3")
    val subtitle3: String? = null,
    @SerializedName("featured")
    val featured: Boolean? = null,
    @SerializedName("subtitle1")
    val subtitle1: String? = null,
    @SerializedName("displayOrder")
    val displayOrder: Int? = null,
    @SerializedName("link")
    val link: Link? = null,
    @SerializedName("extraInfo1")
    val extraInfo1: String? = null,
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("layoutId")
    val layoutId: Int? = null,
    @SerializedName("extraInfo2")
    val extraInfo2: String? = null,
    @SerializedName("ParentLayoutItemId")
    val parentLayoutItemId: Int? = null,
    @SerializedName("logo")
    val logo: String? = null,
    @SerializedName("items")
    val items: List<Any>? = null,
    @SerializedName("LayoutItemId")
    val layoutItemId: Int? = null
)
