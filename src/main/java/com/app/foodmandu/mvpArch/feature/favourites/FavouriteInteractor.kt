/*
 * Passes a favourites request with its token, paging, favourite flag and coordinates to a
 * FavouriteRepository it creates itself, and returns that repository's Single unchanged.
 */
package com.app.foodmandu.mvpArch.feature.favourites

import com.app.foodmandu.model.CategoryResult
import com.app.foodmandu.mvpArch.feature.repository.FavouriteRepository
import io.reactivex.Single

class FavouriteInteractor {
    private val favouriteRepository: FavouriteRepository = FavouriteRepository()
    fun getFavourites(token: String, pageSize: Int?, pageNo: Int?, isFavorite: Boolean?, locationLat: Double?, locationLng: Double?): Single<List<CategoryResult>> =
            favouriteRepository.getFavourites(token,  pageSize, pageNo, isFavorite, locationLat, locationLng)
}
