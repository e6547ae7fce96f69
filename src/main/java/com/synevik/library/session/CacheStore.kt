/*
 * Contract for the persisted session values: user, ids, chat screen, device info and last chat.
 * clearLastChat has a default body that nulls lastChat through its setter.
 */
package com.synevik.library.session

import com.synevik.library.core.models.user.HCUser

internal interface CacheStore {

    var user: HCUser?

    var userId: Int?

    var userModelId: String?

    var chatScreen: String?

    val deviceLiveInfo: Pair<Int, Boolean>

    var deviceId: Int

    var lastChat: Int?

    var isLastChatBroadcast: Boolean

    /**
     * clearAll defaults to false, so a bare clear() gets the partial variant.
     */
    fun clear(clearAll: Boolean = false)

    fun clearUserModelId()

    fun clearLastChat() {
        lastChat = null
    }
}
