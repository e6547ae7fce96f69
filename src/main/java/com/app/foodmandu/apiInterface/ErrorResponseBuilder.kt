package com.app.foodmandu.apiInterface

import com.app.foodmandu.Log.Logger
import com.google.gson.GsonBuilder

object ErrorResponseBuilder {
    /**
     * Parse failures are only printed; a null or unparsable body leaves the parsed object null and
     * the final unwrap throws.
     */
    fun buildErrorResponse(errorString: String?): String? {
        val gson = GsonBuilder().create()
        var e: ApiError? = null
        try {
            e = gson.fromJson(errorString, ApiError::class.java)
            Logger.d("buildErrorResponse", e.error)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        return e!!.error
    }

    /**
     * Unlike buildErrorResponse this returns the whole ApiError, so callers can read both the
     * description and the plain error. An empty or unparsable body gives an empty ApiError.
     */
    fun buildServiceUnavailableErrorResponse(errorString: String): ApiError {
        val gson = GsonBuilder().create()
        var e: ApiError? = null
        try {
            e = gson.fromJson(errorString, ApiError::class.java)
            Logger.d("buildErrorResponse", e.error)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        return e ?: ApiError()
    }

}
