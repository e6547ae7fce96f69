package com.synevik.library.repository.models.remote.knowledge_base.article

import com.google.gson.annotations.SerializedName

/** A knowledge-base article with its HTML content. */
data class NKbArticle(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("title") val title: String = "",
    @SerializedName("content") val content: String = "",
    @SerializedName("category") val categoryId: Int = 0,
    @SerializedName("section") val sectionId: Int? = null,
    @SerializedName("updatedAt") val updatedAt: String? = null
)
