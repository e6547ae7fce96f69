package com.synevik.library.ui.screens.main

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.view.View
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.synevik.library.R
import com.synevik.library.base2.BaseActivity
import com.synevik.library.binding.ChatActivityBinding
import com.synevik.library.chat.ChatFragment
import com.synevik.library.chats2.ChatsHostFragment
import com.synevik.library.core.SyneVikCore
import com.synevik.library.knowledge_base.KbContainerFragment
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The SDK's screen: the chat, the chats list or the knowledge base (as the application's tabs
 * option says), opened by SyneVik.showChatScreen or a push. It closes on SyneVik.closeChat
 * (the core's "close" broadcast) and when its fragments ask to.
 */
internal class SyneVikMainActivity : BaseActivity(),
    ChatsHostFragment.Listener,
    ChatFragment.ChatNavigator,
    KbContainerFragment.KbContainerListener {

    private lateinit var binding: ChatActivityBinding

    private val viewModel: MainViewModel by viewModel()

    private val closeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.getStringExtra(SyneVikCore.EXTRA_EVENT_TYPE) == "close") {
                finish()
            }
        }
    }

    override fun initViews() {
        binding = ChatActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(closeReceiver, IntentFilter(SyneVikCore.BROADCAST_ACTION))
        binding.hcBrandingView.visibility = if (viewModel.isBrandingEnabled()) View.VISIBLE else View.GONE
        if (supportFragmentManager.findFragmentById(R.id.fragment_container) == null) {
            showStartScreen()
        }
    }

    private fun showStartScreen() {
        // A push names its chat ("id"); otherwise the screen mode decides.
        val pushChatId = intent.getIntExtra("id", -1)
        val isBroadcast = intent.getBooleanExtra("isBroadcast", false)
        val start: Fragment = when {
            pushChatId != -1 -> ChatFragment.newInstance(pushChatId, isBroadcast)
            else -> when (viewModel.screenMode) {
                MainViewModel.ScreenMode.CHAT_ONLY -> ChatFragment.newInstance(null, false)
                MainViewModel.ScreenMode.CHATS_LIST -> ChatsHostFragment.newInstance()
                MainViewModel.ScreenMode.CHAT_AND_KNOWLEDGE_BASE -> KbContainerFragment.newInstance()
            }
        }
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, start)
            .commit()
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
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.anim_hc_fade_in, R.anim.anim_hc_fade_out, R.anim.anim_hc_fade_in, R.anim.anim_hc_fade_out)
            .replace(R.id.fragment_container, ChatFragment.newInstance(chatId, isBroadcastChat))
            .addToBackStack("HcChatFragment")
            .commit()
    }

    /** The chat toolbar's more button: the chat's menu. */
    override fun onToolbarAction() {
        (supportFragmentManager.findFragmentById(R.id.fragment_container) as? ChatFragment)?.showChatActions()
    }

    override fun closeChats() {
        finish()
    }

    /** The chat's toolbar back: to the chats list when the chat was opened from it, else close. */
    override fun openChatList() {
        if (supportFragmentManager.backStackEntryCount > 0) supportFragmentManager.popBackStack() else finish()
    }

    /** The knowledge base's toolbar close. */
    override fun onEvent() {
        finish()
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.anim_hc_none, R.anim.anim_hc_slide_out_bottom)
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(closeReceiver)
        super.onDestroy()
    }

    companion object {
        fun createIntent(context: Context): Intent = Intent(context, SyneVikMainActivity::class.java)
    }
}
