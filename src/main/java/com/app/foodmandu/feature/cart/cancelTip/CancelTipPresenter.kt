/*
 * Loads the tip-cancellation title and reason list from CancelTipInteractor and hands them to an
 * optional CancelTipView, then sends a cancellation request built from the chosen reasons. Every
 * view call is null-safe, so with no view the work still runs but nothing is shown.
 */
package com.app.foodmandu.feature.cart.cancelTip

import com.app.foodmandu.model.CancelTipFeedback
import com.app.foodmandu.model.request.CancelTipRequest
import com.app.foodmandu.util.extensions.getSubscription

class CancelTipPresenter(
    val view: CancelTipView?
) {

    private val interactor = CancelTipInteractor()

    fun getData() {
        val title = interactor.getCancelReasonTitle()
        val data= interactor.getCancelReason()

      view?.setTitle(title?.title)
      view?.populateData(data)

    }

    fun cancelTip(
        orderId: String?,
        reasonDataList: List<CancelTipFeedback>?,
        otherReason: String?
    ) {

        // The request is built before the call. Success passes the result straight to the view,
        // and failure passes only the throwable's message, which may be null.
        interactor.cancelTip(buildRequest(orderId, reasonDataList, otherReason))
            .getSubscription()
            ?.subscribe(
                {
                    view?.onCancelSuccess(it)
                },
                {
                    view?.onCancelFailure(it.message)
                }
            )
    }

    // Joins the selected feedback ids into a comma-separated string
    private fun buildRequest(
        orderId: String?,
        reasonDataList: List<CancelTipFeedback>?,
        otherReason: String?
    ): CancelTipRequest {

        var feedbackId = ""

        reasonDataList?.let {
            if (it.isNotEmpty()) {
                // The loop appends every id except the last with a trailing comma, and the last is
                // added bare. For example, fids 3, 7, 9 give "3,7," and then "3,7,9". A null or
                // empty list leaves feedbackId as "".
                for (i in 0 until it.size - 1) {
                    val data= it[i]
                    feedbackId += "${data.fid},"
                }

                feedbackId +="${it[it.size - 1].fid}"
            }
        }

        return CancelTipRequest(orderId, feedbackId, otherReason)
    }
}
