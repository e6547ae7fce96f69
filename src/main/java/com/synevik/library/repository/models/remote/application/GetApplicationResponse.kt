/*
 * Maps the application lookup response with Gson, keeping every top-level field nullable. The
 * helper methods read the nested `applicationData?.attributes` and turn missing data into fixed
 * fallbacks, some of which differ from the attribute class's own defaults.
 */
package com.synevik.library.repository.models.remote.application

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.synevik.library.repository.models.remote.application.prechat.GdprModel
import com.synevik.library.repository.models.remote.application.prechat.NPreChatSettings

internal class GetApplicationResponse {

    @SerializedName("is_team_online")
    @Expose
    var isTeamOnline: Boolean? = null

    @SerializedName("is_mobile")
    @Expose
    var isMobile: Boolean? = null

    @SerializedName("is_chat_visible")
    @Expose
    var isChatVisible: Boolean? = null

    @SerializedName("agents")
    @Expose
    var agents: Agents? = null

    @SerializedName("data")
    @Expose
    var applicationData: ApplicationData? = null

    /**
     * Typed `Any?`, so Gson fills it with generic maps, lists or primitives, whatever the JSON
     * shape.
     */
    @SerializedName("operating_hours")
    @Expose
    var operatingHours: Any? = null

    @SerializedName("included")
    @Expose
    var included: List<Any>? = null

    /**
     * The fallback `true` applies only when data or attributes is absent; parsed attributes
     * without the key give `false`.
     */
    fun isWaitingMessageEnabled(): Boolean {
        return applicationData?.attributes?.isWaitingMessageEnabled ?: true
    }

    /**
     * Inverts "white_label": `brandingDisabled` `true` returns `false`, and missing attributes
     * return `true`.
     */
    fun isBrandingEnabled(): Boolean {
        return applicationData?.attributes?.brandingDisabled?.not() ?: true
    }

    fun isRatingRequestEnabled(): Boolean {
        return true
    }

    fun getChatType(): Int =
        applicationData?.attributes?.tabsOption ?: 1

    /**
     * Unlike the other toggles, missing attributes give `false` here.
     */
    fun isEndChatEnabled(): Boolean {
        return applicationData?.attributes?.isEndChatDisabled?.not() ?: false
    }

    fun isAttachmentsEnabled(): Boolean {
        return applicationData?.attributes?.allowFileAttachment ?: true
    }

    /**
     * If the map is null or lacks the chosen key, a default `NPreChatSettings` is returned. For
     * example, `isOnline` `false` with only an "online" entry returns `NPreChatSettings()`.
     */
    fun getCurrentPreChatSettings(
        isOnline: Boolean,
    ): NPreChatSettings {
        return applicationData?.attributes?.preChatData?.let {
            if (isOnline) {
                it["online"]
            } else {
                it["offline"]
            }
        } ?: NPreChatSettings()
    }

    /**
     * Missing attributes make both acceptance flags `true`, while the policy link stays null.
     */
    fun getGdprModel(): GdprModel {
        return GdprModel(
            gdprAcceptance = applicationData?.attributes?.gdprAcceptance ?: true,
            gdprAcceptanceOffline = applicationData?.attributes?.gdprAcceptanceOffline ?: true,
            gdprPolicyLink = applicationData?.attributes?.gdprPolicyLink
        )
    }

}
