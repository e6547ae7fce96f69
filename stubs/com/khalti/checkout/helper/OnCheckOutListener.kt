// Stand-in for the wallet checkout SDK's OnCheckOutListener (com.khalti.checkout.helper), written for this project.
package com.khalti.checkout.helper

interface OnCheckOutListener {

    /** The payment went through; data holds the wallet's confirmation (token, mobile, product fields, amount). */
    fun onSuccess(data: MutableMap<String, Any>)

    fun onError(action: String, errorMap: Map<String, String>)
}
