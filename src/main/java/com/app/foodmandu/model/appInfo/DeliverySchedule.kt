/*
 * Maps delivery-target entries from JSON keys via Gson and stores them as ActiveAndroid rows in
 * the DeliverySchedule table. All four fields are nullable.
 */
package com.app.foodmandu.model.appInfo

import com.activeandroid.Model
import com.activeandroid.annotation.Column
import com.activeandroid.annotation.Table
import com.google.gson.annotations.SerializedName

@Table(name = "DeliverySchedule")
open class DeliverySchedule() : Model() {

    @Column
    @SerializedName("ProductDeliveryTargetId")
    var productDeliveryTargetId: Int? = null

    @Column
    @SerializedName("TargetLabel")
    var targetLabel: String? = null

    @Column
    @SerializedName("TargetDesc")
    var targetDesc: String? = null

    @Column
    @SerializedName("TargetIcon")
    var targetIcon: String? = null

    /**
     * Calls the no-arg constructor first, which ActiveAndroid needs when it builds rows itself,
     * then copies the four values.
     */
    constructor(
            productDeliveryTargetId: Int?,
            targetLabel: String?,
            targetDesc: String?,
            targetIcon: String?
    ) : this() {
        this.productDeliveryTargetId = productDeliveryTargetId
        this.targetLabel = targetLabel
        this.targetDesc = targetDesc
        this.targetIcon = targetIcon
    }
}
