/*
 * Holds a mutable list of questionnaire feedback entries, empty by default.
 */
package com.app.foodmandu.model.orderFeedback

import com.google.gson.annotations.SerializedName

class RateFeedBackRequest {
    @SerializedName("questionaries")
    var questionaries: MutableList<QuestionaryFeedbackRequest> = mutableListOf()
}
