/*
 * Declares the chat session state the screens share: GDPR model, screen mode, title, availability
 * flags, two form-field lists for online and offline chat, and a registry of agents keyed by
 * integer id.
 */
package com.synevik.library.chatstate

import com.synevik.library.chat2.ChatParticipant
import com.synevik.library.form.FormField
import com.synevik.library.repository.models.remote.application.prechat.GdprModel
import com.synevik.library.ui.screens.main.MainViewModel

internal interface ApiService {
    var gdprModel: GdprModel?

    var chatType: MainViewModel.ScreenMode

    var isOrganizationOnline: Boolean
    var isChatAllowed: Boolean
    var isWaitingMessageAllowed: Boolean
    var isCustomerHaveChats: Boolean
    var userIsBlocked: Boolean
    var isResolveButtonAllowed: Boolean
    var isAgentAvailable: Boolean
    var isOfflineFormEnabled: Boolean

    var title: String

    var messages: List<FormField>
    var offlineMessages: List<FormField>

    /**
     * Read-only here; agents enter only through addAgents.
     */
    val agentList: List<ChatParticipant>

    /**
     * Cannot be assigned through this interface, so an implementation derives it from the other
     * state.
     */
    val visibleMessages: List<FormField>

    fun getAgent(agentId: Int): ChatParticipant?

    fun addAgents(agents: Map<Int, ChatParticipant>)

    fun clearOfflineMessages()

    fun clearMessages()

    fun reset()
}
