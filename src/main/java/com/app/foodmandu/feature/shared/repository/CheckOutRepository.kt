/*
 * Fetches the checkout configuration for a cart and delivery address, wrapped in an RxJava Single.
 * Nothing is sent until the Single is subscribed, and each subscription sends its own request. The
 * handler turns the HTTP result into the Single's outcome. On success, the body bytes are decoded
 * as UTF-8 JSON and parsed with Gson. A missing body, a null parse result or a failure that
 * carries no throwable all become the same generic error message.
 */
package com.app.foodmandu.feature.shared.repository

import com.app.foodmandu.apiInterface.AsyncHttpResponseHandler
import com.app.foodmandu.apiInterface.RequestParams
import com.app.foodmandu.model.checkout.CheckoutConfig
import com.app.foodmandu.network.FoodManduRestClient
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.Single
import okhttp3.Headers

class CheckOutRepository {
    fun checkoutConfiguration(cartId: Int, addressId: Int): Single<CheckoutConfig> {

        return Single.create { callBack ->

            val requestParams = RequestParams()
            // Both ids reach the server under these exact parameter names.
            requestParams.put("shoppingCartID", cartId)
            requestParams.put("selectedAddressID", addressId)

            FoodManduRestClient.get(null, "checkout/checkoutconfig", requestParams, object : AsyncHttpResponseHandler {
                override fun onFinish() {
                    //not yet implemented
                }

                override fun onSuccess(statusCode: Int, headers: Headers?, responseBody: ByteArray?) {
                    responseBody?.let {

                        val json = String(it, Charsets.UTF_8)
                        // The anonymous TypeToken supplies the target type. Gson returns null for
                        // an empty body, and the check below turns that into the generic error.
                        val checkoutConfig = Gson().fromJson<CheckoutConfig>(json, object : TypeToken<CheckoutConfig>() {
                        }.type)

                        if (checkoutConfig != null) {
                            callBack.onSuccess(checkoutConfig)
                        } else {
                            callBack.onError(Throwable("Something went wrong. Please try again later"))
                        }
                    } ?: callBack.onError(Throwable("Something went wrong. Please try again later"))

                }

                // The status code and response text are ignored here: the library's throwable is
                // forwarded when present, otherwise the generic message is used.
                override fun onFailure(statusCode: Int, responseBody: String?, error: Throwable?) {
                    error?.let {
                        callBack.onError(it)
                    } ?: callBack.onError(Throwable("Something went wrong. Please try again later"))
                }

                override fun onServiceUnavailable(message: String?) {
                    //not yet implemented
                }

            }
            )
        }
    }
}
