/*
 * Suspending store for PageData: fetch by number and size, save, and count over a range.
 */
package com.synevik.library.dao

import com.synevik.library.paging2.PageData

interface PagedItemStore {
    suspend fun fetchPage(pageNo: Int, pageSize: Int): PageData?
    suspend fun savePage(page: PageData)
    suspend fun countPages(from: Int, to: Int): Int?
}
