/*
 * Holds the GDPR checkbox settings of the pre-chat forms. Both flags default to off and the link
 * defaults to null.
 */
package com.synevik.library.repository.models.remote.application.prechat

/**
 * Whether the pre-chat form asks for GDPR acceptance, separately for the online and the offline
 * form, and the policy the checkbox links to.
 */
data class GdprModel(
    val gdprAcceptance: Boolean = false,
    val gdprAcceptanceOffline: Boolean = false,
    val gdprPolicyLink: String? = null
) {
    /**
     * Picks the flag of the form being shown, e.g. isOnline false reads gdprAcceptanceOffline.
     */
    fun getEnabledState(isOnline: Boolean): Boolean =
        if (isOnline) gdprAcceptance else gdprAcceptanceOffline

    fun getUrl(): String? = gdprPolicyLink
}
