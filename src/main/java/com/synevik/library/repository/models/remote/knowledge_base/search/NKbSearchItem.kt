package com.synevik.library.repository.models.remote.knowledge_base.search

import com.google.gson.annotations.SerializedName

/** A search hit: type is "category", "section" or "article". */
data class NKbSearchItem(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("type") val type: String = "",
    @SerializedName("title") val title: String = "",
    @SerializedName("description") val description: String? = null,
    @SerializedName("category") val categoryId: Int? = null
)
