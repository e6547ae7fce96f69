package com.app.foodmandu.feature.feedback

import com.app.foodmandu.feature.shared.base.BaseView
import com.app.foodmandu.model.RateFeedBack

/**
 * Contract through which the presenter delivers loaded rating feedback to its screen.
 */
interface FeedbackView : BaseView {
    fun populateFeedback(dataList: RateFeedBack)
}
