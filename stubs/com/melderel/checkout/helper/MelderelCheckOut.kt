// Stand-in for the wallet checkout SDK's MelderelCheckOut (com.melderel.checkout.helper), written for this project:
// no wallet service is reachable here, so the checkout answers unpaid.
package com.melderel.checkout.helper

import android.content.Context
import android.os.Handler
import android.os.Looper

/**
 * show() stands for the wallet's checkout sheet. The user does not pay: the listener hears onError
 * on the main looper, unless a test called [setTestPaid], when it hears onSuccess with that
 * wallet's mobile number and token.
 */
class MelderelCheckOut(private val context: Context, private val config: Config) {

    fun show() {
        Handler(Looper.getMainLooper()).post {
            val mobile = testMobile
            val token = testToken
            if (mobile == null || token == null) {
                config.listener.onError("cancel", mapOf("message" to "Payment cancelled"))
            } else {
                config.listener.onSuccess(
                    mutableMapOf(
                        "mobile" to mobile,
                        "token" to token,
                        "amount" to config.amount,
                        "product_identity" to config.productIdentity,
                        "product_name" to config.productName,
                        "product_url" to (config.productUrl ?: "")
                    )
                )
            }
        }
    }

    companion object {
        private var testMobile: String? = null
        private var testToken: String? = null

        /** Test hook, off by default: checkouts succeed as paid from this wallet; nulls turn it off. */
        @JvmStatic
        fun setTestPaid(mobile: String?, token: String?) {
            testMobile = mobile
            testToken = token
        }
    }
}
