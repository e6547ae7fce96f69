package com.app.foodmandu.mvpArch.feature.favourites

import com.app.foodmandu.feature.shared.base.BaseView
import com.app.foodmandu.model.HomeSubCategoryDTO

/**
 * View contract for receiving one mapped page of favourites, or the failure to load it.
 */
interface FavouriteView : BaseView {
    fun populateFavourite(homefav: List<HomeSubCategoryDTO>)
    fun populateFavouriteError(message: String?)
}
