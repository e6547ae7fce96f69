/*
 * Fetches one knowledge-base article through the repository and publishes the article and its
 * Loading, Loaded or Failed state as LiveData. It also resolves the article's category agent and
 * sends ratings for it. loadArticle must be called first, because it sets the ids that rateArticle
 * and categoryItem read.
 */
package com.synevik.library.ui.screens.knowledge_base.article

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.synevik.library.base.BaseChatPresenter
import com.synevik.library.collections.KbArticle
import com.synevik.library.chat2.ChatParticipant as KbAgent
import com.synevik.library.repository.Repository
import com.synevik.library.util.TimeFormatSetter
import kotlinx.coroutines.launch

internal class ArticleViewModel(
        context: Context,
        repository: Repository
) : BaseChatPresenter(context, repository) {
    private val stateLiveData = MutableLiveData<ArticleState>()
    val state: MutableLiveData<ArticleState>
        get() = stateLiveData

    val articleLiveData = MutableLiveData<KbArticle>()
    /**
     * Stays -1 until a fetched article supplies its category.
     */
    private var categoryId: Int = -1
    var articleId = -1
        private set

    val articleTimestamp: Long
        get() = TimeFormatSetter.parseTime(articleLiveData.value?.dateText(), "yyyy-MM-dd hh:mm")

    val categoryItem: KbAgent?
        get() = resolveAgent(categoryId)

    fun loadArticle(id: Int) {
        // Stored before the fetch, so rateArticle targets this id even when the fetch fails.
        articleId = id
        launch {
            stateLiveData.postValue(ArticleState.Loading)
            try {
                val article = repository.getKbArticle(id)
                // Assigned before Loaded is posted, so categoryItem reflects this article once
                // observers see Loaded.
                categoryId = article.categoryId()
                articleLiveData.postValue(article)
                stateLiveData.postValue(ArticleState.Loaded)
            } catch (ex: Exception) {
                ex.printStackTrace()
                stateLiveData.postValue(ArticleState.Failed)
            }
        }
    }

    fun rateArticle(rating: Int) {
        launch {
            // Rating failures are silently ignored
            try {
                repository.rateArticle(articleId, rating)
            } catch (ignored: Exception) {}
        }
    }
}
