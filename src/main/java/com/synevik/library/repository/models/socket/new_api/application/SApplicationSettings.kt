package com.synevik.library.repository.models.socket.new_api.application

import com.google.gson.annotations.SerializedName

/**
 * Payload of application[d][android][a].changed, keyed like the application attributes of
 * getApplication; absent fields are null and leave the current setting as it is.
 */
data class SApplicationSettings(
    @SerializedName("display_name") val appName: String? = null,
    @SerializedName("allow_file_attachment") val allowAttachments: Boolean? = null,
    @SerializedName("waiting_message") val waitingMessageAllowed: Boolean? = null,
    @SerializedName("white_label") val hideBranding: Boolean? = null,
    @SerializedName("disable_end_chat_option") val connectionPopupEnabled: Boolean? = null
)
