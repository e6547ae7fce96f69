package com.synevik.library.repository.models.remote.chats.chat_list_item

import com.google.gson.annotations.SerializedName

/** The customer of a chat. */
data class NCustomer(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("device") val deviceId: Int = 0,
    @SerializedName("name") val name: String? = null,
    @SerializedName("generatedName") val generatedName: String = "",
    @SerializedName("email") val email: String? = null,
    @SerializedName("countryCode") val countryCode: String? = null,
    @SerializedName("country") val country: String? = null,
    @SerializedName("city") val city: String? = null,
    @SerializedName("color") val color: String? = null,
    @SerializedName("unsubscribed") val isUnsubscribed: Boolean = false,
    @SerializedName("blocked") val isBlocked: Boolean = false,
    @SerializedName("online") val online: Boolean? = null
)
