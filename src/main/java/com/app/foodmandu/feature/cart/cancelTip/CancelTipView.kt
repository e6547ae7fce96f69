/*
 * CancelTipPresenter calls these to deliver the title, the reason list and the cancel outcome.
 * Every argument may be null.
 */
package com.app.foodmandu.feature.cart.cancelTip

import com.app.foodmandu.model.CancelTipFeedback

interface CancelTipView {

    fun setTitle(title: String?)

    fun onCancelSuccess(message: String?)

    fun onCancelFailure(message: String?)

    fun populateData(dataList: List<CancelTipFeedback>?)
}
