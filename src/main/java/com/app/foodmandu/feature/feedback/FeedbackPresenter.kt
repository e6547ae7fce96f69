/*
 * Loads rating feedback for an order and hands it to the attached FeedbackView. The request only
 * starts while a view is attached, and an error leaves the view untouched.
 */
package com.app.foodmandu.feature.feedback

import com.app.foodmandu.feature.shared.base.BasePresenter
import com.app.foodmandu.util.extensions.getSubscription
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter

class FeedbackPresenter<T> : BasePresenter<FeedbackView>() {

    private val interactor: FeedbackInteractor = FeedbackInteractor()

    fun getFeedbackList(orderId: String?) {
        ifViewAttached(object : MvpBasePresenter.ViewAction<FeedbackView> {
            override fun run(view: FeedbackView) {
                val subscription = interactor.getFeedbackList(orderId)?.getSubscription()?.subscribe(
                    { dataList -> view.populateFeedback(dataList) },
                    { throwable -> }
                )
                // The disposable is kept in the base presenter's compositeDisposable so it is
                // tracked with the presenter's other work.
                subscription?.let { compositeDisposable?.add(it) }
            }
        })
    }

}
