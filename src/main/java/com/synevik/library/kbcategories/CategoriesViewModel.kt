/*
 * Loads knowledge-base categories and search results from the repository inside coroutines started
 * by launch, and publishes them through three LiveData holders. loadCategories moves state from
 * Loading to Empty, Content or Error alongside the category list, while searchCategories only
 * replaces the search results. The public getters return the same mutable holders, which the
 * fragment observes.
 */
package com.synevik.library.kbcategories

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.synevik.library.base.BaseChatPresenter
import com.synevik.library.collections.CategoryItem as KbCategory
import com.synevik.library.collections.SearchResult as KbSearchItem
import com.synevik.library.repository.Repository
import kotlinx.coroutines.launch

/**
 * Exposes categories, search results and the load state to the fragment.
 */
internal class CategoriesViewModel(
    context: Context,
    repository: Repository
) : BaseChatPresenter(context, repository) {

    private val categoriesLiveData = MutableLiveData<List<KbCategory>>()
    private val stateLiveData = MutableLiveData<CategoriesState>()
    private val searchResultsLiveData = MutableLiveData<List<KbSearchItem>>()

    val categories: MutableLiveData<List<KbCategory>> get() = categoriesLiveData
    val searchResults: MutableLiveData<List<KbSearchItem>> get() = searchResultsLiveData
    val state: MutableLiveData<CategoriesState> get() = stateLiveData

    /**
     * postValue delivers only the latest pending value to observers, so Loading can be skipped if
     * the fetch finishes before the main thread runs; a null repository result becomes an empty
     * list and leads to Empty.
     */
    fun loadCategories() {
        launch {
            try {
                stateLiveData.postValue(CategoriesState.Loading)
                val categories = repository.getKbCategories().orEmpty()
                categoriesLiveData.postValue(categories)
                if (categories.isEmpty()) {
                    stateLiveData.postValue(CategoriesState.Empty)
                } else {
                    stateLiveData.postValue(CategoriesState.Content)
                }
            } catch (exception: Exception) {
                // Any failure only sets Error; categoriesLiveData keeps its previous value.
                stateLiveData.postValue(CategoriesState.Error)
            }
        }
    }

    /**
     * Leaves state untouched, so the fragment reacts to search results alone and switches lists
     * from them.
     */
    fun searchCategories(query: String) {
        launch {
            val results = repository.searchKb(query)
            searchResultsLiveData.value = results
        }
    }
}
