/*
 * Shows one chat and drives it through ChatViewModel. initViews builds the message list, toolbar,
 * input and typing indicator. bindData then opens the chat and subscribes to the view model's live
 * data, merging loaded and pushed messages into the adapter. Text goes out through send and picked
 * photos through onActivityResult; a picker error asks for storage access, and a grant calls
 * pickPhoto again. Bottom menus end the chat, rate it or pick a department. When the no-agents
 * banner arrives, a pre-chat form is inflated over the chat, and its valid values go to
 * sendMessageAsUser. onResume and onPause keep ChatFlags and the saved draft in step with the
 * screen.
 */
package com.synevik.library.chat

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.synevik.library.R
import com.synevik.library.adapter.ChatMessagesPool
import com.synevik.library.adapter.MessagesAdapter
import com.synevik.library.attachments.AttachmentInfo
import com.synevik.library.base.BaseFragment
import com.synevik.library.binding.FragmentHcChatBinding
import com.synevik.library.binding.PreChatFormBinding
import com.synevik.library.core.Callback
import com.synevik.library.core.models.user.HCUser
import com.synevik.library.decoration.SpacingDecoration
import com.synevik.library.departments.Department
import com.synevik.library.dialog2.showMenu
import com.synevik.library.filepicker.FilePickerBuilder
import com.synevik.library.events.ChatUiState
import com.synevik.library.form.FormField
import com.synevik.library.menu.BottomMenu
import com.synevik.library.menu.MenuItem
import com.synevik.library.message.endChatActions
import com.synevik.library.prechat.PreChatAdapter
import com.synevik.library.prechat2.FormValidator
import com.synevik.library.prechat2.Helper
import com.synevik.library.repository.Repository
import com.synevik.library.chat2.PresenceState
import com.synevik.library.events.MessagesEvent
import com.synevik.library.repository.models.LoadingState
import com.synevik.library.typing.SimpleTextWatcher
import com.synevik.library.typing.TypingIndicator
import com.synevik.library.util.AttachmentHelper
import java.io.File
import kotlinx.coroutines.launch
import org.koin.core.component.get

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

    /**
     * Built on first use with no locking (LazyThreadSafetyMode.NONE), so the first read must come
     * from the main thread; initViews is where that read happens, through viewModel.options.
     */
    private val viewModel: ChatViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelFactory(this, null, null).invoke()
    }

    /**
     * A parent fragment implementing ChatNavigator wins over the activity; null when neither does,
     * and then showChatMenuOf falls back to finishing the activity.
     */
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
        // The pool gets the chat area theme and the context before the adapter is built around it.
        messagesPool.setChatAreaTheme(viewModel.options.theme.chatArea)
        messagesPool.setup(requireContext())
        adapter = MessagesAdapter(binding.messagesList, true, messagesPool)
        // the adapter holds the newest message first: it goes at the bottom
        binding.messagesList.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, true)
        binding.messagesList.adapter = adapter

        binding.toolbarView.applyTheme(viewModel.options.theme)
        binding.toolbarView.setHomeButtonListener(ToolbarNavigationAction(binding.toolbarView, this))
        binding.toolbarView.setMoreButtonListener(ToolbarCallbackAction(binding.toolbarView, this))
        // Visibility and the enabled state both follow isEndChatEnabled, read once here when the
        // views are set up.
        binding.toolbarView.setMoreButtonVisible(viewModel.isEndChatEnabled)
        binding.toolbarView.setMoreButtonEnabled(viewModel.isEndChatEnabled)

        binding.sendIcon.setOnClickListener { send() }
        binding.sendText.setOnClickListener { send() }
        binding.attachments.isVisible = viewModel.isAttachmentsEnabled
        binding.attachments.setOnClickListener { pickPhoto() }
        // the agents' typing shows in the toolbar; the customer's own typing goes to the agents
        typing = TypingIndicator(requireContext(), object : TypingIndicator.TypingTextListener {
            override fun onTypingTextChanged(text: SpannableString?) = binding.toolbarView.setTypingStatus(text)
        })
        // Every edit goes to sendToAgent, including the clearing in send() and a restored draft; a
        // null Editable is passed on as null.
        binding.messageEditText.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(editable: Editable?) = viewModel.sendToAgent(editable?.toString())
        })
    }

    override fun bindData() {
        // Missing arguments and a missing key both give -1, the same value newInstance stores for
        // a null chat id.
        val chatId = arguments?.getInt(ARG_CHAT_ID, -1) ?: -1
        // the view model's second argument is the broadcast flag (saveLastChatId, loadChat); a new chat (-1)
        // takes the pre-chat form's fields
        viewModel.openChat(chatId, arguments?.getBoolean(ARG_BROADCAST) ?: false)
        // Only an existing chat loads messages here; with -1 there is no chat to load from yet.
        if (chatId != -1) viewModel.loadMessages(0)
        // Each NoAgentsBanner value inflates the pre-chat form; other banner values are ignored
        // here.
        viewModel.bannerLiveData.observe(viewLifecycleOwner) { if (it == ChatUiState.NoAgentsBanner) showPreChatForm() }
        viewModel.uiStateLiveData.observe(viewLifecycleOwner) { if (it == ChatUiState.RatingRequested) showRatingPrompt() }

        // Error only clears the loading state, so the adapter keeps whatever messages it already
        // had.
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
        // Older pages are merged, not set, so they add to the messages already shown; Loading and
        // Error are ignored.
        viewModel.olderMessagesState.observe(viewLifecycleOwner) { state ->
            if (state is LoadingState.Loaded) adapter.mergeMessages(state.data)
        }
        // A deletion removes the event's first message; every other event merges all of its
        // messages.
        viewModel.messagesLiveData.observe(viewLifecycleOwner) { event ->
            when (event) {
                is MessagesEvent.MessageDeletedEvent -> adapter.removeMessage(event.firstMessage)
                else -> adapter.mergeMessages(event.messages)
            }
            // the newest message stays in view at the bottom
            binding.messagesList.scrollToPosition(0)
        }
        viewModel.agentAssignedLiveData.observe(viewLifecycleOwner) {
            // Once an agent is assigned, currentAgent's customerId is added to the typing
            // indicator's ignored ids; with no current agent nothing is added.
            viewModel.currentAgent?.let { me -> typing.addIgnoredIds(me.customerId) }
        }
        viewModel.agentsLiveData.observe(viewLifecycleOwner) { agents -> binding.toolbarView.setAgentsAvatars(agents) }
        // Only the SOMEONE_TYPING state reaches the indicator; other presence states are not
        // forwarded.
        viewModel.userStatusLiveData.observe(viewLifecycleOwner) { status ->
            if (status.state == PresenceState.SOMEONE_TYPING) typing.onUserTyping(status.typingUser)
        }
        viewModel.readMessageIds.observe(viewLifecycleOwner) { ids -> adapter.markMessagesAsRead(ids) }
        // A draft fills the field only while it is empty, so text typed before the draft arrives
        // is kept; a null draft sets an empty string.
        viewModel.draftLiveData.observe(viewLifecycleOwner) { draft ->
            if (binding.messageEditText.text.isNullOrEmpty()) binding.messageEditText.setText(draft ?: "")
        }
        viewModel.loadDraftMessage()
    }

    private fun send() {
        val text = binding.messageEditText.text?.toString()
        // Empty or whitespace-only text sends nothing and leaves the field as it is.
        if (text.isNullOrBlank()) return
        viewModel.sendMessage(text)
        // Clearing the field also fires the text watcher, so sendToAgent then receives an empty
        // string.
        binding.messageEditText.setText("")
    }

    /** The device's photos, one at a time (the picker returns on the first pick); asks for storage access first. */
    private fun pickPhoto() {
        // The picker's error is answered by asking for storage access; onRequestPermissionsResult
        // calls pickPhoto again on a grant.
        FilePickerBuilder.create().setSelectionLimit(1).launch(this, object : Callback<Boolean>() {
            override fun onError(message: String) =
                requestPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), REQUEST_STORAGE)
        })
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Only the first grant result is checked; a denial or an empty result array does nothing.
        if (requestCode == REQUEST_STORAGE && grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) pickPhoto()
    }

    /** The picked photo (FilePickerBuilder's request 233) is uploaded and sent as a message. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other request code, or a result that is not OK such as a cancel, is dropped.
        if (requestCode != 233 || resultCode != Activity.RESULT_OK) return
        // Each returned path becomes its own attachment message, with the file's name, its length
        // in bytes and a MIME type taken from the name; a missing intent or extra sends nothing.
        data?.getStringArrayListExtra("SELECTED_PHOTOS")?.map(::File)?.forEach { file ->
            viewModel.sendMessage(attachment = AttachmentInfo(Uri.fromFile(file), file.name, file.length(),
                AttachmentHelper.getMimeType(file.name)))
        }
    }

    /** The chat's menu (the toolbar's more button, through the navigator): end the chat once it exists. */
    fun showChatActions() {
        // endChatActions is told whether the chat already exists; when it returns no items, no
        // menu is shown at all.
        val items = endChatActions(!viewModel.isNewChat)
        if (items.isEmpty()) return
        showMenu(context, BottomMenu.Menu.MenuBuilder().setItems(items).build(), viewModel.options.theme,
            object : BottomMenu.ActionListener() {
                override fun onAction(itemId: Int, action: MenuItem.MenuAction) {
                    // Only END_CHAT is acted on; any other action from this menu is ignored.
                    if (action == MenuItem.MenuAction.END_CHAT) viewModel.endChat()
                }
            })
    }

    /** The agent asks for a rating: one to five stars in a bottom menu; the picked stars rate the chat. */
    private fun showRatingPrompt() {
        // Rows run from five stars down to one, and each row's id is its star count: the top row
        // rates the chat 5 and the last row rates it 1.
        val menu = BottomMenu.Menu.MenuBuilder()
            .setSummary(getString(R.string.hc_rate_chat))
            .setItems((5 downTo 1).map { MenuItem.createItem(it, text = "\u2605".repeat(it)) })
            .build()
        showMenu(context, menu, viewModel.options.theme, object : BottomMenu.ActionListener() {
            override fun onAction(itemId: Int, action: MenuItem.MenuAction) = viewModel.rateChat(itemId)
        })
    }

    /** The pre-chat form over the messages: the new chat's first message waits until the form is valid. */
    private fun showPreChatForm() {
        val helper = get<Helper>()
        val validator = FormValidator().apply { setFields(helper.getVisibleFields()) }
        val form = PreChatFormBinding.inflate(layoutInflater, binding.chatContainer, true)
        // Declared lateinit because the listener below refers to the adapter it is passed to; the
        // department callback only runs later, after the assignment.
        lateinit var adapter: PreChatAdapter
        adapter = PreChatAdapter(requireContext(), object : PreChatAdapter.ItemActionListener {
            override fun onAction(purpose: FormField.FieldPurpose?) = pickDepartment { department ->
                validator.setSelectedDepartment(department.name)
                // Besides the validator, the shared Helper and the adapter's department row also
                // get the picked department.
                helper.selectedDepartment = department.name
                adapter.setDepartmentName(department.id, department.name)
            }
            // The validity flag of a changed input is passed to the validator as the GDPR checkbox
            // state.
            override fun onInputChanged(item: FormField, valid: Boolean) = validator.setGdprChecked(valid)
            override fun onFieldTextChanged(key: String, value: String?) = validator.setFieldValue(key, value)
            override fun onDepartmentSelected(purpose: String, departmentName: String) {}
            override fun onLinkClicked(link: String) {}
            // Submitting only runs validation; the form goes away through onValidationPassed
            // below.
            override fun onSubmit() = validator.validate()
        })
        adapter.setTheme(viewModel.options.theme)
        adapter.setItems(validator.formFields)
        form.preChatForm.layoutManager = LinearLayoutManager(requireContext())
        form.preChatForm.addItemDecoration(SpacingDecoration(adapter))
        form.preChatForm.adapter = adapter
        validator.setListener(object : FormValidator.Listener {
            override fun onFieldValidationResult(field: FormField, result: FormValidator.ValidationResult) {}
            override fun onTypeValidationResult(type: FormField.FieldType, result: FormValidator.ValidationResult) {
                // Only a GDPR checkbox result redraws anything; field-level results are not shown.
                if (type == FormField.FieldType.GDPR_CHECKBOX) adapter.refreshGdprCheckbox()
            }
            override fun onValidationPassed() {
                // The form is taken off the chat container before the message is sent.
                binding.chatContainer.removeView(form.root)
                val values = validator.fieldValues
                // Finds the field with the given purpose and returns its entered value; null if
                // the form has no such field or it has no value.
                fun valueOf(purpose: FormField.FieldPurpose) =
                    validator.formFields.find { it.purpose == purpose }?.let { values[it.key] }
                val picker = validator.formFields.find { it.type == FormField.FieldType.DEPARTMENT_PICKER }
                // The department picker's key is set to the selected department, replacing the
                // field's own value under that key. For example, values {a=1, dept=x}, picker key
                // dept and selection Sales give {a=1, dept=Sales}. With no picker, customData is
                // just the field values.
                val customData = values + listOfNotNull(picker?.let { it.key to validator.selectedDepartment })
                viewModel.sendMessageAsUser(HCUser.Builder()
                    .withName(valueOf(FormField.FieldPurpose.NAME))
                    .withEmail(valueOf(FormField.FieldPurpose.EMAIL))
                    .withPhone(valueOf(FormField.FieldPurpose.PHONE))
                    .withCustomData(customData)
                    .build())
            }
        })
    }

    /** The application's departments in a bottom menu. */
    private fun pickDepartment(onPicked: (Department) -> Unit) {
        // Runs in the view's lifecycle scope, so a load still pending when the view is destroyed
        // is cancelled.
        viewLifecycleOwner.lifecycleScope.launch {
            // A failed load shows no menu and never calls onPicked.
            val departments = try { get<Repository>().loadDepartments() } catch (e: Exception) { return@launch }
            val menu = BottomMenu.Menu.MenuBuilder()
                .setItems(departments.map { MenuItem.createItem(it.id, text = it.name) })
                .build()
            showMenu(context, menu, viewModel.options.theme, object : BottomMenu.ActionListener() {
                override fun onAction(itemId: Int, action: MenuItem.MenuAction) {
                    // The tapped id is matched back to its department; an id not in the list does
                    // nothing.
                    departments.find { it.id == itemId }?.let(onPicked)
                }
            })
        }
    }

    override fun onResume() {
        super.onResume()
        // Set on resume and cleared on pause, so the flag follows whether this chat is in the
        // foreground.
        ChatFlags.setEnabled(true)
        viewModel.saveLastScreen("HcChatFragment")
    }

    override fun onPause() {
        ChatFlags.setEnabled(false)
        // The current text is saved as the draft on every pause and comes back through
        // loadDraftMessage in bindData.
        viewModel.saveDraft(binding.messageEditText.text?.toString())
        super.onPause()
    }

    companion object {
        private const val ARG_CHAT_ID = "chat_id"
        private const val ARG_BROADCAST = "is_broadcast"
        /**
         * The request code matched in onRequestPermissionsResult.
         */
        private const val REQUEST_STORAGE = 234

        fun newInstance(chatId: Int?, isBroadcastChat: Boolean): ChatFragment =
            ChatFragment().apply {
                // A null chat id is stored as -1, which bindData treats as a new chat.
                arguments = bundleOf(ARG_CHAT_ID to (chatId ?: -1), ARG_BROADCAST to isBroadcastChat)
            }
    }
}
