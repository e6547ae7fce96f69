package com.synevik.library.core

import android.content.Context
import com.synevik.library.base.BaseChatPresenter
import com.synevik.library.messagesender.MessagesSender
import com.synevik.library.repository.Repository

/**
 * Screen-side view of the SDK state: the repository plus the sender shared with SyneVikCore.
 */
internal class CoreViewModel(
    context: Context,
    repository: Repository,
    val messagesSender: MessagesSender
) : BaseChatPresenter(context, repository)
