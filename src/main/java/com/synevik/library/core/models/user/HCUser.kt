/*
 * Describes the customer with Gson-named fields. The constructor is private, so apps create a user
 * through Builder, which leaves serverId 0 and blocked false. merge folds a newer description into
 * a stored one, and attributesMap exposes the non-null named fields.
 */
package com.synevik.library.core.models.user

import com.google.gson.annotations.SerializedName

/**
 * The customer as the app describes it (sent as the customer's attributes) and as the server
 * returns it (id, blocked).
 */
class HCUser private constructor(
    @SerializedName("userId")
    val userId: String?,

    @SerializedName("name")
    val name: String?,

    @SerializedName("email")
    val email: String?,

    @SerializedName("phone")
    val phone: String?,

    @SerializedName("customData")
    val customData: Map<String, Any?>?,

    @SerializedName("id")
    var serverId: Int = 0,

    @SerializedName("blocked")
    var blocked: Boolean = false
) {

    /** The named attributes by the keys pre-chat form fields use; null values left out. */
    val attributesMap: Map<String, Any?>
        get() = listOf("userId" to userId, "name" to name, "email" to email, "phone" to phone)
            .filter { it.second != null }
            .toMap()

    /**
     * This stored user updated with the given one: its non-null fields win and custom data is
     * joined. Null when the two carry different user ids (another customer).
     */
    fun merge(user: HCUser): HCUser? {
        // Returns null only when both ids are set and differ: "a" against "b" gives null, while
        // null against "b" merges and keeps "b".
        if (userId != null && user.userId != null && userId != user.userId) return null
        // On a shared key the given user's value wins: {x=1} plus {x=2, y=3} gives {x=2, y=3}; an
        // empty result becomes null.
        val mergedCustomData = (customData.orEmpty() + user.customData.orEmpty()).takeIf { it.isNotEmpty() }
        // serverId and blocked come from this stored user, never from the given one.
        return HCUser(
            user.userId ?: userId, user.name ?: name, user.email ?: email, user.phone ?: phone,
            mergedCustomData, serverId, blocked
        )
    }

    class Builder {
        private var userId: String? = null
        private var name: String? = null
        private var email: String? = null
        private var phone: String? = null
        private var customData: Map<String, Any?>? = null

        fun withUserId(userId: String?) = apply { this.userId = userId }

        fun withName(name: String?) = apply { this.name = name }

        fun withEmail(email: String?) = apply { this.email = email }

        fun withPhone(phone: String?) = apply { this.phone = phone }

        fun withCustomData(customData: Map<String, Any?>?) = apply { this.customData = customData }

        /**
         * Only the app-set fields are passed, so serverId and blocked take their defaults, 0 and
         * false.
         */
        fun build() = HCUser(userId, name, email, phone, customData)
    }
}
