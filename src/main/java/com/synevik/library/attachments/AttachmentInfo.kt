package com.synevik.library.attachments

import android.net.Uri

/**
 * A file picked on the device, before it is uploaded: its content uri, name, size in bytes, mime
 * type and format (the name's extension).
 */
data class AttachmentInfo(
    val uri: Uri,
    val fileName: String?,
    val size: Long,
    val mimeType: String?,
    val format: String? = fileName?.substringAfterLast('.', "")?.ifBlank { null }
) {
    fun getExtension(): String? = format
}
