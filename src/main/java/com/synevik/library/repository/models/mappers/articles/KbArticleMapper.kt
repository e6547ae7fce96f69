/*
 * Converts a network article into the app's KbArticle field by field, renaming updatedAt to
 * dateText; a null input throws IllegalStateException instead of producing an empty article.
 */
package com.synevik.library.repository.models.mappers.articles

import com.synevik.library.collections.KbArticle
import com.synevik.library.repository.models.remote.knowledge_base.article.NKbArticle

class KbArticleMapper {

    /** A missing article (an empty answer) fails the load. */
    fun map(model: NKbArticle?): KbArticle {
        val article = model ?: throw IllegalStateException("Article not found")
        return KbArticle(
            id = article.id,
            title = article.title,
            content = article.content,
            categoryId = article.categoryId,
            sectionId = article.sectionId,
            dateText = article.updatedAt
        )
    }
}
