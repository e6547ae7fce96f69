/*
 * Standard HTTP status codes: 200 and 201 for success, 4xx for client errors, 5xx for server
 * errors, plus two texts of empty bodies.
 */
package com.app.foodmandu.util.constants

object HttpConstants {

    const val HTTP_STATUS_OK = 200
    const val HTTP_STATUS_CREATED = 201
    const val HTTP_BAD_REQUEST = 400
    const val UNPROCESSABLE_ENTITY = 422

    const val UNAUTHORIZED = 401

    /**
     * "[]" is an empty JSON array and "{}" is an empty JSON object, so a body holding either one
     * carries no data.
     */
    const val EMPTY_RESPONSE = "[]"
    const val EMPTY_RESPONSE_SINGLE = "{}"

    const val FORBIDDEN = 403
    const val INTERNAL_SERVER_ERROR = 500
    const val BAD_GATEWAY = 502
    const val SERVICE_UNAVAILABLE = 503
}
