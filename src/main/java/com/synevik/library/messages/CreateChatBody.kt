package com.synevik.library.messages

import com.google.gson.annotations.SerializedName

/** Body of ChatApi.createChatAsync: the first message and where the chat is addressed. */
class CreateChatBody(
    @SerializedName("message") val message: SendMessageBody,
    @SerializedName("department") val department: Int?,
    @SerializedName("category") val category: Int?
)
