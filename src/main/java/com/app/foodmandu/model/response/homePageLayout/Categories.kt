/*
 * Describes one home-page category parsed by Gson: flags, icons, display order, placement names,
 * vendor ids and loosely typed extras.
 */
package com.app.foodmandu.model.response.homePageLayout

import com.google.gson.annotations.SerializedName

/**
 * All properties are nullable and default to null; Gson decodes the Any-typed fields into generic
 * maps, lists or primitives.
 */
data class Categories(
    @SerializedName("featured")
    val featured: Boolean? = null,
    @SerializedName("menuIcon")
    val menuIcon: String? = null,
    @SerializedName("icon")
    val icon: String? = null,
    @SerializedName("displayOrder")
    val displayOrder: Int? = null,
    @SerializedName("placements")
    val placements: List<String>? = null,
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("sliders")
    val sliders: List<Any>? = null,
    @SerializedName("VendorsJSON")
    val vendorsJSON: Any? = null,
    @SerializedName("vendors")
    val vendors: List<Int>? = null,
    @SerializedName("PlacementJSON")
    val placementJSON: Any? = null
)
