/*
 * A mutable feedback payload whose Gson keys are capitalized, except rateFeedBack. Its three
 * scores are nullable floats.
 */
package com.app.foodmandu.model.orderFeedback

import com.google.gson.annotations.SerializedName

class OrderFeedbackRequest {
    /**
     * Comment starts empty, while every other field starts null.
     */
    @SerializedName("Comment")
    var comment: String? = ""

    @SerializedName("DeliveryDriverScore")
    var deliveryDriverScore: Float? = null

    @SerializedName("CustomerServiceScore")
    var customerServiceScore: Float? = null

    @SerializedName("FoodConditionScore")
    var foodConditionScore: Float? = null

    @SerializedName("OrderId")
    var orderId: String? = null

    /**
     * Nested questionnaire answers, left null until assigned.
     */
    @SerializedName("rateFeedBack")
    var rateFeedBack: RateFeedBackRequest? = null


}
