/*
 * Wraps each search hit in its own row type, so the list can tell headers, categories, sections
 * and articles apart and open each as the object its screen expects.
 */
package com.synevik.library.collections

/**
 * A row of the knowledge-base search list: the header, then hits on categories (folders),
 * sections (bookmarks) and articles (files).
 */
sealed class SearchResult {

    object HeaderItem : SearchResult()

    /**
     * category() fills sortOrder with 0 and no sections, since a hit carries neither.
     */
    class FolderItem(val folder: Entry) : SearchResult() {
        /** The category found, to open it. */
        fun category(): CategoryItem = CategoryItem(folder.id, folder.title, folder.description, sortOrder = 0)
    }

    /**
     * section() turns a missing categoryId into 0.
     */
    class BookmarkItem(val bookmark: Entry) : SearchResult() {
        /** The section found, to open its category at it. */
        fun section(): Collection2 =
            Collection2(categoryId = bookmark.categoryId ?: 0, title = bookmark.title, sectionId = bookmark.id)
    }

    class FileItem(val file: Entry) : SearchResult()

    /** What was found; categoryId is the category a section or an article belongs to. */
    class Entry(
        val id: Int,
        val title: String,
        val description: String?,
        val categoryId: Int?
    )
}
