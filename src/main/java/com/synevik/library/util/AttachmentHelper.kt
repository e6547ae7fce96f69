/*
 * Classifies attachment names for display: getMimeType picks an image or a generic file MIME
 * string from an image-extension pattern, and getAttachmentLabel turns a name, type or extension
 * into a prefixed localized label.
 */
package com.synevik.library.util

import android.content.Context
import com.gapps.library.utils.isVideoUrl
import com.synevik.library.R
import com.synevik.library.url.extractUuid

private const val IMAGE_MIME_TYPE = "image/*"
private const val FILE_MIME_TYPE = "file/*"

internal fun String.getMimeType(): String {
    val imageFormatRegex = Regex("(?:\\!\\[[\\w ]*\\][\\(]?)?((?:http[s]?:\\/\\/)?[\\S]+\\.(?:png|jpg|jpeg|gif|svg))[\\)]?[\\S]*")
    val extension = this.lowercase()
    return if (imageFormatRegex.find(extension) != null) IMAGE_MIME_TYPE else FILE_MIME_TYPE
}

internal fun getAttachmentLabel(
    context: Context,
    name: String = "",
    type: String? = "",
    extension: String = ""
): String {
    val imageFormatRegex = Regex(".+(png|jpg|jpeg|gif|svg)")
    val imageFormatRegex2 = Regex("(png|jpg|jpeg|gif|svg)")
    // The first matching branch wins, checked as image, then file, then video; otherwise the raw
    // name is returned unchanged.
    return when {
        name.matches(imageFormatRegex) ||
                extension.matches(imageFormatRegex2) ||
                type == "image" -> "\uD83D\uDDBC\uFE0F " + context.getString(R.string.hc_attachment_image)
        extractUuid(name) != null ||
                type == "file" -> "\uD83D\uDCCE " + context.getString(R.string.hc_attachment_file)
        name.isVideoUrl -> "\uD83C\uDF9E " + context.getString(R.string.hc_attachment_video)
        else -> name
    }
}
