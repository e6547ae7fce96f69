/*
 * Classifies retrofit HttpException status codes; any other exception type counts as neither.
 */
package com.synevik.library.util

import retrofit2.HttpException
import java.net.HttpURLConnection

internal val Exception.isUnauthorized: Boolean
    get() = when {
        this !is HttpException -> false
        // Both 401 and 403 count as unauthorized.
        code() == 401 -> true
        code() == 403 -> true
        else -> false
    }

internal val Exception.isBadRequestOrNotFound: Boolean
    get() = when {
        this !is HttpException -> false
        code() == HttpURLConnection.HTTP_BAD_REQUEST -> true
        code() == HttpURLConnection.HTTP_NOT_FOUND -> true
        else -> false
    }
