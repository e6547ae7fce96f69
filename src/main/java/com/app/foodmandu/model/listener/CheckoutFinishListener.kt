/*
 * Callbacks for a finished checkout, or an Esewa checkout error message.
 */
package com.app.foodmandu.model.listener

interface CheckoutFinishListener {
    fun onFinish()

    fun onEsewaCheckoutError(msg: String)

}
