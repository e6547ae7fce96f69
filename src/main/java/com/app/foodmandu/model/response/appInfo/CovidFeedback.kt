/*
 * Pairs a title with a list of questionnaire sections, read from the JSON keys named in the
 * annotations.
 */
package com.app.foodmandu.model.response.appInfo

import com.google.gson.annotations.SerializedName

data class CovidFeedback(
    @SerializedName("title")
    val title: String? = "",
    @SerializedName("questionaries")
    val questionaries: List<Questionaries>? = null
)
