package com.synevik.library.repository.models.socket.new_api

import com.google.gson.annotations.SerializedName

/**
 * Payload of organization[d].chat_enabled.changed and organization[d].team_online.changed: the
 * new value of the flag.
 */
data class SSettings(
    @SerializedName("value") val organizationOnline: Boolean = false
)
