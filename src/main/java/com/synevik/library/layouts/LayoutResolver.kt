/*
 * Maps a MessageType to layout resource ids, choosing a content layout by message kind and a row
 * layout by direction, with isCustomerView swapping which side layout each direction gets.
 */
package com.synevik.library.layouts

import androidx.annotation.LayoutRes
import com.synevik.library.R
import com.synevik.library.message.MessageType

class LayoutResolver(private val isCustomerView: Boolean) {

    @LayoutRes
    fun getLayout(type: MessageType): Int {
        // Checks run in order and the first match wins; a type that matches none gets the system
        // layout.
        return when {
            type.isProgress() -> R.layout.item_hc_progress
            type.isText() -> R.layout.layout_hc_msg_text
            type.isFile() -> R.layout.layout_hc_msg_file
            type.isImage() -> R.layout.layout_hc_msg_image
            type.isVideo() -> R.layout.layout_hc_msg_video
            type.isKnowledgeBase() -> R.layout.layout_hc_msg_kb
            else -> R.layout.item_hc_msg_system
        }
    }

    @LayoutRes
    fun getSenderLayout(type: MessageType): Int {
        return when {
            type.isProgress() -> R.layout.item_hc_progress
            type.isOutgoing() -> getSideLayout(true)
            type.isIncoming() -> getSideLayout(false)
            else -> R.layout.item_hc_msg_system
        }
    }

    /**
     * Example: with isCustomerView true, getSideLayout(true) returns item_hc_msg_othr; with it
     * false, the same call returns item_hc_msg_me.
     */
    fun getSideLayout(other: Boolean) =
        if (other) {
            if (isCustomerView) R.layout.item_hc_msg_othr else R.layout.item_hc_msg_me
        } else {
            if (isCustomerView) R.layout.item_hc_msg_me else R.layout.item_hc_msg_othr
        }
}
