/*
 * Gson-parsed response with nullable text and type strings read from MsgText and MsgType.
 */
package com.app.foodmandu.model.response

import com.google.gson.annotations.SerializedName

data class GeneralSuccessResponse(
    @SerializedName("MsgText")
    val msgText: String?,
    @SerializedName("MsgType")
    val msgType: String?
)
