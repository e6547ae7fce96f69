package com.app.foodmandu.feature.feedback

import com.app.foodmandu.feature.shared.repository.FeedbackRepository
import com.app.foodmandu.model.RateFeedBack

import io.reactivex.Single

class FeedbackInteractor {

    private val repository: FeedbackRepository = FeedbackRepository()

    /**
     * Passes the order id straight to a repository this interactor creates itself and returns that
     * repository's Single unchanged.
     */
    fun getFeedbackList(orderId: String?): Single<RateFeedBack>? {
        return repository.getFeedbackList(orderId)
    }
}
