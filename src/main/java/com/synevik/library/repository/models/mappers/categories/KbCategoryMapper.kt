/*
 * Turns a knowledge-base category into a CategoryItem and nests each of its sections as a
 * Collection2. Each section's articles go through KbArticleMapper.
 */
package com.synevik.library.repository.models.mappers.categories

import com.synevik.library.collections.CategoryItem
import com.synevik.library.collections.Collection2
import com.synevik.library.repository.models.mappers.articles.KbArticleMapper
import com.synevik.library.repository.models.remote.knowledge_base.category.NKbCategory

class KbCategoryMapper {

    /**
     * Sections are ordered by ascending sortOrder, and ties keep the server's order. Each section
     * gets the category's id as its categoryId. A null sections or articles list yields an empty
     * one.
     */
    fun map(model: NKbCategory): CategoryItem = CategoryItem(
        id = model.id,
        title = model.title,
        description = model.description,
        sortOrder = model.sortOrder,
        sections = model.sections.orEmpty().sortedBy { it.sortOrder }.map { section ->
            Collection2(
                categoryId = model.id,
                title = section.title,
                sectionId = section.id,
                sortOrder = section.sortOrder,
                articleCount = section.articleCount,
                articles = section.articles.orEmpty().map { KbArticleMapper().map(it) }
            )
        }
    )
}
