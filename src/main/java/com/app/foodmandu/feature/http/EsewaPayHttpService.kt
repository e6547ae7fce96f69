package com.app.foodmandu.feature.http

import android.content.Context
import com.app.foodmandu.apiInterface.AsyncHttpResponseHandler
import com.app.foodmandu.apiInterface.RequestParams
import com.app.foodmandu.model.esewa.EsewaConfigResponse
import com.app.foodmandu.network.FoodManduRestClient
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.Single
import io.reactivex.SingleOnSubscribe
import okhttp3.Headers

/**
 * Loads the eSewa checkout configuration from "Checkout/Esewa_Config" as a Single. The subscriber
 * gets either a Gson-decoded EsewaConfigResponse or an error from the failure and
 * service-unavailable callbacks.
 */
class EsewaPayHttpService {

    fun getEsewaConfig(context: Context?, params: RequestParams): Single<EsewaConfigResponse?> {
        // The request starts only when the Single is subscribed, and it starts again for each new
        // subscriber.
        return Single.create(SingleOnSubscribe {
            FoodManduRestClient.get(context, "Checkout/Esewa_Config", params, object : AsyncHttpResponseHandler {

                override fun onFinish() {
                }

                override fun onSuccess(statusCode: Int, headers: Headers?, responseBody: ByteArray?) {
                    val responseResult = responseBody?.toString(Charsets.UTF_8)
                    val gson = Gson()
                    // The TypeToken gives Gson the concrete target type to map the JSON fields
                    // onto.
                    val collectionType = object : TypeToken<EsewaConfigResponse>() {}.type
                    val config = gson.fromJson<EsewaConfigResponse>(responseResult, collectionType)

                    it.onSuccess(config)
                }

                override fun onFailure(statusCode: Int, responseBody: String?, error: Throwable?) {
                    // A missing cause is replaced by an empty Throwable so that onError is still
                    // called.
                    if (error != null) {
                        it.onError(error)
                    } else {
                        it.onError(Throwable())
                    }
                }

                override fun onServiceUnavailable(serviceResponse: String?) {
                    // A service-unavailable reply counts as an error, and its text is carried as
                    // the message.
                    it.onError(Throwable(serviceResponse))
                }
            })
        })
    }
}
