/*
 * Wraps an AppDatabase for paged message storage, keeping one current page number that countItems,
 * loadEntity and saveItem pass along, while the other calls forward an item id straight to the
 * database. Until setCurrentPage is called the page is -1, and that value is passed on unchanged.
 */
package com.synevik.library.paging

import androidx.lifecycle.LiveData
import com.synevik.library.drafts.DraftMessage
import com.synevik.library.paging2.PageData
import com.synevik.library.repository.storage.database.AppDatabase

class Analytics(
    private val roomRepository: AppDatabase
) {

    private var currentPage = -1

    fun setCurrentPage(page: Int) {
        currentPage = page
    }

    suspend fun countItems(pageSize: Int): Int? {
        return roomRepository.countUnread(pageSize, currentPage)
    }

    suspend fun loadItem(itemId: Int): DraftMessage? {
        return roomRepository.loadChat(itemId)
    }

    suspend fun removeItem(itemId: Int) {
        roomRepository.syncChat(itemId)
    }

    suspend fun saveItem(item: PageData) {
        // Stamping the item with the current page before the insert stores it under the page that
        // later reads use.
        item.bottom = currentPage
        roomRepository.insertMessage(item)
    }

    suspend fun loadEntity(pageSize: Int): PageData? {
        return roomRepository.loadMessages(pageSize, currentPage)
    }

    suspend fun updateItem(itemId: Int, data: String?) {
        roomRepository.upsertChat(itemId, data)
    }

    fun items(): LiveData<DraftMessage> {
        return roomRepository.observeChats()
    }
}
