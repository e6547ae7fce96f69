/*
 * A callback pair that reports a typed result on success or an optional message on failure.
 */
package com.app.foodmandu.util.responseHandler

interface TaskListener<T> {
    fun onSuccess(data: T)
    fun onFailure(message: String?)
}
