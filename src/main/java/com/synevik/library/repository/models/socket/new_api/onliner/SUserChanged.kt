/*
 * Gson fills these fields from a user-presence payload, and the members below expose derived views
 * of them. online reads false when absent. blocked is nullable, so an event that leaves the block
 * state alone can be told apart from one that unblocks.
 */
package com.synevik.library.repository.models.socket.new_api.onliner

import com.google.gson.annotations.SerializedName
import com.synevik.library.repository.models.socket.TypingUser

/**
 * Payload of agent[d].changed (presence of an agent) and customer[d][u].changed / .logout (the
 * customer; blocked is present only when the block state changed).
 */
data class SUserChanged(
    @SerializedName("id") val userId: Int = 0,
    @SerializedName("type") val type: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("avatar") val avatar: String? = null,
    @SerializedName("online") val online: Boolean = false,
    @SerializedName("blocked") val blocked: Boolean? = null
) {
    val isOnline: Boolean
        get() = online

    /**
     * Builds a new TypingUser on every read. A missing name becomes an empty string, because
     * TypingUser.name is non-null.
     */
    val user: TypingUser
        get() = TypingUser(userId, type, name.orEmpty(), avatar)

    /** The customer's block state. */
    fun c(): Boolean = blocked == true

    /** Whether the event carries a block state. */
    fun d(): Boolean = blocked != null
}
