/*
 * Binds a ChatMessage into the shared bubble layout that every message type uses: the date header,
 * send status, time, corner shape, avatar, author name and colours. bind stores the message and
 * derives the side and sender flags, then runs the update steps, which read those flags. The
 * message, author and side flags have private setters and are set only in bind. Subclasses supply
 * onContentClick and may override bind, getBubbleColor and setUserId. Because holders are
 * recycled, each step sets both the shown and hidden cases so nothing from an earlier message
 * survives.
 */
package com.synevik.library.holders2

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.goodayapps.widget.AvatarView
import com.synevik.library.R
import com.synevik.library.adapter.MessageActionsListener
import com.synevik.library.chat2.ChatParticipant
import com.synevik.library.core.options.design.HCChatAreaTheme
import com.synevik.library.message.ChatMessage
import com.synevik.library.message.GroupPosition
import com.synevik.library.url.ImageUrls
import com.synevik.library.util.ContextUtils
import com.synevik.library.util.TimeFormatSetter
import com.synevik.library.util.ViewUtils
import com.synevik.library.utils.views.HCRoundCornerLayout

/**
 * Base class for all message view types
 */
internal abstract class BaseMessageViewHolder(
    view: View,
    protected val theme: HCChatAreaTheme,
    protected val listener: MessageActionsListener,
) : RecyclerView.ViewHolder(view) {

    /**
     * True for agent messages; bubble side and avatar rules start from it.
     */
    protected var isLeftSide = false
        private set

    /**
     * Copied from message.isRestricted in bind.
     */
    protected var isPending = false
        private set

    protected val context: Context
        get() = itemView.context

    protected var message: ChatMessage? = null
        private set

    protected var author: ChatParticipant? = null
        private set

    private var isOutgoing = false
    /**
     * Stored by setUserId only, never by bind.
     */
    protected var userId: Int? = null
        private set

    /** Id of the message selected in the list; the adapter sets it before bind. */
    var selectedId: Int? = null

    private val dateText: TextView = itemView.findViewById(R.id.hc_date_text)
    private val icContainer: View = itemView.findViewById(R.id.hc_ic_container)
    private val messageContainer: View = itemView.findViewById(R.id.main_message_container)
    private val avatar: AvatarView = itemView.findViewById(R.id.hc_avatar)
    private val groupMessageLayout: HCRoundCornerLayout =
        itemView.findViewById(R.id.hc_card_group_chat_message)
    private val noAvatarSpace: View = itemView.findViewById(R.id.hc_no_avatar_space)
    private val groupChatContainer: LinearLayout =
        itemView.findViewById(R.id.hc_group_chat_message_container)
    private val sentStatus: AppCompatImageView = itemView.findViewById(R.id.hc_sent_status)
    private val updatedStatus: AppCompatImageView = itemView.findViewById(R.id.hc_updated_status)
    private val timeText: TextView = itemView.findViewById(R.id.hc_text_group_chat_time)

    private val authorText: TextView = itemView.findViewById(R.id.hc_text_author)
    /**
     * Nullable because some layouts have no name spacer; the ?. calls below skip it there.
     */
    private val nameSpace: Space? = itemView.findViewById(R.id.name_space)
    private var replyText: TextView = view.findViewById(R.id.hc_text_re)
    /**
     * Reads the layout-direction flag from resources, so left and right are flipped in
     * right-to-left locales.
     */
    private val isLtr: Boolean = itemView.context.resources.getBoolean(R.bool.hc_ltr)
    private val mediumFont: Typeface? = ResourcesCompat.getFont(view.context, R.font.avenir_medium)

    protected val regularFont: Typeface? =
        ResourcesCompat.getFont(view.context, R.font.avenir_regular)

    open fun bind(message: ChatMessage, showDate: Boolean, position: GroupPosition) {
        this.message = message
        this.isPending = message.isRestricted
        // The sender comes from the listener: a header participant when there is no agentId, else
        // the avatar participant for that agent.
        val sender = if (message.agentId == null) {
            listener.createHeaderView()
        } else {
            listener.createAvatarView(message.agentId!!)
        }

        author = sender
        isLeftSide = message.isAgent
        isOutgoing = message.isCustomer

        // Turns the logical side into a screen side: in LTR an agent message (isLeftSide true)
        // gives isRight false, and in RTL the same message gives true.
        val isRight = if (isLtr) {
            !isLeftSide
        } else {
            isLeftSide
        }

        updatedStatus.visibility = if (message.isEdited) View.VISIBLE else View.GONE
        updateDate(showDate, message)
        updateStatusIcon(message)
        updateTime(message)
        updateBubbleAlignment(position, isRight)
        updateAvatar(position, isLeftSide, sender)
        updateReplyText()
        updateAuthorName(isCustomer = isOutgoing, isLeftSide = isLeftSide, message)
        setClickListeners(groupMessageLayout)
        messageContainer.setOnClickListener(::onClickContainer)
        // Colours are applied last, after all visibility changes.
        applyColors(message)
    }

    /**
     * Also reached by a long press, through onLongClickMessage.
     */
    open fun onItemClick() {
        val m = message ?: return
        listener.onMessageUpdate(author?.displayName, m)
    }

    private fun onClickMessage(view: View) {
        onContentClick(message)
    }

    abstract fun onContentClick(message: ChatMessage?)

    /**
     * A tap on the row outside the bubble clears any selection.
     */
    private fun onClickContainer(view: View) {
        listener.clearSelection()
    }

    private fun applyColors(message: ChatMessage) {
        val bubbleColor = getBubbleColor(message)
        groupChatContainer.setBackgroundColor(bubbleColor)

        // The time colour also tints the sent and edited icons, so all three match.
        var color = theme.systemMessageColor
        dateText.setTextColor(ViewUtils.resolveColor(itemView, color))

        color = theme.timeTextColor
        timeText.setTextColor(ViewUtils.resolveColor(itemView, color))
        ViewUtils.setTintResource(sentStatus, color)
        ViewUtils.setTintResource(updatedStatus, color)
    }

    /**
     * The icon is shown only on outgoing messages. An id of 0 gets the watch-later icon; a nonzero
     * restricted message gets none; otherwise isRead picks done-all over done.
     */
    private fun updateStatusIcon(message: ChatMessage) {
        sentStatus.visibility = if (isOutgoing) View.VISIBLE else View.GONE

        var iconId = 0
        if (isOutgoing) {
            if (message.id == 0) {
                iconId = R.drawable.hc_ic_watch_later
            } else if (!message.isRestricted) {
                iconId = if (message.isRead) {
                    R.drawable.hc_ic_done_all
                } else {
                    R.drawable.hc_ic_done
                }
            }
        }
        // Zero means no icon, and the drawable is cleared so a recycled holder does not keep an
        // earlier message's tick.
        if (iconId != 0) {
            sentStatus.setImageResource(iconId)
        } else {
            sentStatus.setImageDrawable(null)
        }
    }

    private fun updateDate(visible: Boolean, message: ChatMessage) {
        dateText.visibility = if (visible) {
            val date = message.createdAt
            dateText.typeface = regularFont
            // Today and yesterday use localized words; other dates use TimeFormatSetter's date
            // style.
            dateText.text = if (TimeFormatSetter.isToday(date)) {
                context.getString(R.string.hc_time_today)
            } else if (TimeFormatSetter.isYesterday(date)) {
                context.getString(R.string.hc_time_yesterday)
            } else {
                TimeFormatSetter.formatDateStyle(date)
            }
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    private fun updateTime(message: ChatMessage) {
        timeText.text = message.dateText
        timeText.typeface = regularFont
    }

    /**
     * Sets which corners are rounded from the bubble's place in its group. The flag picks which
     * side's corners stay rounded between grouped bubbles: FIRST with true rounds both top corners
     * and the bottom-left, leaving bottom-right square. Positions not listed, SINGLE among them,
     * round all four.
     */
    private fun updateBubbleAlignment(position: GroupPosition, isLeftSide: Boolean) {
        when (position) {
            GroupPosition.FIRST -> {
                groupMessageLayout.setEnabledCorners(
                    topLeft = true,
                    topRight = true,
                    bottomLeft = isLeftSide,
                    bottomRight = !isLeftSide,
                )
            }
            GroupPosition.MIDDLE -> {
                groupMessageLayout.setEnabledCorners(
                    topLeft = isLeftSide,
                    topRight = !isLeftSide,
                    bottomLeft = isLeftSide,
                    bottomRight = !isLeftSide,
                )
            }
            GroupPosition.LAST -> {
                groupMessageLayout.setEnabledCorners(
                    topLeft = isLeftSide,
                    topRight = !isLeftSide,
                    bottomLeft = true,
                    bottomRight = true,
                )
            }
            else -> {
                groupMessageLayout.setEnabledCorners(
                    topLeft = true,
                    topRight = true,
                    bottomLeft = true,
                    bottomRight = true,
                )
            }
        }
    }

    private fun updateAvatar(
        position: GroupPosition,
        isLeftSide: Boolean,
        sender: ChatParticipant?,
    ) {
        // Without an avatar theme, customer avatars count as hidden.
        val avatarTheme = theme.avatarTheme

        val avatarVisible = avatarTheme?.isCustomerAvatarVisible ?: false

        // Avatars are shown for agents, and for customers only when customerAvatarVisible is set
        updateAvatarVisibility(avatarVisible, position, isLeftSide)

        // When there is no sender or its colour is 0, the background comes from the theme's
        // placeholder colour resource, or a fixed colour constant when the theme has none.
        val background = if (sender == null || sender.color == 0) {
            val number = avatarTheme?.avatarPlaceholderBackgroundColor
            if (number == null) {
                0xff4184f3.toInt()
            } else {
                ContextUtils.getColor(context, number)
            }
        } else {
            sender.color
        }

        // Only the bottom bubble of a group (LAST or SINGLE) loads an avatar; with no sender the
        // initial is "?".
        when (position) {
            GroupPosition.LAST, GroupPosition.SINGLE -> {
                val initial = sender?.initials ?: "?"
                loadAvatar(sender?.avatarUrl, initial, background)
            }
            else -> {
                // nothing
            }
        }
    }

    private fun updateAvatarVisibility(
        customerAvatarVisible: Boolean,
        position: GroupPosition,
        isLeftSide: Boolean,
    ) {
        // Higher bubbles use INVISIBLE, not GONE, so they keep the avatar's width and line up with
        // the last bubble. With no avatar, a spacer takes its place.
        if (customerAvatarVisible || isLeftSide) {
            noAvatarSpace.visibility = View.GONE
            when (position) {
                GroupPosition.LAST, GroupPosition.SINGLE -> {
                    icContainer.visibility = View.VISIBLE
                }
                else -> {
                    icContainer.visibility = View.INVISIBLE
                }
            }
        } else {
            icContainer.visibility = View.GONE
            noAvatarSpace.visibility = View.VISIBLE
        }
    }

    /**
     * The reply line is always hidden.
     */
    private fun updateReplyText() {
        replyText.visibility = View.GONE
    }

    private fun updateAuthorName(
        isCustomer: Boolean,
        isLeftSide: Boolean,
        message: ChatMessage,
    ) {
        // Each branch gives theme.authorNameColor.
        val authorNameColor = if (isLeftSide && !isPending && !message.isHidden) {
            theme.authorNameColor
        } else if (isLeftSide && (isPending || message.isHidden)) {
            theme.authorNameColor
        } else {
            theme.authorNameColor
        }

        authorText.setTextColor(ViewUtils.resolveColor(itemView, authorNameColor))

        // Customer and right-side messages never show a name; their spacer shows only for a
        // non-default origin.
        if (isCustomer) {
            authorText.visibility = View.GONE
            nameSpace?.visibility = if (message.origin.isDefault()) {
                View.GONE
            } else {
                View.VISIBLE
            }
        } else if (!isLeftSide) {
            authorText.visibility = View.GONE
            nameSpace?.visibility = if (message.origin.isDefault()) {
                View.GONE
            } else {
                View.VISIBLE
            }
        } else {
            // Left-side messages show the name only when recipientType is FIRST or SINGLE and the
            // author has a display name. With a name, the spacer shows for a default origin;
            // without one, it shows for a non-default origin.
            val isFirstOrSingle = message.recipientType == GroupPosition.FIRST ||
                message.recipientType == GroupPosition.SINGLE
            val hasAuthor = author?.displayName != null && isFirstOrSingle

            authorText.visibility =
                if (hasAuthor) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            authorText.text = author?.displayName
            nameSpace?.visibility = if (hasAuthor) {
                if (message.origin.isDefault()) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            } else {
                if (message.origin.isDefault()) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            }
        }
    }

    /**
     * On each view, a tap goes to the subclass's onContentClick and a long press goes to
     * onItemClick.
     */
    protected fun setClickListeners(vararg views: View) {
        views.forEach {
            it.setOnLongClickListener(::onLongClickMessage)
            it.setOnClickListener(::onClickMessage)
        }
    }

    private fun loadAvatar(photoUrl: String?, initial: String, color: Int) {
        ViewUtils.bindAvatar(
            avatar = avatar,
            url = ImageUrls.resolveUrl(0, photoUrl),
            initial = initial,
            color = color
        )
    }

    /**
     * Returning true consumes the long press, so the platform does not also fire the click.
     */
    private fun onLongClickMessage(view: View): Boolean {
        onItemClick()

        return true
    }

    /**
     * Subclasses must call super, or userId stays unset.
     */
    @CallSuper
    open fun setUserId(v: Int?) {
        userId = v
    }

    /**
     * Customer messages use the outgoing colour and all others the incoming one; subclasses may
     * override the choice.
     */
    open fun getBubbleColor(message: ChatMessage): Int {
        return if (message.isCustomer) {
            ViewUtils.resolveColor(itemView, theme.outcomingBubbleColor)
        } else {
            ViewUtils.resolveColor(itemView, theme.incomingBubbleColor)
        }
    }
}
