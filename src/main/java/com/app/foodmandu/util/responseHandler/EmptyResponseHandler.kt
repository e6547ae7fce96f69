/*
 * Supplies an AsyncHttpResponseHandler whose four callbacks do nothing, for requests whose result
 * is ignored. Each call to responseHandler returns a new instance.
 */
package com.app.foodmandu.util.responseHandler

import com.app.foodmandu.apiInterface.AsyncHttpResponseHandler

import okhttp3.Headers

object EmptyResponseHandler {
    fun responseHandler(): AsyncHttpResponseHandler {
        return object : AsyncHttpResponseHandler {
            override fun onSuccess(statusCode: Int, headers: Headers, responseBody: ByteArray) {

            }

            override fun onFailure(statusCode: Int, responseBody: String?, error: Throwable?) {

            }

            override fun onServiceUnavailable(message: String) {

            }

            override fun onFinish() {

            }
        }
    }
}
