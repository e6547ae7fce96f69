package com.synevik.library.conversation

import android.content.Context
import com.synevik.library.base.BaseChatPresenter
import com.synevik.library.repository.Repository

/**
 * Presenter of one conversation screen over the shared repository (options, agents, last screen).
 */
internal class ConversationViewModel(
    context: Context,
    repository: Repository
) : BaseChatPresenter(context, repository)
