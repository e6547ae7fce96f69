package com.synevik.library.ui.screens.main

import android.content.Context
import com.synevik.library.base.BaseChatPresenter
import com.synevik.library.repository.Repository

/**
 * State of the SDK's main screen: which layout it shows (the application's tabs option, or the
 * config's chat view type when set).
 */
internal class MainViewModel(
    context: Context,
    repository: Repository
) : BaseChatPresenter(context, repository) {

    val screenMode: ScreenMode
        get() = repository.chatViewType

    /**
     * The application's tabs option: 1 chat only, 2 chats list, 3 chat with the knowledge base.
     */
    enum class ScreenMode(val type: Int) {
        CHAT_ONLY(1),
        CHATS_LIST(2),
        CHAT_AND_KNOWLEDGE_BASE(3);

        companion object {
            fun fromType(type: Int): ScreenMode = values().find { it.type == type } ?: CHAT_ONLY
        }
    }
}
