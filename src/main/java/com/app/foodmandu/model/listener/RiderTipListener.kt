/*
 * Callbacks for choosing a tip amount, passed as a string, or cancelling it.
 */
package com.app.foodmandu.model.listener

interface RiderTipListener {
    fun onTipSelected(amount: String)
    fun onCancelTipClicked()
}
