/*
 * The JSON content type, the Authorization header name, and two request paths given without a
 * leading slash.
 */
package com.app.foodmandu.util.constants

object ApiConstant {
    const val contentTypeJson = "application/json"
    const val Authorization="Authorization"
    const val LOG_CLICK_ACTION="General/logAction"
    const val CITY_STATUS="app/cityStatus"
}
