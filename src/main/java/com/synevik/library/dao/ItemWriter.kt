/*
 * Generic contract for suspending insert and delete of one item.
 */
package com.synevik.library.dao

interface ItemWriter<T> {
    suspend fun insert(item: T)
    suspend fun delete(item: T)
}
