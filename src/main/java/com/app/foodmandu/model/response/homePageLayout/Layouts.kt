/*
 * Gson model for one home page section, whose typed items list is decoded into Items entries.
 */
package com.app.foodmandu.model.response.homePageLayout

import com.google.gson.annotations.SerializedName

/**
 * All properties default to null for absent keys. Fields declared as Any, such as sliders or
 * webdisplayorder, hold whatever raw JSON shape arrives, so callers must check types before
 * casting.
 */
data class Layouts(
    @SerializedName("displayOrder")
    val displayOrder: Int? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("layoutId")
    val layoutId: Int? = null,
    @SerializedName("webdisplayorder")
    val webdisplayorder: Any? = null,
    @SerializedName("layout")
    val layout: String? = null,
    @SerializedName("seeMore")
    val seeMore: SeeMore? = null,
    @SerializedName("SeeMoreJSON")
    val seeMoreJSON: Any? = null,
    @SerializedName("tagline")
    val tagline: String? = null,
    @SerializedName("SliderLinkJSON")
    val sliderLinkJSON: Any? = null,
    @SerializedName("allowwebdisplay")
    val allowwebdisplay: Any? = null,
    @SerializedName("sliders")
    val sliders: Any? = null,
    @SerializedName("items")
    val items: List<Items>? = null,
    @SerializedName("ratio")
    val ratio: String? = null
)
