package com.synevik.library.collections

/**
 * A row of the knowledge-base search list: the header, then hits on categories (folders),
 * sections (bookmarks) and articles (files).
 */
sealed class SearchResult {

    object HeaderItem : SearchResult()

    class FolderItem(val folder: Entry) : SearchResult()

    class BookmarkItem(val bookmark: Entry) : SearchResult()

    class FileItem(val file: Entry) : SearchResult()

    /** What was found; categoryId is the category a section or an article belongs to. */
    class Entry(
        val id: Int,
        val title: String,
        val description: String?,
        val categoryId: Int?
    )
}
