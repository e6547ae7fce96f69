package com.synevik.library.collections

/** A knowledge-base category as listed to the customer. */
data class CategoryItem(
    val id: Int,
    val title: String,
    val description: String?,
    val sortOrder: Int
)
