package com.synevik.library.repository.models.socket

import com.google.gson.annotations.SerializedName

/** Who is typing (or whose presence changed): an agent or a customer. */
data class TypingUser(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("type") val type: String? = null,
    @SerializedName("name") val name: String = "",
    @SerializedName("avatar") val avatar: String? = null
)
