/*
 * Keeps repository state in step with socket and message-sender events. The instance registers
 * itself with both sources as soon as it is built and unregisters in onCleared, so it keeps
 * getting callbacks until it is cleared. Only two events get their own handling here: a chat
 * update marks the customer as having chats, and synced settings copy the organization's online
 * flag into the repository. Every other override just runs the default from the interface that
 * declares it.
 */
package com.synevik.library.chats2

import android.content.Context
import com.synevik.library.base.BaseChatPresenter
import com.synevik.library.history.ChatHistoryItem
import com.synevik.library.messagesender.MessagesSender
import com.synevik.library.repository.Repository
import com.synevik.library.repository.models.remote.chats.chat_list_item.NChatData
import com.synevik.library.repository.models.remote.messages.NMessage
import com.synevik.library.repository.models.socket.TypingUser
import com.synevik.library.repository.models.socket.new_api.MessageSocketEdit
import com.synevik.library.repository.models.socket.new_api.MessagesSocketDeleted
import com.synevik.library.repository.models.socket.new_api.SSettings
import com.synevik.library.repository.models.socket.new_api.SUnreadChatsCount
import com.synevik.library.repository.models.socket.new_api.SUnreadMessagesCount
import com.synevik.library.repository.models.socket.new_api.application.SApplicationSettings
import com.synevik.library.repository.models.socket.new_api.onliner.SUserChanged
import com.synevik.library.socket.SocketRepository

internal class NotificationViewModel(
    context: Context,
    repository: Repository,
    private val messagesSender: MessagesSender
) : BaseChatPresenter(context, repository), SocketRepository.SocketListener, MessagesSender.MessagesListener {

    /**
     * Both registrations pass this, and onCleared has to remove the same object from the same two
     * sources to fully detach.
     */
    init {
        messagesSender.addListener(this)
        repository.socketRepository.addListener(this)
    }

    /**
     * Calls super first, then detaches; without the removals the sender and the socket repository
     * would still hold this cleared instance and keep delivering events to it.
     */
    override fun onCleared() {
        super.onCleared()
        messagesSender.removeListener(this)
        repository.socketRepository.removeListener(this)
    }

    /**
     * The super<...> qualifier picks which interface's default runs, since an unqualified super is
     * ambiguous when more than one supertype declares the member.
     */
    override fun onMessageSent(message: NMessage?) {
        super<MessagesSender.MessagesListener>.onMessageSent(message)
    }

    override fun onError(error: String) {
        super<MessagesSender.MessagesListener>.onError(error)
    }

    /**
     * Sets the have-chats flag to true on every update whatever chatData holds, and no callback in
     * this class sets it back.
     */
    override fun onChatUpdated(chatData: NChatData) {
        repository.setCustomerHaveChats(true)
    }

    override fun onChatRemoved(data: NChatData) {
        super<SocketRepository.SocketListener>.onChatRemoved(data)
    }

    override fun onMessageAdded(message: NMessage) {
        super<SocketRepository.SocketListener>.onMessageAdded(message)
    }

    /**
     * This one comes from the message sender, not the socket, so it defers to MessagesListener's
     * default.
     */
    override fun onMessagesChanged(messages: List<ChatHistoryItem>) {
        super<MessagesSender.MessagesListener>.onMessagesChanged(messages)
    }

    override fun onReset() {
        super<SocketRepository.SocketListener>.onReset()
    }

    override fun onTypingUser(typingUser: TypingUser) {
        super<SocketRepository.SocketListener>.onTypingUser(typingUser)
    }

    override fun onMessagesRead(number: Int, messageIds: List<Int>) {
        super<SocketRepository.SocketListener>.onMessagesRead(number, messageIds)
    }

    /**
     * Only the synced snapshot writes the online flag here; onSettingsChanged below just runs the
     * interface default.
     */
    override fun onSettingsSynced(settings: SSettings) {
        repository.setOrganizationOnline(settings.organizationOnline)
    }

    override fun onUnreadMessagesCount(messagesCount: SUnreadMessagesCount) {
        super<SocketRepository.SocketListener>.onUnreadMessagesCount(messagesCount)
    }

    override fun onSettingsChanged(settings: SSettings) {
        super<SocketRepository.SocketListener>.onSettingsChanged(settings)
    }

    override fun onApplicationSettingsChanged(applicationSettings: SApplicationSettings) {
        super<SocketRepository.SocketListener>.onApplicationSettingsChanged(applicationSettings)
    }

    override fun onUnreadChatsCount(count: SUnreadChatsCount) {
        super<SocketRepository.SocketListener>.onUnreadChatsCount(count)
    }

    override fun onUserChanged(user: SUserChanged) {
        super<SocketRepository.SocketListener>.onUserChanged(user)
    }

    override fun onMessagesDeleted(message: MessagesSocketDeleted) {
        super<SocketRepository.SocketListener>.onMessagesDeleted(message)
    }

    override fun onMessageEdited(message: MessageSocketEdit) {
        super<SocketRepository.SocketListener>.onMessageEdited(message)
    }
}
