/*
 * Creates and prefetches chat message view holders, and passes the holders' message actions on to
 * one listener that can be replaced. setChatAreaTheme must run before setup or onCreateViewHolder,
 * because every holder is built with the lateinit theme and reading it unset throws. setup creates
 * the prefetch pool once and queues holder creation for every message type except NONE.
 * onCreateViewHolder sets up its layout helpers from the first parent it sees, inflates an outer
 * shell plus a content layout, and picks a holder class from the type. Holders receive this pool
 * as their action listener, so each callback goes through here and reaches whatever listener is
 * set at that moment.
 */
package com.synevik.library.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.gapps.library.api.models.video.VideoPreviewModel
import com.synevik.library.R
import com.synevik.library.chat2.ChatParticipant
import com.synevik.library.core.options.design.HCChatAreaTheme
import com.synevik.library.layouts.LayoutResolver
import com.synevik.library.holders.ArticleMessageHolder
import com.synevik.library.holders.DateViewHolder
import com.synevik.library.holders.FileMessageHolder
import com.synevik.library.holders.ImageMessageHolder
import com.synevik.library.holders.ProgressHolder
import com.synevik.library.holders.TextMessageViewHolder
import com.synevik.library.holders.UrlPreviewViewHolder
import com.synevik.library.message.ChatMessage
import com.synevik.library.message.MessageType
import com.synevik.library.utils.recycler_view.PrefetchRecycledViewPool
import com.synevik.library.utils.recycler_view.ViewPrefetcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

