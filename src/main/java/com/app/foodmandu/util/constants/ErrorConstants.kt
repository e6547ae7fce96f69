/*
 * Fixed English error messages shown or compared as plain strings, plus the text of an empty
 * response body.
 */
package com.app.foodmandu.util.constants

object ErrorConstants {
    const val NO_CONNECTION =
        "No Connection. Please check your internet connectivity and try again"

    const val CONNECTION_INTERRUPTED =
        "The connection was interrupted. Please try again."

    const val ERROR_OCCURED = "An error has occured"

    /**
     * This is the text of an empty JSON array, the same value as HttpConstants.EMPTY_RESPONSE, so
     * either name gives the same string.
     */
    const val EMPTY_RESPONSE = "[]"


    const val INTERNAL_SERVER_ERROR = "Internal server error"

    const val SOMETHING_WRONG = "Something went wrong. Please try again."

    const val GENERAL_ERROR = "Something went wrong. Please try again later"

}
