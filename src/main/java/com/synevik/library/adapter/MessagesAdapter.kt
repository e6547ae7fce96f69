/*
 * Backs a RecyclerView of chat messages held in data, which updateMessages keeps newest first,
 * with an optional loading row after the last message. Most mutations work on a copy of data, swap
 * affected neighbours for copies whose group position is reset, then diff the copy against data
 * and dispatch the result. Binding derives each message's group position and date-header flag from
 * its neighbours and writes them onto the stored message, where getMessageBottomMargin later reads
 * the group position.
 */
package com.synevik.library.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.synevik.library.decoration.spacing.MessageSpacing
import com.synevik.library.holders.ProgressHolder as LoadingViewHolder
import com.synevik.library.holders.DateViewHolder as SystemMessageViewHolder
import com.synevik.library.messageholders.AttachableViewHolder
import com.synevik.library.holders2.BaseMessageViewHolder as MessageViewHolder
import com.synevik.library.message.ChatMessage
import com.synevik.library.message.GroupPosition
import com.synevik.library.message.MessageType
import com.synevik.library.diff.MessageDiffCallback as MessagesListDiffUtilCallback
import com.synevik.library.util.dpToPx
import com.synevik.library.util.isSameDay

internal class MessagesAdapter(
    private val parent: ViewGroup,
    private val showAvatar: Boolean,
    private val chatViewHolderFactory: ChatMessagesPool
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    MessageSpacing {

    /**
     * Adapter position n maps to data[n]; the loading row, when shown, sits at data.size.
     */
    val data = mutableListOf<ChatMessage>()

    private var loading: Boolean = false

    var selectedId: Int? = null

    // Newest messages first
    private class MessageDateComparator<T> : Comparator<T> {
        /**
         * Passing o2 before o1 reverses the order; compareValues ranks null below any value, so a
         * message without createdAt sorts after all dated ones.
         */
        override fun compare(o1: T, o2: T) = compareValues(
            (o2 as ChatMessage).createdAt,
            (o1 as ChatMessage).createdAt
        )
    }

    /**
     * Each message whose id is listed is replaced by a new ChatMessage built from it and marked
     * read, so the stored objects stay as the diff's old side; ids that match nothing are ignored.
     */
    fun markMessagesAsRead(messagesIds: List<Int>) {
        val messagesCopy = ArrayList(data)
        var i = 0
        while (i < messagesCopy.size) {
            val currentMessage = messagesCopy[i]

            if (messagesIds.contains(currentMessage.id)) {
                messagesCopy.removeAt(i)
                messagesCopy.add(i, ChatMessage(currentMessage).apply { isRead = true })
            }

            i++
        }

        updateMessages(messagesCopy)
    }

    /**
     * Only position 0 gets a header margin: 28 dp with avatars shown, 10 dp without, 0 everywhere
     * else.
     */
    override fun getDateHeaderMargin(position: Int) =
        if (showAvatar && position == 0) parent.context.dpToPx(28)
        else if (!showAvatar && position == 0) parent.context.dpToPx(10)
        else 0

    /**
     * Reads recipientType as last written by onBindViewHolder: MIDDLE and LAST get 3 dp, other
     * messages 10 dp, and loading, system or absent items 0.
     */
    override fun getMessageBottomMargin(position: Int): Int {
        val message = try {
            getMessage(position)
        } catch (ex: Exception) {
            null
        }
        return when {
            message == null -> 0
            message.origin == MessageType.LOADING -> 0
            message.origin == MessageType.SYSTEM -> 0
            message.recipientType == GroupPosition.MIDDLE || message.recipientType == GroupPosition.LAST ->
                parent.context.dpToPx(3)
            else -> parent.context.dpToPx(10)
        }
    }

    override fun getItemCount(): Int = data.size + if (loading) 1 else 0

    override fun getItemViewType(position: Int): Int = if (loading && position == itemCount - 1) MessageType.LOADING.viewType
    else getMessage(position)?.origin?.viewType ?: MessageType.NONE.viewType

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is LoadingViewHolder) {
            val currentMessage = getMessage(position) ?: return
            if (holder is SystemMessageViewHolder) {
                holder.bind(currentMessage)
                return
            }

            // Neighbours come from getOrNull and are null past either end, where isSameGroup
            // returns false; at position 0 prevMessage is null, so a message grouped with position
            // 1 ends up LAST.
            val nextMessage = getMessage(position + 1)
            val prevMessage = getMessage(position - 1)
            // With newest-first order the next position holds the older message, so the header
            // flag depends on whether that older message falls on another day per isSameDay.
            val hasDate = !isSameDay(currentMessage.createdAt, nextMessage?.createdAt)
            val hasGroup = isSameGroup(currentMessage, nextMessage)
            val messageGroupedByPrev = isSameGroup(prevMessage, currentMessage)
            val groupPosition = when {
                !hasGroup && !messageGroupedByPrev -> GroupPosition.SINGLE
                !hasGroup && messageGroupedByPrev -> GroupPosition.FIRST
                hasGroup && messageGroupedByPrev -> GroupPosition.MIDDLE
                hasGroup && !messageGroupedByPrev -> GroupPosition.LAST
                else -> GroupPosition.SINGLE
            }
            // Both results are written onto the stored message itself, and pending carries the
            // date-header flag.
            currentMessage.recipientType = groupPosition
            currentMessage.pending = hasDate
            (holder as? MessageViewHolder)?.let {
                it.selectedId = selectedId
                it.bind(
                    currentMessage,
                    hasDate,
                    groupPosition
                )
            }
        } else {
            holder.applyProgressColor()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return chatViewHolderFactory.onCreateViewHolder(parent, viewType)
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        (holder as? AttachableViewHolder)?.onAttached()
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        (holder as? AttachableViewHolder)?.onDetached()
    }

    /**
     * Appends without sorting; the diff is computed first, and afterwards the first appended item,
     * at index startSize, is swapped for a reset copy.
     */
    fun setMessages(data: List<ChatMessage>) {
        val diff = DiffUtil.calculateDiff(
            MessagesListDiffUtilCallback(this.data, this.data + data)
        )

        val copy = ArrayList(this.data)
        val startSize = copy.size
        copy.addAll(data)
        replaceWithCopyAt(startSize, copy)
        this.data.clear()
        this.data.addAll(copy)
        diff.dispatchUpdatesTo(this)
    }

    /**
     * After removal the items at index and index - 1 are the former neighbours, so both get reset
     * copies before updateMessages; removing index 0 gives -1, which replaceWithCopyAt ignores.
     */
    fun removeMessage(message: ChatMessage) {
        val index = indexOfMessage(message, data)
        if (index < 0 || index >= itemCount) return

        data.removeAt(index)
        notifyItemRemoved(index)

        val copy = ArrayList(data)
        replaceWithCopyAt(index, copy)
        replaceWithCopyAt(index - 1, copy)
        updateMessages(copy)
    }

    /**
     * The loading flag is left as is, so a shown progress row moves to position 0.
     */
    fun clearMessages() {
        val msgQuantity = data.size
        data.clear()
        notifyItemRangeRemoved(0, msgQuantity)
    }

    private fun updateMessages(newList: List<ChatMessage>) {
        val sortedList = newList.sortedWith(MessageDateComparator())
        val diff = DiffUtil.calculateDiff(MessagesListDiffUtilCallback(data, sortedList))
        data.clear()
        // The diff is computed against the list sorted newest first, the same order data is
        // stored in, so the dispatched updates agree with the stored order.
        data.addAll(sortedList)
        diff.dispatchUpdatesTo(this)
    }

    private fun getMessage(position: Int) = data.getOrNull(position)

    /**
     * Indexes found in data are applied to copy, which works because merges and resets replace
     * items in place without shifting them; the older neighbour at index + 1 gets a reset copy.
     */
    fun mergeMessages(messages: List<ChatMessage>) {
        val copy = ArrayList(data)
        val messagesToAppend = mutableListOf<ChatMessage>()
        messages.forEach { newMessage ->
            val index = indexOfMessage(newMessage, data)
            // A message not already present is collected and all such messages are prepended at
            // once; the in-place merges in the copy are applied first, so prependMessages starts
            // from data that already holds them.
            if (index < 0 || index >= itemCount) {
                messagesToAppend.add(newMessage)
            } else {
                val oldMessage = copy[index]
                copy[index] = oldMessage.mergeWith(newMessage)
                replaceWithCopyAt(index + 1, copy)
            }
        }
        updateMessages(copy)
        if (messagesToAppend.isNotEmpty()) prependMessages(messagesToAppend)
    }

    /**
     * Returns the id of the newest message under the stored order, or -1 when data is empty.
     */
    fun getFirstMessageId(): Int = data.getOrNull(0)?.id ?: -1

    /**
     * The progress row is inserted or removed at data.size, right after the last message.
     */
    fun setLoading(isLoading: Boolean) {
        val currentIsLoading = loading
        if (currentIsLoading != isLoading) {
            loading = isLoading
            if (currentIsLoading) {
                notifyItemRemoved(data.size)
            } else {
                notifyItemInserted(data.size)
            }
        } else {
            if (isLoading && currentIsLoading != isLoading) {
                notifyItemChanged(itemCount - 1)
            }
        }
    }

    /**
     * New messages go in front, the item at index 1 is reset, and updateMessages then moves every
     * item to its date-sorted place.
     */
    private fun prependMessages(newMessages: List<ChatMessage>) {
        val copy = ArrayList(data)
        copy.addAll(0 , newMessages)
        replaceWithCopyAt(1, copy)
        updateMessages(copy)
    }

    // Replaces the item with a copy whose group position is reset
    private fun replaceWithCopyAt(index: Int, list: ArrayList<ChatMessage>) {
        // Does nothing when index is outside the list, so callers may pass -1 or the size.
        list.getOrNull(index)?.let {
            val copy = ChatMessage(it).apply {
                recipientType = GroupPosition.NONE
            }
            list.removeAt(index)
            list.add(index, copy)
        }
    }

    /**
     * Two messages group only when both exist and share isTech, agentId, role and calendar day.
     */
    private fun isSameGroup(first: ChatMessage?, second: ChatMessage?): Boolean {
        if (first == null) return false
        if (second == null) return false
        return first.isTech == second.isTech
                && first.agentId == second.agentId
                && first.role == second.role
                && isSameDay(first.createdAt, second.createdAt)
    }

    // Matches by a non-zero id, or else by a non-blank chatId
    private fun indexOfMessage(message: ChatMessage, list: List<ChatMessage>): Int {
        // Returns the first match from position 0, or -1; a message with id 0 and a blank chatId
        // never matches.
        list.forEachIndexed { index, current ->
            if ((current.id != 0 && current.id == message.id) ||
                (current.chatId.isNotBlank() && current.chatId == message.chatId)
            ) return index
        }
        return -1
    }
}
