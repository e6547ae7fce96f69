// Stand-in for the wallet checkout SDK's KhaltiCheckOut (com.khalti.checkout.helper), written for this project:
// no wallet service is reachable here, so the checkout answers unpaid.
package com.khalti.checkout.helper

import android.content.Context
import android.os.Handler
import android.os.Looper

/**
 * show() stands for the wallet's checkout sheet. The user does not pay: the listener hears onError
 * on the main looper.
 */
class KhaltiCheckOut(context: Context, private val config: Config) {

    fun show() {
        Handler(Looper.getMainLooper()).post {
            config.listener.onError("cancel", mapOf("message" to "Payment cancelled"))
        }
    }
}
