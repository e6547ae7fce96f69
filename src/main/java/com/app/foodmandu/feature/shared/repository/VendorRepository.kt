/*
 * Wraps two GETs to the vendor/GetVendorDetail endpoint in RxJava Singles keyed by VendorId. Each
 * Single.create block builds the params, starts the request through FoodManduRestClient and
 * bridges the callback handler to the emitter. A response body that is an empty JSON array is
 * treated as a failure by calling the handler's own onFailure, which emits the error. The request
 * runs when the Single is subscribed, once per subscription.
 */
package com.app.foodmandu.feature.shared.repository

import android.content.Context
import com.app.foodmandu.apiInterface.AsyncHttpResponseHandler
import com.app.foodmandu.apiInterface.RequestParams
import com.app.foodmandu.network.FoodManduRestClient
import io.reactivex.Single
import okhttp3.Headers
import org.json.JSONArray

class VendorRepository {

    /**
     * Completes with an empty string for any body other than an empty array. The value carries no
     * data; success alone signals that the vendor is available.
     */
    fun checkVendorAvailability(vendorId: String): Single<String> {
        return Single.create { emmiter ->
            val params = RequestParams()
            params.put("VendorId", vendorId)
            FoodManduRestClient.get(null, "vendor/GetVendorDetail", params, object : AsyncHttpResponseHandler {
                override fun onSuccess(statusCode: Int, headers: Headers, responseBody: ByteArray) {
                    val response = String(responseBody)
                    // An empty array means the vendor is not available
                    if (response.equals("[]", true)) {
                        // With a non-null Throwable passed in, the Single errors with that
                        // message-less Throwable rather than one built from the body.
                        onFailure(statusCode, "", Throwable())
                    } else {
                        emmiter.onSuccess("")
                    }
                }

                override fun onServiceUnavailable(message: String) {

                }

                override fun onFailure(statusCode: Int, responseBody: String?, error: Throwable?) {
                    emmiter.onError(error ?: Throwable(responseBody))
                }

                override fun onFinish() {

                }
            })
        }
    }

    /**
     * Emits the ItemAddWarning field of the first vendor object, so a body like [{ItemAddWarning:
     * x}] yields x. Unlike checkVendorAvailability, it passes the caller's context to the client.
     */
    fun checkVendorItemWarning(context: Context?, vendorId: String): Single<String> {
        return Single.create { emmiter ->
            val params = RequestParams()
            params.put("VendorId", vendorId)
            FoodManduRestClient.get(context, "vendor/GetVendorDetail", params, object : AsyncHttpResponseHandler {
                override fun onSuccess(statusCode: Int, headers: Headers, responseBody: ByteArray) {
                    val response = String(responseBody)
                    when {
                        response.equals("[]", true) -> onFailure(statusCode, "An error has occured", Throwable())
                        else -> try {
                            val jsonArray = JSONArray(response)
                            if (jsonArray.length() > 0) {
                                val itemWarning = jsonArray.getJSONObject(0).optString("ItemAddWarning", null)
                                emmiter.onSuccess(itemWarning)
                            } else {
                                emmiter.onError(Throwable(""))
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            emmiter.onError(Throwable(e.message))
                        }
                    }
                }

                override fun onServiceUnavailable(message: String) {

                }

                override fun onFailure(statusCode: Int, responseBody: String?, error: Throwable?) {
                    emmiter.onError(error ?: Throwable(responseBody))
                }

                override fun onFinish() {

                }
            })
        }
    }
}
