/*
 * Sorts before mapping; sortedBy is stable, so categories with equal sortOrder keep their server
 * order, and one KbCategoryMapper serves the whole list.
 */
package com.synevik.library.repository.models.mappers.categories

import com.synevik.library.collections.CategoryItem
import com.synevik.library.repository.models.remote.knowledge_base.category.NKbCategory

/** Categories in the organisation's sort order. */
class KbCategoriesListMapper {

    fun map(list: List<NKbCategory>): List<CategoryItem> {
        val mapper = KbCategoryMapper()
        return list.sortedBy { it.sortOrder }.map { mapper.map(it) }
    }
}
