package com.synevik.library.repository.models.remote.files

import com.google.gson.annotations.SerializedName

/** Answer of uploadFileAsync: where the uploaded file is stored. */
data class NUploadFileResponse(
    @SerializedName("originalFilename") val originalFilename: String? = null,
    @SerializedName("url") val url: String? = null,
    @SerializedName("format") val format: String? = null,
    @SerializedName("publicId") val publicId: String? = null,
    @SerializedName("bytes") val bytes: Long? = null
)
