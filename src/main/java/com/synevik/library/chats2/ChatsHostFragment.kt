/*
 * Hosts the chat list in a child container and passes chat navigation up to a Listener chosen on
 * attach. On initViews it adds the list fragment under a fixed tag, but only when the child
 * fragment manager has none, so a recreated fragment does not stack a second list. Opening and
 * closing chats go to the listener, while going back to the list goes through the activity's back
 * press.
 */
package com.synevik.library.chats2

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.synevik.library.R
import com.synevik.library.base.BaseFragment
import com.synevik.library.binding.FragmentBaseChatsBinding
import com.synevik.library.chat.ChatFragment
import com.synevik.library.chatlist.ChatsListFragment
import com.synevik.library.util.FragmentHelper

class ChatsHostFragment : BaseFragment(), ChatsListFragment.ChatsListListener, ChatFragment.ChatNavigator {

    private lateinit var binding: FragmentBaseChatsBinding

    private var listener: Listener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If neither the activity nor the parent fragment implements Listener, listener stays null
        // and openChat and closeChats do nothing.
        if (context is Listener) {
            listener = context
        }
        // a listening parent fragment takes precedence over the activity
        if (parentFragment is Listener) {
            listener = parentFragment as Listener
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentBaseChatsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun initViews() {
        ensureChatsList()
    }

    override fun openChat(
        chatId: Int?,
        agents: Set<Int>?,
        isClosed: Boolean,
        isTablet: Boolean,
        isBroadcastChat: Boolean,
        isUserHaveChats: Boolean,
        mediaData: Uri?,
        textData: String?,
        withSlideAnimation: Boolean,
        unreadChatsCount: Int
    ) {
        // Only the first eight arguments are passed on; withSlideAnimation and unreadChatsCount
        // are not used here.
        listener?.openChat(chatId, agents, isClosed, isTablet, isBroadcastChat, isUserHaveChats, mediaData, textData)
    }

    override fun openChatList() {
        // Delegates to the activity's back handling; with no activity attached the safe call makes
        // this do nothing.
        activity?.onBackPressed()
    }

    override fun closeChats() {
        listener?.closeChats()
    }

    override fun bindData() {

    }

    /**
     * The tag here must match the one ensureChatsList looks up, or every initViews call would add
     * another list.
     */
    private fun addChatsList() {
        FragmentHelper.addWithBackStack(
            childFragmentManager,
            R.id.fragment_container,
            ChatsListFragment.ChatFlags.newInstance(),
            "HCChatsListFragment",
            R.anim.anim_hc_fade_in,
            R.anim.anim_hc_fade_out
        )
    }

    private fun ensureChatsList() {
        val chatsFragment = FragmentHelper.findFragmentByTag(childFragmentManager, "HCChatsListFragment")
        if (chatsFragment == null) {
            addChatsList()
        }
    }

    /**
     * Declares no members of its own, so the openChat and closeChats calls made on listener
     * resolve through ChatsListListener.
     */
    interface Listener : ChatsListFragment.ChatsListListener {
    }

    companion object {

        fun newInstance(): ChatsHostFragment {
            return ChatsHostFragment()
        }
    }
}
