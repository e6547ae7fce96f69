/*
 * Plain holder: a nullable flag defaulting to null, and a message defaulting to empty.
 */
package com.app.foodmandu.model.orderHistoryDetail

class CancelTip(
    val canCancelTip: Boolean? = null,
    val cancelTipAlertMsg: String? = ""
)
