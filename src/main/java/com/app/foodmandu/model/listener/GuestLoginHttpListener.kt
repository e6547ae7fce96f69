/*
 * Callbacks that report guest login status and message, or that the service is unavailable.
 */
package com.app.foodmandu.model.listener

interface GuestLoginHttpListener {
    fun setGuestLoginStatus(statusCode: Int, message: String?)
    fun onServiceUnavailable(msg: String?)
}
