/*
 * Fetches a page of favourites for the given token as an RxJava Single of a CategoryResult list,
 * with the request deferred until subscription. All six arguments go to the API unchanged, nulls
 * included. The reply is turned into a value or an error by status code, in the same way as in the
 * other repositories.
 */
package com.app.foodmandu.mvpArch.feature.repository

import com.app.foodmandu.feature.shared.base.BaseRepository
import com.app.foodmandu.model.CategoryResult
import com.app.foodmandu.model.HomeSubCategoryDTO
import com.app.foodmandu.util.extensions.getSubscription
import io.reactivex.Single

class FavouriteRepository : BaseRepository() {


    fun getFavourites(
        token: String?,
        pageSize: Int?,
        pageNo: Int?,
        isFavorite: Boolean?,
        locationLat: Double?,
        locationLng: Double?
    ): Single<List<CategoryResult>> {
        return Single.create { event ->


            val subscription = getSubscription(
                getApiService()?.getFavourites(
                    token,
                    pageSize,
                    pageNo,
                    isFavorite,
                    locationLat,
                    locationLng
                )
            )

            subscription?.subscribe({
                val body = it.body()
                var response =
                    HomeSubCategoryDTO()

                // body was read just above, so body!! cannot fail once this check passes. A
                // successful reply without a body, such as a 204, falls through to handleError
                // with code 204.
                if (it.isSuccessful && it.body() != null) {
                    event.onSuccess(body!!)
                } else if (it.code() == 503) {
                    event.onError(Throwable("503"))
                } else {
                    val errorJson = it.errorBody()?.string()
                    event.onError(handleError(errorJson, it.code()))
                }
            }, {
                event.onError(it)
            })
        }
    }

}
