package com.synevik.library.collections

/**
 * A knowledge-base category as listed to the customer; sections, each with its articles, come
 * with a single category's details.
 */
data class CategoryItem(
    val id: Int,
    val title: String,
    val description: String?,
    val sortOrder: Int,
    val sections: List<Collection2> = emptyList()
)
