package com.synevik.library.repository.models.remote.knowledge_base.category

import com.google.gson.annotations.SerializedName
import com.synevik.library.repository.models.remote.knowledge_base.article.NKbArticle

/** A knowledge-base category; a single category's details carry its sections. */
data class NKbCategory(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("title") val title: String = "",
    @SerializedName("description") val description: String? = null,
    @SerializedName("sortOrder") val sortOrder: Int = 0,
    @SerializedName("sections") val sections: List<NKbSection>? = null
)

/** A category's section with its articles. */
data class NKbSection(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("title") val title: String = "",
    @SerializedName("sortOrder") val sortOrder: Int = 0,
    @SerializedName("articleCount") val articleCount: Int = 0,
    @SerializedName("articles") val articles: List<NKbArticle>? = null
)
