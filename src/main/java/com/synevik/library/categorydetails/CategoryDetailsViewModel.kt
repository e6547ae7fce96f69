package com.synevik.library.categorydetails

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.synevik.library.base.BaseChatPresenter
import com.synevik.library.collections.ArticleItem
import com.synevik.library.collections.CategoryItem
import com.synevik.library.kbcategories.CategoriesState
import com.synevik.library.repository.Repository
import kotlinx.coroutines.launch

/**
 * Loads one knowledge-base category and lays it out as rows: the category header, then per
 * section its header, its articles and, when some are hidden, a footer to show them.
 */
internal class CategoryDetailsViewModel(
    context: Context,
    repository: Repository
) : BaseChatPresenter(context, repository) {

    val state = MutableLiveData<CategoriesState>()
    val category = MutableLiveData<CategoryItem>()
    val rows = MutableLiveData<List<ArticleItem>>()

    fun loadCategory(categoryId: Int) {
        launch {
            state.postValue(CategoriesState.Loading)
            try {
                val item = repository.getKbCategory(categoryId)
                if (item == null) {
                    state.postValue(CategoriesState.Empty)
                    return@launch
                }
                category.postValue(item)
                rows.postValue(toRows(item))
                state.postValue(if (item.sections.isEmpty()) CategoriesState.Empty else CategoriesState.Content)
            } catch (exception: Exception) {
                state.postValue(CategoriesState.Error)
            }
        }
    }

    private fun toRows(category: CategoryItem): List<ArticleItem> {
        val rows = mutableListOf(ArticleItem(0, category.id, -1, category.title, category.description))
        category.sections.forEach { section ->
            val articles = section.articles
            rows.add(ArticleItem(1, section.sectionId, section.sectionId, section.title))
            articles.forEachIndexed { index, article ->
                rows.add(
                    ArticleItem(
                        type = 2,
                        id = article.id(),
                        sectionId = section.sectionId,
                        title = article.title(),
                        isHidden = index >= VISIBLE_ARTICLES,
                        isFirst = index == 0,
                        isLast = index == articles.lastIndex
                    )
                )
            }
            // The footer follows the hidden articles, so the adapter keeps them aside until it is
            // tapped.
            if (articles.size > VISIBLE_ARTICLES) {
                rows.add(ArticleItem(3, section.sectionId, section.sectionId, section.title, articlesCount = articles.size))
            }
        }
        return rows
    }

    private companion object {
        // Articles shown per section before its footer is tapped
        const val VISIBLE_ARTICLES = 3
    }
}
