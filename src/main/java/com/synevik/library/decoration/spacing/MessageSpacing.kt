package com.synevik.library.decoration.spacing

/**
 * Margins, in pixels, around the messages of a chat list, by adapter position.
 */
internal interface MessageSpacing {
    /** Space above the date header of the item at [position]. */
    fun getDateHeaderMargin(position: Int): Int

    /** Space below the message at [position]. */
    fun getMessageBottomMargin(position: Int): Int
}
