/*
 * Gson fills response from the JSON "Response" array; null when absent.
 */
package com.app.foodmandu.model.response.shoppingCarts

import com.google.gson.annotations.SerializedName

 data class ShoppingCartResponse(
        @SerializedName("Response")
    val response: List<Response>? = null
)
