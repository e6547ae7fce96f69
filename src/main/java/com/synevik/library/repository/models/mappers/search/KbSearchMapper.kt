/*
 * Converts knowledge-base search hits into SearchResult items, choosing one subtype per hit type.
 * All subtypes share an Entry of id, title, description and category.
 */
package com.synevik.library.repository.models.mappers.search

import com.synevik.library.collections.SearchResult
import com.synevik.library.repository.models.remote.knowledge_base.search.NKbSearchItem

/** Maps search hits by their type; hits of an unknown type are left out. */
class KbSearchMapper {

    fun map(list: List<NKbSearchItem>): List<SearchResult> = list.mapNotNull { hit ->
        val entry = SearchResult.Entry(hit.id, hit.title, hit.description, hit.categoryId)
        // Types match case-sensitively, so "Article" or "" drops the hit. A list of only unknown
        // types maps to an empty list.
        when (hit.type) {
            "category" -> SearchResult.FolderItem(entry)
            "section" -> SearchResult.BookmarkItem(entry)
            "article" -> SearchResult.FileItem(entry)
            else -> null
        }
    }
}
