/*
 * Builds a RateFeedBack from local data when subscribed: the title of the stored record, if any,
 * plus every QaFeedback entry.
 */
package com.app.foodmandu.feature.shared.repository

import com.app.foodmandu.model.QaFeedback
import com.app.foodmandu.model.RateFeedBack
import io.reactivex.Single

class FeedbackRepository {

    fun getFeedbackList(orderId: String?): Single<RateFeedBack> {
        return Single.create { callback ->
            val rateFeedBack = RateFeedBack.get()
            val qaFeedback = QaFeedback.getAll()

            callback.onSuccess(RateFeedBack(rateFeedBack?.title, qaFeedback))

        }
    }

}
