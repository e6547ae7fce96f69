package com.synevik.library.chat

import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.synevik.library.adapter.ChatMessagesPool
import com.synevik.library.adapter.MessagesAdapter
import com.synevik.library.base.BaseFragment
import com.synevik.library.binding.FragmentHcChatBinding
import com.synevik.library.chat2.PresenceState
import com.synevik.library.events.MessagesEvent
import com.synevik.library.repository.models.LoadingState
import com.synevik.library.typing.SimpleTextWatcher
import com.synevik.library.typing.TypingIndicator

/**
 * One chat: its messages, the input field and the send button. Opens the chat named by its
 * arguments (or starts a new one on the first message).
 */
class ChatFragment : BaseFragment() {

    /** The screen hosting the chat (the chats list host or the main activity). */
    interface ChatNavigator {
        fun openChatList()
        fun closeChats()
        fun onToolbarAction() {}
    }

    private lateinit var binding: FragmentHcChatBinding
    private lateinit var adapter: MessagesAdapter
    private val messagesPool = ChatMessagesPool()
    private lateinit var typing: TypingIndicator

    private val viewModel: ChatViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelFactory(this, null, null).invoke()
    }

    fun getNavigatorOf(): ChatNavigator? =
        (parentFragment as? ChatNavigator) ?: (activity as? ChatNavigator)

    /** The toolbar's navigation: back to the chats list when there is one, else close the screen. */
    fun showChatMenuOf() {
        val navigator = getNavigatorOf()
        if (navigator != null) navigator.openChatList() else activity?.finish()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentHcChatBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun initViews() {
        messagesPool.setChatAreaTheme(viewModel.options.theme.chatArea)
        messagesPool.setup(requireContext())
        adapter = MessagesAdapter(binding.messagesList, true, messagesPool)
        binding.messagesList.layoutManager = LinearLayoutManager(requireContext()).apply { stackFromEnd = true }
        binding.messagesList.adapter = adapter

        binding.toolbarView.applyTheme(viewModel.options.theme)
        binding.toolbarView.setHomeButtonListener(ToolbarNavigationAction(binding.toolbarView, this))
        binding.toolbarView.setMoreButtonListener(ToolbarCallbackAction(binding.toolbarView, this))

        binding.sendIcon.setOnClickListener { send() }
        binding.sendText.setOnClickListener { send() }
        // the agents' typing shows in the toolbar; the customer's own typing goes to the agents
        typing = TypingIndicator(requireContext(), object : TypingIndicator.TypingTextListener {
            override fun onTypingTextChanged(text: SpannableString?) = binding.toolbarView.setTypingStatus(text)
        })
        binding.messageEditText.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(editable: Editable?) = viewModel.sendToAgent(editable?.toString())
        })
    }

    override fun bindData() {
        val chatId = arguments?.getInt(ARG_CHAT_ID, -1) ?: -1
        if (chatId != -1) {
            // the view model's second argument is the broadcast flag (saveLastChatId, loadChat)
            viewModel.openChat(chatId, arguments?.getBoolean(ARG_BROADCAST) ?: false)
            viewModel.loadMessages(0)
        }

        viewModel.initialMessagesState.observe(viewLifecycleOwner) { state ->
            when (state) {
                is LoadingState.Loading -> adapter.setLoading(true)
                is LoadingState.Loaded -> {
                    adapter.setLoading(false)
                    adapter.setMessages(state.data)
                }
                is LoadingState.Error -> adapter.setLoading(false)
            }
        }
        viewModel.olderMessagesState.observe(viewLifecycleOwner) { state ->
            if (state is LoadingState.Loaded) adapter.mergeMessages(state.data)
        }
        viewModel.messagesLiveData.observe(viewLifecycleOwner) { event ->
            when (event) {
                is MessagesEvent.MessageDeletedEvent -> adapter.removeMessage(event.firstMessage)
                else -> adapter.mergeMessages(event.messages)
            }
        }
        viewModel.agentAssignedLiveData.observe(viewLifecycleOwner) {
            viewModel.currentAgent?.let { me -> typing.addIgnoredIds(me.customerId) }
        }
        viewModel.agentsLiveData.observe(viewLifecycleOwner) { agents -> binding.toolbarView.setAgentsAvatars(agents) }
        viewModel.userStatusLiveData.observe(viewLifecycleOwner) { status ->
            if (status.state == PresenceState.SOMEONE_TYPING) typing.onUserTyping(status.typingUser)
        }
        viewModel.readMessageIds.observe(viewLifecycleOwner) { ids -> adapter.markMessagesAsRead(ids) }
        viewModel.draftLiveData.observe(viewLifecycleOwner) { draft ->
            if (binding.messageEditText.text.isNullOrEmpty()) binding.messageEditText.setText(draft ?: "")
        }
        viewModel.loadDraftMessage()
    }

    private fun send() {
        val text = binding.messageEditText.text?.toString()
        if (text.isNullOrBlank()) return
        viewModel.sendMessage(text)
        binding.messageEditText.setText("")
    }

    override fun onResume() {
        super.onResume()
        ChatFlags.setEnabled(true)
        viewModel.saveLastScreen("HcChatFragment")
    }

    override fun onPause() {
        ChatFlags.setEnabled(false)
        viewModel.saveDraft(binding.messageEditText.text?.toString())
        super.onPause()
    }

    companion object {
        private const val ARG_CHAT_ID = "chat_id"
        private const val ARG_BROADCAST = "is_broadcast"

        fun newInstance(chatId: Int?, isBroadcastChat: Boolean): ChatFragment =
            ChatFragment().apply {
                arguments = bundleOf(ARG_CHAT_ID to (chatId ?: -1), ARG_BROADCAST to isBroadcastChat)
            }
    }
}
