/*
 * Only the text is sent, under the JSON key "text"; the item's key and file are left out.
 */
package com.synevik.library.messages

import com.google.gson.annotations.SerializedName
import com.synevik.library.history.ChatHistoryItem

/** Body of ChatApi.updateMessageAsync: the edited text. */
class UpdateMessageBody(
    @SerializedName("text") val text: String?
) {
    constructor(msg: ChatHistoryItem) : this(msg.text)
}
