/*
 * Writes DraftMessage items, exposes them as LiveData and loads one by an index.
 */
package com.synevik.library.dao

import androidx.lifecycle.LiveData
import com.synevik.library.drafts.DraftMessage

interface ItemSource : ItemWriter<DraftMessage> {
    fun getItems(): LiveData<DraftMessage>
    suspend fun loadItem(i: Int): DraftMessage?
}