internal class ChatMessagesPool : MessageActionsListener,
    CoroutineScope {

    /**
     * Builds a new SupervisorJob on every read and pairs it with the main dispatcher, so
     * coroutines launched from this scope run on the main thread.
     */
    override val coroutineContext: CoroutineContext
        get() = SupervisorJob() + Dispatchers.Main
    /**
     * Receives every forwarded action; while it is null, actions are dropped and the create*View
     * methods return null.
     */
    private var listener: MessageActionsListener? = null

    private lateinit var chatAreaTheme: HCChatAreaTheme
    private lateinit var viewPool: PrefetchRecycledViewPool
    private lateinit var layoutsRtlController: LayoutResolver
    private lateinit var inflater: LayoutInflater

    /**
     * First inflates the outer item view. Then it asks the resolver for the type's content layout
     * and adds it inside the content_container child; when the shell has no such child, the root
     * is returned with nothing added.
     */
    private fun inflateContainer(parent: ViewGroup, type: MessageType): View {
        val rootView: View = inflateItemView(parent, type)
        if (!type.isSystem() || !type.isDate()) {
            val container: FrameLayout? = rootView.findViewById(R.id.content_container)
            container?.run {
                val resId = layoutsRtlController.getLayout(type)
                val layout = inflater.inflate(resId, this, false)
                addView(layout)
            }
        }
        return rootView
    }

    /** Unsubscribe message actions listener */
    fun clearListener() {
        listener = null
    }

    internal fun getViewPool() = viewPool

    /**
     * The pool is created and prepared only on the first call, but each call starts another
     * prefetch pass over that same pool.
     */
    fun setup(context: Context) {
        if (!this::viewPool.isInitialized) {
            viewPool = PrefetchRecycledViewPool(context, this).apply {
                prepare()
            }
        }
        prefetchItems(getViewPool())
    }

    internal fun setChatAreaTheme(
        theme: HCChatAreaTheme,
    ) {
        chatAreaTheme = theme
    }

    /** Setup message actions listener */
    fun setListener(callback: MessageActionsListener) {
        listener = callback
    }


    /**
     * Used both when the list needs a holder and by the prefetch pass. viewType is turned back
     * into a MessageType by fromId. The checks run in order, so a type that passes several of them
     * gets the first matching holder.
     */
    fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        // Must come before inflateContainer, which reads both lazily set helpers.
        initLayoutHelpers(parent)
        val type = MessageType.fromId(viewType)
        val rootView: View = inflateContainer(parent, type)
        return when {
            type.isText() -> {
                TextMessageViewHolder(
                    rootView,
                    chatAreaTheme,
                    this,
                )
            }
            type.isUrlPreview() -> {
                UrlPreviewViewHolder(
                    rootView,
                    chatAreaTheme,
                    this,
                )
            }
            type.isImage() -> {
                ImageMessageHolder(
                    rootView,
                    chatAreaTheme,
                    this,
                )
            }
            type.isFile() -> {
                FileMessageHolder(
                    rootView,
                    chatAreaTheme,
                    this,
                )
            }
            type.isArticle() -> {
                ArticleMessageHolder(
                    rootView,
                    chatAreaTheme,
                    this,
                )
            }
            type.isDate() -> {
                DateViewHolder(
                    rootView,
                    chatAreaTheme,
                    this,
                )
            }
            else -> {
                // A type that matches none of the checks above gets a progress holder, the only
                // holder built without this pool as its listener.
                ProgressHolder(
                    rootView,
                    chatAreaTheme,
                )
            }
        }
    }

    /**
     * Both helpers are built once, from the first parent's context, and reused for all later
     * parents; the hc_ltr boolean resource is read and handed to LayoutResolver.
     */
    private fun initLayoutHelpers(parent: ViewGroup) {
        if (!this::layoutsRtlController.isInitialized) {
            layoutsRtlController =
                LayoutResolver(
                    parent.context.resources.getBoolean(
                        R.bool.hc_ltr
                    )
                )
        }
        if (!this::inflater.isInitialized) {
            inflater = LayoutInflater.from(parent.context)
        }
    }

    /**
     * Agent and customer types use a side layout, passing other = true for agents and false for
     * customers; all other types use the sender layout that the resolver picks for the type.
     */
    private fun inflateItemView(parent: ViewGroup, type: MessageType): View {
        val layoutId: Int
        if (type.isAgent() || type.isCustomer()) {
            layoutId = layoutsRtlController.getSideLayout(
                other = type.isAgent(),
            )
            return inflater.inflate(layoutId, parent, false)
        }
        layoutId = layoutsRtlController.getSenderLayout(type)
        return inflater.inflate(layoutId, parent, false)
    }

    /**
     * TEXT_CUSTOMER and TEXT_AGENT pass 30 as prefetch's second argument; every other type passes
     * 2.
     */
    private fun spanCountForType(type: MessageType): Int = when (type) {
        MessageType.TEXT_CUSTOMER, MessageType.TEXT_AGENT -> 30
        else -> 2
    }

    /**
     * A single coroutine walks the types in declaration order and skips NONE. The factory lambda
     * switches back to this scope's context before inflating, so onCreateViewHolder runs on the
     * main dispatcher whichever thread the prefetcher calls it from.
     */
    private fun prefetchItems(prefetcher: ViewPrefetcher) {
        launch {
            MessageType.values().filter { it != MessageType.NONE }.forEach { type ->
                prefetcher.prefetch(
                    type.viewTypeId(), spanCountForType(type)
                ) { parent, typeId ->
                    withContext(coroutineContext) {
                        onCreateViewHolder(parent, typeId)
                    }
                }
            }
        }
    }

    /**
     * This and each override below pass their arguments unchanged to the current listener; with no
     * listener set, the call does nothing.
     */
    override fun clearSelection() {
        listener?.clearSelection()
    }

    override fun onAttachmentAction(
        id: String?,
        trigger: ChatMessage.MessageTrigger.TriggerType?,
        position: Int?,
    ) {
        listener?.onAttachmentAction(
            id,
            trigger,
            position,
        )
    }

    override fun onFileAction(
        id: String?,
        trigger: ChatMessage.MessageTrigger.TriggerType?,
        position: Int?,
    ) {
        listener?.onFileAction(
            id,
            trigger,
            position,
        )
    }


    /**
     * The getVideo callback is handed on as given; if no listener is set, it is never called.
     */
    override fun onVideoPreview(id: String?, getVideo: (VideoPreviewModel) -> Unit) {
        listener?.onVideoPreview(
            id,
            getVideo
        )
    }

    override fun onReplyAction(
        message: String?,
        emailType: String?,
        model: ChatMessage,
    ) {
        listener?.onReplyAction(
            message,
            emailType,
            model,
        )
    }

    override fun onMediaAction(
        original: String?,
        preview: String?,
        title: String?,
        contentType: String?,
        size: String?,
        trigger: ChatMessage.MessageTrigger.TriggerType?,
        position: Int?,
    ) {
        listener?.onMediaAction(
            original,
            preview,
            title,
            contentType,
            size,
            trigger,
            position,
        )
    }


    override fun onMessageClick(model: ChatMessage) {
        listener?.onMessageClick(model)
    }

    override fun onLinkAction(
        id: String?,
        trigger: ChatMessage.MessageTrigger.TriggerType?,
        position: Int?,
    ) {
        listener?.onLinkAction(
            id,
            trigger,
            position,
        )
    }

    override fun onMessageUpdate(id: String?, model: ChatMessage) {
        listener?.onMessageUpdate(
            id,
            model,
        )
    }

    /**
     * Returns null when no listener is set; the header and footer factories below do the same.
     */
    override fun createAvatarView(position: Int?): ChatParticipant? {
        return listener?.createAvatarView(position)
    }

    override fun createHeaderView(): ChatParticipant? {
        return listener?.createHeaderView()
    }

    override fun createFooterView(): ChatParticipant? {
        return listener?.createFooterView()
    }

    override fun onTextAction(
        id: String?,
        message: String?,
    ) {
        listener?.onTextAction(
            id,
            message,
        )
    }
}
