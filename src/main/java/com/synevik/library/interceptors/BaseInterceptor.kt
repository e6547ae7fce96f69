/*
 * Serves as the shared base for the library's OkHttp interceptors. Subclasses build the response
 * in buildResponse, and intercept wraps that call so exceptions thrown there become a response.
 */
package com.synevik.library.interceptors

import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody
import java.io.IOException

internal abstract class BaseInterceptor : Interceptor {

    @Throws(IOException::class, InterruptedException::class)
    abstract fun buildResponse(chain: Interceptor.Chain): Response

    // Any failure is turned into a synthetic response with code 999
    override fun intercept(chain: Interceptor.Chain): Response {
        return try {
            buildResponse(chain)
        } catch (e: Exception) {
            // The body holds the exception's text in braces with no media type, and the request is
            // the original one, so callers can spot the failure by its code.
            Response.Builder()
                .request(chain.request())
                .protocol(Protocol.HTTP_1_1)
                .code(999)
                .message("Error")
                .body(ResponseBody.create(null, "{$e}"))
                .build()
        }
    }
}
