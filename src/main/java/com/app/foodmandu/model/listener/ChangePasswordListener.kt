/*
 * Callbacks that report a password change status, or that the service is unavailable.
 */
package com.app.foodmandu.model.listener

interface ChangePasswordListener {
    fun setChangePasswordStatus(message: String?, statusCode: Int)

    fun onServiceUnavailable(message: String?)
}
