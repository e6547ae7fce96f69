/*
 * Describes one application's settings as Gson reads them from the remote JSON, with each field
 * bound to its snake_case key through `@SerializedName`. Every constructor parameter has a
 * default, so Kotlin also emits a no-argument constructor, and keys missing from the JSON keep
 * these defaults. The response wrapper reads these fields through its helper methods.
 */
package com.synevik.library.repository.models.remote.application

import com.google.gson.annotations.SerializedName
import com.synevik.library.repository.models.remote.application.prechat.NPreChatSettings

/**
 * `brandingDisabled` is bound to "white_label". `preChatData` maps profile names to pre-chat
 * settings, and the response wrapper looks up the "online" and "offline" entries.
 */
internal data class AppAttributes(
    @SerializedName("allow_file_attachment")
    val allowFileAttachment: Boolean = false,
    @SerializedName("api_code")
    val apiCode: String = "",
    @SerializedName("api_instruction")
    val apiInstruction: String = "",
    @SerializedName("api_instruction_subject")
    val apiInstructionSubject: String = "",
    @SerializedName("display_name")
    val displayName: String = "",
    @SerializedName("gcm_api_key")
    val gcmApiKey: String = "",
    @SerializedName("tabs_option")
    val tabsOption: Int = 1,
    @SerializedName("icon")
    val icon: String? = null,
    @SerializedName("is_active")
    val isActive: Boolean = false,
    @SerializedName("name")
    val name: String = "",
    @SerializedName("platform")
    val platform: String = "",
    @SerializedName("secret")
    val secret: String = "",
    @SerializedName("sound_disabled")
    val soundDisabled: Boolean = false,
    @SerializedName("white_label")
    val brandingDisabled: Boolean = false,
    @SerializedName("gdpr_acceptance")
    val gdprAcceptance: Boolean = false,
    @SerializedName("gdpr_acceptance_offline")
    val gdprAcceptanceOffline: Boolean = false,
    @SerializedName("gdpr_policy_link")
    val gdprPolicyLink: String? = null,
    @SerializedName("disable_end_chat_option")
    val isEndChatDisabled: Boolean = false,
    @SerializedName("waiting_message")
    val isWaitingMessageEnabled: Boolean = false,
    @SerializedName("chat_customer_profile")
    val preChatData: Map<String, NPreChatSettings>? = null,
)
