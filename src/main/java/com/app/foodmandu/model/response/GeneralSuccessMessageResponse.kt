/*
 * Gson-parsed response holding one nullable string read from the Message key.
 */
package com.app.foodmandu.model.response

import com.google.gson.annotations.SerializedName

data class GeneralSuccessMessageResponse(
    @SerializedName("Message")
    val message: String?
)
