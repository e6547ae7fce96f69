/*
 * Gson models of a pre-chat form: the form's on/off switch and its field list. Each field keeps
 * its raw key, label, type, purpose, required flag and order, which PreChatDataListMapper turns
 * into form rows.
 */
package com.synevik.library.repository.models.remote.application.prechat

import com.google.gson.annotations.SerializedName

/** The online or the offline pre-chat form of the application. */
data class NPreChatSettings(
    @SerializedName("enabled") private val enabled: Boolean = false,
    @SerializedName("fields") private val settings: List<NPreChatField>? = null
) {
    /**
     * Missing keys leave the form disabled, and getSettings returns null when the field list is
     * absent.
     */
    fun isEnabled(): Boolean = enabled

    fun getSettings(): List<NPreChatField>? = settings
}

/**
 * One field of the form. type: title, input, button, department_picker or gdpr_checkbox;
 * purpose: name, email, company, phone, department or empty.
 */
data class NPreChatField(
    @SerializedName("key") val key: String = "",
    @SerializedName("label") val label: String? = null,
    @SerializedName("type") val type: String? = null,
    @SerializedName("purpose") val purpose: String? = null,
    @SerializedName("required") val required: Boolean = false,
    @SerializedName("sort_order") val sortOrder: Int? = null
)
