/*
 * Wraps HcSdkDatabase behind suspend calls for two DAOs: the message DAO stores PageData pages
 * looked up by chat and message id, and the chat DAO stores DraftMessage rows per chat, also
 * observable as LiveData.
 */
package com.synevik.library.repository.storage.database

import androidx.lifecycle.LiveData
import com.synevik.library.drafts.DraftMessage
import com.synevik.library.paging2.PageData

class AppDatabase(private val db: HcSdkDatabase) {

    suspend fun insertMessage(dto: PageData) {
        db.getMessageDao().savePage(dto)
    }

    suspend fun countUnread(chatId: Int, messageId: Int): Int? {
        return db.getMessageDao().countPages(chatId, messageId)
    }

    suspend fun loadMessages(chatId: Int, messageId: Int): PageData? {
        return db.getMessageDao().fetchPage(chatId, messageId)
    }

    suspend fun syncChat(chatId: Int) {
        // Deletes the chat's stored draft; does nothing when loadChat finds none.
        loadChat(chatId)?.let {
            db.getChatDao().delete(it)
        }
    }

    suspend fun loadChat(chatId: Int): DraftMessage? {
        return db.getChatDao().loadItem(chatId)
    }

    suspend fun upsertChat(id: Int, data: String?) {
        db.getChatDao().insert(DraftMessage(id, data))
    }

    fun observeChats(): LiveData<DraftMessage> {
        return db.getChatDao().getItems()
    }

}
