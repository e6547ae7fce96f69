/*
 * Describes one question by id, title, type, value, default value and an options string.
 */
package com.app.foodmandu.model.response.appInfo

import com.google.gson.annotations.SerializedName

/**
 * The value is typed Any?, so Gson fills it with whatever JSON type arrives, such as a string,
 * number, list or map.
 */
data class QuestionariesItem(
        @SerializedName("id")
        val id: Int? = null,
        @SerializedName("title")
        val title: String = "",
        @SerializedName("type")
        val type: String? = "",
        @SerializedName("value")
        val value: Any? = "",
        @SerializedName("default_value")
        val defaultValue: String? = "",
        @SerializedName("options")
        val options: String? = ""
)
