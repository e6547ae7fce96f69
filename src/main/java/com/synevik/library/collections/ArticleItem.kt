package com.synevik.library.collections

/**
 * A row of a category's article list. type: 0 category header, 1 section header, 2 article,
 * 3 section footer. id is the category's, the section's or the article's id by type; sectionId
 * is the section a row belongs to (-1 for the category header). Hidden articles are shown only
 * once their section footer is tapped; a footer's articlesCount is its section's article count.
 */
class ArticleItem(
    val type: Int,
    val id: Int,
    val sectionId: Int,
    val title: String,
    val description: String? = null,
    val isHidden: Boolean = false,
    val isFirst: Boolean = false,
    val isLast: Boolean = false,
    val articlesCount: Int = 0
)
