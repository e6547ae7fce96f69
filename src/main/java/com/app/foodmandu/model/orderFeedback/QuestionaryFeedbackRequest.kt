package com.app.foodmandu.model.orderFeedback

import com.google.gson.annotations.SerializedName

/**
 * The answer to one feedback question: its id and "true" or "false".
 */
class QuestionaryFeedbackRequest(
    @SerializedName("id")
    var id: String? = null,
    @SerializedName("value")
    var value: String? = null
)
