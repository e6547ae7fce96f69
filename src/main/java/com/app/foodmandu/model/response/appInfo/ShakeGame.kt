/*
 * Maps a shake game's id, visibility flag, and start and end strings from JSON via Gson
 * annotations.
 */
package com.app.foodmandu.model.response.appInfo

import com.google.gson.annotations.SerializedName

data class ShakeGame (
    @SerializedName("gameId")
    val gameId: Int? = null,
    @SerializedName("show")
    val show: Boolean? = null,
    @SerializedName("start")
    val start: String? = "",
    @SerializedName("end")
    val end: String? = ""
)
