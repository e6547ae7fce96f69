/*
 * Gson-read immutable holder of a count, a text and its colour. Any key absent from the JSON is
 * left null.
 */
package com.app.foodmandu.model

import com.google.gson.annotations.SerializedName

class ServingRestaurant (
        @SerializedName("servingRestaurantCount")
        val servingRestaurantCount: Int?,
        @SerializedName("servingRestaurantText")
        val servingRestaurantText: String?,
        @SerializedName("servingRestaurantTextColor")
        val servingRestaurantTextColor: String? )
