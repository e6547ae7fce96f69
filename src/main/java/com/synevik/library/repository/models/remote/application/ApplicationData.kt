package com.synevik.library.repository.models.remote.application

import com.google.gson.annotations.SerializedName

/** The application (the chat widget for Android) as answered by getApplication. */
internal data class ApplicationData(
    @SerializedName("id") val id: Int? = null,
    @SerializedName("attributes") val attributes: AppAttributes? = null
)
