package com.synevik.library.chats

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.synevik.library.R
import com.synevik.library.binding.ItemHcChatBinding
import com.synevik.library.binding.ItemHcProgressBinding
import com.synevik.library.diff.ChatItemDiffCallback as ChatsListDiffUtilCallback
import com.synevik.library.drafts.DraftMessage
import com.synevik.library.message.ChatMessage
import com.synevik.library.messages.SystemMessageRenderer
import com.synevik.library.chat2.ChatItem
import com.synevik.library.chat2.ChatParticipant
import com.synevik.library.recycler.decoration.ListDecorations
import com.synevik.library.typing.TextStyle
import com.synevik.library.util.AttachmentHelper
import com.synevik.library.util.ContextUtils
import com.synevik.library.util.TextStyler
import com.synevik.library.util.TimeFormatSetter
import com.synevik.library.util.ViewUtils
import top.defaults.drawabletoolbox.DrawableBuilder

internal open class ChatListAdapter(
    private val context: Context,
    private val themeModel: ThemeModel,
    private val listener: ChatListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ListDecorations {

    private var showProgress: Boolean = false
    private val chats = mutableListOf<ChatItem>()
    // blocks repeated chat clicks until hideRunnable runs
    private var hiding = false
    private val handler = Handler(Looper.getMainLooper())
    private val hideRunnable = object : Runnable {
        override fun run() {
            hiding = false
            handler.removeCallbacks(this)
        }
    }

    override fun getItemViewType(position: Int): Int {
        super.getItemViewType(position)
        return if (showProgress && position == itemCount - 1) {
            R.layout.item_hc_progress
        } else {
            R.layout.item_hc_chat
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        return when (viewType) {
            R.layout.item_hc_chat -> ChatViewHolder(
                ItemHcChatBinding.inflate(inflater, parent, false)
            )
            R.layout.item_hc_progress -> ProgressViewHolder(
                ItemHcProgressBinding.inflate(inflater, parent, false)
            )
            else -> throw IllegalArgumentException("unknown view type $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            R.layout.item_hc_chat -> (holder as ChatViewHolder).bind(getChatItem(position), themeModel, listener)
            R.layout.item_hc_progress -> (holder as ProgressViewHolder).bind(themeModel)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        if (payloads.isNotEmpty()) {
            val payload = payloads.first()
            if (payload is DraftPayload) {
                val chatItem = getChatItem(position)
                chatItem?.title = payload.text

                (holder as ChatViewHolder).bindMessage(payload.text, chatItem?.lastMessage, listener)
            } else {
                val chatItem = getChatItem(position)
                (holder as ChatViewHolder).bind(chatItem, themeModel, listener)
            }
        } else {
            onBindViewHolder(holder, position)
        }
    }

    private fun getChatItem(position: Int) = chats.getOrNull(position)

    override fun getItemCount() = chats.count() + (if (showProgress) 1 else 0)

    fun setChats(data: List<ChatItem>) {
        submitList(
            (chats + data)
                .distinctBy { it.chatId }.toMutableList()
        )
    }

    private fun submitList(list: MutableList<ChatItem>) {
        listener.onCountChanged(list.size)
        if (list.size > 1) { // a single element needs no sorting
            list.sortWith(ChatComparator())
        }
        val result = DiffUtil.calculateDiff(ChatsListDiffUtilCallback(chats, list))
        result.dispatchUpdatesTo(this)
        chats.clear()
        chats.addAll(list)
    }

    fun clearChats() {
        val oldSize = chats.size
        chats.clear()
        notifyItemRangeRemoved(0, oldSize)
    }

    fun setShowProgress(needShow: Boolean) {
        val showProgressOld =  showProgress
        if (showProgressOld != needShow) {
            showProgress = needShow
            if (showProgressOld) {
                notifyItemRemoved(chats.size)
            } else {
                notifyItemInserted(chats.size)
            }
        } else if (needShow && showProgressOld != needShow) {
            notifyItemChanged(itemCount - 1)
        }
    }

    fun addChatToTop(chatItem: ChatItem) {
        val newList = chats.toMutableList()
        newList.add(0, chatItem)
        submitList(newList)
    }

    fun updateChat(chat: ChatItem) {
        var index = chats.indexOfFirst { it.chatId == chat.chatId }
        if (index < 0 || index >= itemCount) return

         val tmp = chats.toMutableList()
        tmp.removeAt(index)
        tmp.add(index, chat)
        submitList(tmp)
    }

    fun removeChat(chat: ChatItem) {
        var index = chats.indexOfFirst { it.chatId == chat.chatId }
        if (index < 0 || index >= itemCount) return

        chats.removeAt(index)
        notifyItemRemoved(index)

        val tmp = chats.toMutableList()
        submitList(tmp)
    }

    fun updateDraft(draftMessage: DraftMessage) {
        val index = chats.indexOfFirst { (it.chatId == draftMessage.chatId) }

        if (index >= 0) notifyItemChanged(index, DraftPayload(draftMessage.text))
    }

    class DraftPayload(val text: String?)

    class ThemeModel(
        val cornerRadius: Int,
        val unreadBackgroundColor: Int,
        val unreadTextColor: Int,
        val titleColor: Int,
        val messageColor: Int,
        val timeColor: Int,
        val statusColor: Int,
        val defaultAvatarColor: Int,
        val loaderColor: Int,
        val onlineColor: Int
    )

    class ProgressViewHolder(private val binding: ItemHcProgressBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(themeModel: ThemeModel) {
            binding.progressIndicator.apply {
                setIndicatorColor(themeModel.loaderColor)
                show()
            }
        }
    }

    inner class ChatViewHolder(private val binding: ItemHcChatBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: ChatItem?, themeModel: ThemeModel, listener: ChatListener) {
            item ?: return binding.root.run { visibility = View.GONE }
            binding.root.run { visibility = View.VISIBLE }

            val staffMember = listener.getUser(item.lastCommunicatedAgentId)
            binding.onlineStatus.visibility = if (item.lastCommunicatedAgentId?.let { listener.isOnline(it) } == true) View.VISIBLE else View.GONE

            with(binding) {

                fullName.text = staffMember?.displayName
                time.text = TimeFormatSetter.format(item.lastActivityAt, itemView.context)

                bindAvatar(staffMember,themeModel)
                bindUnread(themeModel.cornerRadius, item, themeModel.unreadBackgroundColor, themeModel.unreadTextColor)

                bindStatus(item)

                if (item.title.isNullOrBlank()) {
                    bindMessageText(item.lastMessage, listener)
                } else {
                    bindDraftText(item.title)
                }

                applyTheme(themeModel)

                root.setOnClickListener {
                    if (hiding) return@setOnClickListener

                    listener.onChatClick(item)

                    hiding = true
                    handler.postDelayed(hideRunnable, 300L)
                }
            }
        }

        private fun ItemHcChatBinding.bindAvatar(
            participant: ChatParticipant?,
            model: ThemeModel
        ) {
            val avatarColor = if (participant == null || participant.color == 0) model.defaultAvatarColor else participant.color
            ViewUtils.setAvatar(avatarView, participant?.avatarUrl, participant?.initials ?: "?", avatarColor, participant?.avatarDrawable)
        }

        private fun ItemHcChatBinding.applyTheme(themeModel: ThemeModel) {
            fullName.setTextColor(themeModel.titleColor)
            lastMessage.setTextColor(themeModel.messageColor)
            time.setTextColor(themeModel.timeColor)

            status.setTextColor(themeModel.statusColor)
            onlineStatus.setColors(
                Color.WHITE,
                themeModel.onlineColor,
                Color.parseColor("#5ad782")
            )
        }

        private fun ItemHcChatBinding.bindUnread(
            cornerRadius: Int,
            item: ChatItem,
            unreadBackgroundColor: Int,
            unreadTextColor: Int
        ) {
            unread.background = DrawableBuilder()
                .rectangle()
                .cornerRadius(cornerRadius)
                .solidColor(unreadBackgroundColor)
                .build()
            unread.setTextColor(unreadTextColor)

            if (item.unreadCount == 0) {
                unread.visibility = View.INVISIBLE
            } else {
                unread.visibility = View.VISIBLE
                unread.text = item.unreadCount.toString()
            }
        }

        fun bindMessage(draft: String?, message: ChatMessage?, listener: ChatListener) {
            message ?: return

            if (draft.isNullOrBlank()) {
                bindMessageText(message, listener)
            } else {
                bindDraftText(draft)
            }
        }

        private fun bindMessageText(lastMessage: ChatMessage?, listener: ChatListener) {
            binding.lastMessage.text = if (lastMessage?.isTech == true) {
                SystemMessageRenderer.renderChatEvent(
                    itemView.context,
                    lastMessage,
                    listener.currentUser?.customerId,
                    listener.getUser(lastMessage.agentId)
                ).toString()
            } else {
                val messageUrl = lastMessage?.recipients?.getOrNull(0)?.url
                TextStyler.applyStyle(
                    context,
                    TextStyle.TextStyleBuilder().build(),
                    AttachmentHelper.getAttachmentLabel(
                        context,
                        messageUrl ?: "",
                        lastMessage?.file?.resourceType
                    )
                ).toString()
            }
        }

        private fun bindDraftText(draft: String?) {
            binding.lastMessage.text = SystemMessageRenderer.renderDraft(context, draft ?: "")
        }

        private fun ItemHcChatBinding.bindStatus(item: ChatItem) {
            ViewUtils.setVisible(status, item.closed)
        }
    }

    interface ChatListener {
        val currentUser: ChatParticipant?
        fun getUser(agentId: Int?): ChatParticipant?
        fun onChatClick(chat: ChatItem)
        fun onCountChanged(count: Int)
        fun isOnline(id: Int): Boolean
    }

    class ChatComparator: Comparator<ChatItem> {
        override fun compare(old: ChatItem, new: ChatItem): Int {
            return compareValues(new.lastActivityAt, old.lastActivityAt)
        }
    }

    override fun getTopSpacing(position: Int): Int = 0
    override fun getBottomSpacing(position: Int): Int {
        return if (position == itemCount - 1) {
            ContextUtils.dpToPx(context, 80f).toInt()
        } else {
            0
        }
    }
}
