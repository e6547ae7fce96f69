/*
 * Gson fills transactionDetails from the SDK's JSON. It stays null when that key is absent, so
 * callers must check it before reading the reference.
 */
package com.app.foodmandu.model.esewa

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The payment confirmation the eSewa wallet SDK returns; transactionDetails.referenceId is the
 * payment's reference.
 */
class EsewaResponse {
    @SerializedName("transactionDetails")
    @Expose
    var transactionDetails: EsewaTransactionDetails? = null
}
