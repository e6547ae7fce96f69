/*
 * Holds the chat session state in memory for the ApiService contract. Each public flag passes
 * straight through to a private Boolean, and each form-field list keeps a single mutable instance
 * that its setter and clear call refill in place. Agents live in an ArrayMap keyed by id.
 */
package com.synevik.library.chatstate

import androidx.collection.ArrayMap
import com.synevik.library.chat2.ChatParticipant
import com.synevik.library.form.FormField
import com.synevik.library.repository.models.remote.application.prechat.GdprModel
import com.synevik.library.ui.screens.main.MainViewModel

internal class TokenStoreImpl : ApiService {

    /**
     * Keyed by agent id: addAgents merges into it and getAgent reads from it, so one id holds at
     * most one participant.
     */
    private val agents = ArrayMap<Int, ChatParticipant>()

    override var gdprModel: GdprModel? = null
    /**
     * Organization online and chat allowed start true; every other flag starts false.
     */
    private var chatEnabled: Boolean = true
    private var enabled: Boolean = true
    private var connected: Boolean = false
    private var loading: Boolean = false
    private var sending: Boolean = false
    private var ready: Boolean = false
    private var agentAvailable: Boolean = false
    private var offline: Boolean = false

    override var chatType: MainViewModel.ScreenMode = MainViewModel.ScreenMode.CHAT_ONLY

    override var title: String = ""

    // The list instance is kept; only its contents are replaced
    override var messages: List<FormField> = mutableListOf()
        set(value) {
            // The cast holds because the initial value is a mutableListOf and this setter never
            // swaps the instance, so a caller keeping the old reference sees the new contents.
            field = (field as MutableList<FormField>).apply {
                clear()
                addAll(value)
            }
        }
    override var offlineMessages: List<FormField> = mutableListOf()
        set(value) {
            field = (field as MutableList<FormField>).apply {
                clear()
                addAll(value)
            }
        }

    /**
     * The public flags are plain pass-throughs to the backing fields above; no setter checks or
     * derives anything.
     */
    override var isOrganizationOnline: Boolean
        get() = chatEnabled
        set(value) {
            chatEnabled = value
        }
    override var isChatAllowed: Boolean
        get() = enabled
        set(value) {
            enabled = value
        }
    override var isWaitingMessageAllowed: Boolean
        get() = connected
        set(value) {
            connected = value
        }
    override var isCustomerHaveChats: Boolean
        get() = loading
        set(value) {
            loading = value
        }
    override var userIsBlocked: Boolean
        get() = sending
        set(value) {
            sending = value
        }
    override var isResolveButtonAllowed: Boolean
        get() = ready
        set(value) {
            ready = value
        }
    override var isAgentAvailable: Boolean
        get() = agentAvailable
        set(value) {
            agentAvailable = value
        }
    override var isOfflineFormEnabled: Boolean
        get() = offline
        set(value) {
            offline = value
        }

    /**
     * toList copies the values, so a list returned earlier does not change when addAgents runs
     * later.
     */
    override val agentList: List<ChatParticipant>
        get() = agents.values.toList()

    // Chat mode shows the regular messages, otherwise the offline ones; each only when its flag is set
    override val visibleMessages: List<FormField>
        get() {
            // For example, online with no agent available yields an empty list even when messages
            // holds fields, while offline with the form enabled yields offlineMessages whatever
            // isAgentAvailable says.
            return if (isOrganizationOnline) {
                if (!isAgentAvailable) {
                    emptyList()
                } else {
                    messages
                }
            } else {
                if (!isOfflineFormEnabled) {
                    emptyList()
                } else {
                    offlineMessages
                }
            }
        }

    /**
     * Returns null for an id that was never added.
     */
    override fun getAgent(agentId: Int): ChatParticipant? = agents[agentId]

    /**
     * putAll overwrites an entry with the same id and keeps agents missing from the argument;
     * nothing in this class removes agents.
     */
    override fun addAgents(agents: Map<Int, ChatParticipant>) {
        this.agents.putAll(agents)
    }

    /**
     * Empties the same instance the getter hands out, relying on the mutable list created at
     * construction.
     */
    override fun clearOfflineMessages() {
        (offlineMessages as MutableList).clear()
    }

    override fun clearMessages() {
        (messages as MutableList).clear()
    }

    /**
     * Clears only the customer's two flags (has chats, blocked). Messages, agents, title and the
     * other flags keep their values.
     */
    override fun reset() {
        isCustomerHaveChats = false
        userIsBlocked = false
    }
}
