/*
 * Contract for an action that ends in either success or failure.
 */
package com.khalti.callbacks

interface ActionCallback {

    fun onSuccess()

    fun onFailure()
}
