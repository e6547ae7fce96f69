package com.synevik.library.message

/** One part of a message's text: plain text, or an image or video link shown as media. */
data class MediaEmbed(
    val value: String,
    val paragraphType: MessageType
) {
    /** The link of an image or video part. */
    val url: String
        get() = value
}
