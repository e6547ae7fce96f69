/*
 * Gives repositories one API interface, built at construction, and a helper that turns an error
 * body and HTTP code into a Throwable.
 */
package com.app.foodmandu.feature.shared.base

import com.app.foodmandu.apiInterface.AsyncHttpClient
import com.app.foodmandu.apiInterface.ErrorResponseBuilder
import com.app.foodmandu.apiInterface.FoodmanduApiInterface
import java.io.IOException

abstract class BaseRepository {
    @get:JvmName("apiServiceProperty")
    val apiService: FoodmanduApiInterface = AsyncHttpClient().foodmanduApiInterface
    fun getApiService(): FoodmanduApiInterface? = apiService
    /**
     * The message comes from ErrorResponseBuilder, and a parsed 503 becomes Throwable("503"). If
     * parsing throws, a 500 or 502 raises an IOException and any other code, 503 included, gets a
     * generic message.
     */
    fun handleError(response: String?, responseCode: Int?) = try {
        val error = Throwable(ErrorResponseBuilder.buildErrorResponse(response))
        if (responseCode == 503) Throwable("503")
        else error
    } catch (e: Exception) {
        if (responseCode == 500 || responseCode == 502) {
            throw IOException("Internal server error")
        }
        e.printStackTrace()
        val error = Throwable("Something went wrong. Please try again.")
        error
    }

}
