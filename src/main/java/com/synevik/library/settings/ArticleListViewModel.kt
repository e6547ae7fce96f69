package com.synevik.library.settings

import android.content.Context
import com.synevik.library.base.BaseChatPresenter
import com.synevik.library.repository.Repository

/**
 * Presenter of the welcome/settings form: gives it the options (theme) in force.
 */
internal class ArticleListViewModel(
    context: Context,
    repository: Repository
) : BaseChatPresenter(context, repository)
