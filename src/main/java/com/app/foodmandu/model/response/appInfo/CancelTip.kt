/*
 * Holds a title and a list of cancel reasons; both are nullable.
 */
package com.app.foodmandu.model.response.appInfo

data class CancelTip(
    val reasons: List<ReasonsItem>? = null,
    val title: String? = ""
)
