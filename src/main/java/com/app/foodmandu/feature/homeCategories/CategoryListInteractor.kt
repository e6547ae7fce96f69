/*
 * Exposes category-list loading as an RxJava Single, passing every filter, paging and sort
 * argument unchanged to CategoryListRepository.
 */
package com.app.foodmandu.feature.homeCategories

import com.app.foodmandu.feature.shared.repository.CategoryListRepository
import com.app.foodmandu.model.CategoryResult
import io.reactivex.Single

class CategoryListInteractor {
    /**
     * One repository per interactor; every call from this instance goes through it.
     */
    private val categoryListRepository = CategoryListRepository()

    fun sortCategoryListByRelevance(isFavorite: Boolean?, locationLat: Double?, locationLng: Double?,
                                    pageNo: Int?, pageSize: Int?, sortBy: Int?, searchBy: String?,
                                    categoryId: Int, showOpenOnly: Boolean): Single<List<CategoryResult>> =
        categoryListRepository.sortCategoryListByRelevance(isFavorite, locationLat, locationLng, pageNo,
            pageSize, sortBy, searchBy, categoryId, showOpenOnly)
}
