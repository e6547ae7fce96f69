/*
 * One titled section of questionnaire items, and the only model here besides QuestionariesItem
 * whose title is non-null.
 */
package com.app.foodmandu.model.response.appInfo

import com.google.gson.annotations.SerializedName

data class Questionaries(
    @SerializedName("questionaries")
    val questionaries: List<QuestionariesItem>? = null,
    @SerializedName("title")
    val title: String = ""
)
