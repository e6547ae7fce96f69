package com.synevik.library.repository.models.remote.knowledge_base.category

import com.google.gson.annotations.SerializedName

/** A knowledge-base category. */
data class NKbCategory(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("title") val title: String = "",
    @SerializedName("description") val description: String? = null,
    @SerializedName("sortOrder") val sortOrder: Int = 0
)
