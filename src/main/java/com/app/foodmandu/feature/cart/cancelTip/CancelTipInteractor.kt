/*
 * Data source for the cancel-tip screen: the reason title and list come from static getters on
 * CancelTipReason and CancelTipFeedback, and the cancel request goes through a RiderTipRepository
 * owned by this interactor.
 */
package com.app.foodmandu.feature.cart.cancelTip

import com.app.foodmandu.feature.shared.repository.RiderTipRepository
import com.app.foodmandu.model.CancelTipFeedback
import com.app.foodmandu.model.CancelTipReason
import com.app.foodmandu.model.request.CancelTipRequest
import io.reactivex.Single

class CancelTipInteractor {
    private val repository = RiderTipRepository()

    fun getCancelReasonTitle(): CancelTipReason? {
        return CancelTipReason.get()
    }

    fun getCancelReason(): List<CancelTipFeedback>? {
        return CancelTipFeedback.getAll()
    }

    /**
     * The Single emits a String from the repository for the request.
     */
    fun cancelTip(request: CancelTipRequest) : Single<String> {
        return repository.cancelTip(request)
    }
}
