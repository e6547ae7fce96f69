package com.synevik.library.messages

import com.google.gson.annotations.SerializedName

/** Body of ChatApi.updateMessageAsync: the edited text. */
class UpdateMessageBody(
    @SerializedName("text") val text: String?
) {
    constructor(msg: ChatHistoryItem) : this(msg.text)
}
