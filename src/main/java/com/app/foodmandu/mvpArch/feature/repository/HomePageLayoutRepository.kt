/*
 * Wraps the home-page layout API call in a Single that emits the response body on success and an
 * error otherwise. The request starts inside the create block, so nothing is sent until someone
 * subscribes, and each subscriber triggers its own request. Failures are split three ways: HTTP
 * 503 becomes a Throwable with message "503", other failed responses go through handleError, and
 * transport errors become a Throwable with no message.
 */
package com.app.foodmandu.mvpArch.feature.repository

import com.app.foodmandu.feature.shared.base.BaseRepository
import com.app.foodmandu.model.response.homePageLayout.HomePageLayoutResponse
import com.app.foodmandu.util.extensions.getSubscription
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

class HomePageLayoutRepository : BaseRepository() {
    fun getHomePageLayout(token: String?): Single<HomePageLayoutResponse> {
        val single = Single.create<HomePageLayoutResponse>(object : SingleOnSubscribe<HomePageLayoutResponse> {
            override fun subscribe(event: SingleEmitter<HomePageLayoutResponse>) {
                val response = apiService?.getHomePageLayout(token)
                        ?.getSubscription()?.subscribe({
                            responseWrapper ->
                            if (responseWrapper.isSuccessful && responseWrapper.body() != null) {
                                event.onSuccess(responseWrapper.body()!!)
                            } else if (responseWrapper.code() == 503) {
                                event.onError(Throwable("503"))
                            } else {
                                event.onError(handleError(responseWrapper.errorBody()?.string(), responseWrapper.code()))
                            }
                        },
                                {
                                    // The underlying error is not passed on, so subscribers cannot
                                    // read the cause from it.
                                    event.onError(
                                            Throwable()
                                    )
                                })
            }
        })
        return single
    }
}
