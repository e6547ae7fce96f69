package com.synevik.library.emoji

/** An emoji known by its :code:, with the text that shows it. */
data class EmojiData(
    val unicode: String?
)
