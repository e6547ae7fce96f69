/*
 * Carries a notice id, its text and an okTitle string, each nullable with an empty default.
 */
package com.app.foodmandu.model.response.appInfo

import com.google.gson.annotations.SerializedName

data class Notice(
        @SerializedName("noticeId")
        val noticeId: String? = "",
        @SerializedName("notice")
        val notice: String? = "",
        @SerializedName("okTitle")
        val okTitle: String? = ""
)
