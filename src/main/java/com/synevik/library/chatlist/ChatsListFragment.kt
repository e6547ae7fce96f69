/*
 * Shows the customer's chats through a ChatListAdapter fed by ChatListViewModel's LiveData, and
 * passes taps and the close and create buttons to a host ChatsListListener. onAttach finds the
 * listener and onCreateView inflates the binding. initViews builds the themed adapter, and
 * bindData then observes loading state, single-chat updates and drafts before asking the view
 * model to reload. bindData uses the adapter set in initViews, so initViews must run first.
 * onResume and onPause mark the screen's visibility in ChatListFlags.
 */
package com.synevik.library.chatlist

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.synevik.library.R
import com.synevik.library.base.BaseFragment
import com.synevik.library.binding.FragmentHcChatsBinding
import com.synevik.library.chat2.ChatItem
import com.synevik.library.chat2.ChatParticipant
import com.synevik.library.chats.ChatListAdapter
import com.synevik.library.repository.models.LoadingState
import com.synevik.library.util.ContextUtils
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The customer's chats, newest activity first; a tap opens the chat, the button starts a new one.
 */
class ChatsListFragment : BaseFragment() {

    /** The screen hosting the list. */
    interface ChatsListListener {
        /**
         * chatId and agents are null when the create button starts a new chat; neither call here
         * passes withSlideAnimation or unreadChatsCount, so their defaults apply.
         */
        fun openChat(
            chatId: Int?,
            agents: Set<Int>?,
            isClosed: Boolean,
            isTablet: Boolean,
            isBroadcastChat: Boolean,
            isUserHaveChats: Boolean,
            mediaData: Uri?,
            textData: String?,
            withSlideAnimation: Boolean = true,
            unreadChatsCount: Int = 0
        )

        fun closeChats()
    }

    /**
     * Set in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentHcChatsBinding
    /**
     * Set in initViews; bindData's observers call it, so it must exist before they fire.
     */
    private lateinit var adapter: ChatListAdapter
    /**
     * Null while detached; every use goes through ?., so taps after onDetach are dropped.
     */
    private var listener: ChatsListListener? = null

    private val viewModel: ChatListViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentHcChatsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onAttach(context: android.content.Context) {
        super.onAttach(context)
        // A parent fragment that implements the listener wins over the activity; if neither does,
        // the listener stays null and the buttons do nothing.
        listener = (parentFragment as? ChatsListListener) ?: (context as? ChatsListListener)
    }

    override fun onDetach() {
        super.onDetach()
        // Dropped so the fragment keeps no reference to the host after detach.
        listener = null
    }

    override fun initViews() {
        val context = requireContext()
        val chatArea = viewModel.options.theme.chatArea
        // The unread badge and default avatar take the outgoing bubble colours, the title the
        // incoming bubble text colour, and messages and status both the system message colour; the
        // 8dp corner radius is turned into pixels.
        val themeModel = ChatListAdapter.ThemeModel(
            cornerRadius = ContextUtils.dpToPx(context, 8),
            unreadBackgroundColor = ContextUtils.resolveColor(context, chatArea.outcomingBubbleColor),
            unreadTextColor = ContextUtils.resolveColor(context, chatArea.outcomingBubbleTextColor),
            titleColor = ContextUtils.resolveColor(context, chatArea.incomingBubbleTextColor),
            messageColor = ContextUtils.resolveColor(context, chatArea.systemMessageColor),
            timeColor = ContextUtils.resolveColor(context, chatArea.timeTextColor),
            statusColor = ContextUtils.resolveColor(context, chatArea.systemMessageColor),
            defaultAvatarColor = ContextUtils.resolveColor(context, chatArea.outcomingBubbleColor),
            loaderColor = ContextUtils.resolveColor(context, chatArea.progressViewsColor),
            onlineColor = ContextUtils.resolveColor(context, R.color.hc_main_color)
        )
        // chatListener is a property initialised with the fragment, so it already exists here.
        adapter = ChatListAdapter(context, themeModel, chatListener)
        binding.chatsList.layoutManager = LinearLayoutManager(context)
        binding.chatsList.adapter = adapter
        binding.toolbarView.applyTheme(viewModel.options.theme)
        binding.toolbarView.setCloseButtonListener { listener?.closeChats() }
        binding.createChat.setOnClickListener {
            // A new chat: no id or agents, not closed, not tablet, not broadcast; only whether the
            // customer already has chats comes from the view model.
            listener?.openChat(null, null, false, false, false, viewModel.isCustomerHasChats(), null, null)
        }
    }

    override fun bindData() {
        // Observing with viewLifecycleOwner removes observers when the view is destroyed, so a
        // recreated view does not stack duplicates.
        viewModel.chatsState.observe(viewLifecycleOwner) { state ->
            when (state) {
                is LoadingState.Loading -> adapter.setShowProgress(true)
                is LoadingState.Loaded -> {
                    adapter.setShowProgress(false)
                    // Progress is hidden before the list is replaced; the Error branch only hides
                    // progress and keeps the chats already shown.
                    adapter.setChats(state.data)
                }
                is LoadingState.Error -> adapter.setShowProgress(false)
            }
        }
        // 0 added, 1 removed, 2 updated
        viewModel.chatUpdates.observe(viewLifecycleOwner) { (kind, chat) ->
            when (kind) {
                // Any kind other than 0 or 1 falls to updateChat, so kind 2 and also an unknown
                // kind such as 5 both update the row.
                0 -> adapter.addChatToTop(chat)
                1 -> adapter.removeChat(chat)
                else -> adapter.updateChat(chat)
            }
        }
        // Null drafts are ignored, leaving the rows as they are.
        viewModel.getDraftMessagesLiveData().observe(viewLifecycleOwner) { draft ->
            draft?.let { adapter.updateDraft(it) }
        }
        // Called last, once all observers are registered, to start loading.
        viewModel.reloadChats()
    }

    override fun onResume() {
        super.onResume()
        // True only between onResume and onPause.
        ChatListFlags.setEnabled(true)
        viewModel.saveLastScreen("HCChatsListFragment")
    }

    override fun onPause() {
        // Cleared before super.onPause so the flag is false for the rest of the pause.
        ChatListFlags.setEnabled(false)
        super.onPause()
    }

    /**
     * The adapter reads the current user, agents and online state through this object, and all of
     * it comes from the view model.
     */
    private val chatListener = object : ChatListAdapter.ChatListener {
        override val currentUser: ChatParticipant?
            get() = viewModel.myself

        override fun getUser(agentId: Int?): ChatParticipant? = viewModel.resolveAgent(agentId)

        override fun onChatClick(chat: ChatItem) {
            // An existing chat: isTablet is false, and isUserHaveChats is true because a listed
            // chat exists.
            listener?.openChat(
                chat.chatId, chat.communicatedAgents, chat.closed, false, chat.broadcast,
                true, null, null
            )
        }

        override fun onCountChanged(count: Int) {
            // The toolbar shows the count the adapter reports.
            binding.toolbarView.setNumber(count)
        }

        override fun isOnline(id: Int): Boolean = viewModel.isAgentOnline(id)
    }

    /** Builds the list screen (named for the host's call). */
    companion object ChatFlags {
        fun newInstance(): ChatsListFragment = ChatsListFragment()
    }
}
