/*
 * Pairs a PresenceState with either a count of typers or one typing user. Each constructor sets
 * only its own fields, so the others stay at count 0, user null and state OFFLINE.
 */
package com.synevik.library.chat2

import com.synevik.library.repository.models.socket.TypingUser

internal class TypingStatus() {

    var typingCount: Int = 0
        private set

    var state: PresenceState = PresenceState.OFFLINE
        private set

    var typingUser: TypingUser? = null
        private set

    constructor(state: PresenceState) : this() {
        this.state = state
    }

    constructor(state: PresenceState, typingCount: Int) : this() {
        this.state = state
        this.typingCount = typingCount
    }

    constructor(state: PresenceState, typingUser: TypingUser) : this() {
        this.state = state
        this.typingUser = typingUser
    }
}
