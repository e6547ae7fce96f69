/*
 * Each constant holds a ready ORDER BY clause for a MediaStore query.
 */
package com.synevik.library.sorting

import android.provider.MediaStore

/** Order of the files the picker lists, as a MediaStore sort clause. */
enum class SortingType(private val orderBy: String) {
    /**
     * Sorts by the title column in ascending order.
     */
    BY_NAME(MediaStore.Files.FileColumns.TITLE + " ASC");

    fun getOrderBy(): String = orderBy
}
