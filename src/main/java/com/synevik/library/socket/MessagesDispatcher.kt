/*
 * Reads the listener map through the supplied function on every dispatch, so each call sees the
 * current registrations.
 */
package com.synevik.library.socket

import com.synevik.library.repository.models.socket.new_api.MessageSocketEdit
import java.lang.ref.WeakReference

/**
 * Hands a message edit that names its target to that one listener only; listeners are keyed by
 * their class name in SocketRepository.
 */
internal class MessagesDispatcher(
    private val getListeners: () -> MutableMap<String, WeakReference<SocketRepository.SocketListener>>
) {
    /**
     * Null data returns at once. An unknown or null target, or a listener already
     * garbage-collected, yields null, and no listener is called.
     */
    fun dispatch(target: String?, data: MessageSocketEdit?) {
        val edit = data ?: return
        getListeners()[target]?.get()?.onMessageEdited(edit)
    }
}
