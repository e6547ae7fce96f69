/*
 * Tells RecyclerView's DiffUtil how two ChatItem lists differ. Rows match when their chatId is
 * equal and count as unchanged only when the items are equal. For a matched row whose contents
 * differ, the payload wraps both items so the adapter can get a partial update instead of a full
 * rebind.
 */
package com.synevik.library.diff

import androidx.recyclerview.widget.DiffUtil
import com.synevik.library.chat2.ChatItem

internal class ChatItemDiffCallback(
        private val oldList: List<ChatItem>,
        private val newList: List<ChatItem>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
            oldList[oldItemPosition].chatId == newList[newItemPosition].chatId

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
            oldList[oldItemPosition] == newList[newItemPosition]

    /**
     * DiffUtil asks for this only when areItemsTheSame is true and areContentsTheSame is false.
     */
    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any {
        return ChangePayload(oldList[oldItemPosition], newList[newItemPosition])
    }

    class ChangePayload(oldItem: ChatItem, newItem: ChatItem)
}
