package com.synevik.library.media

import com.synevik.library.models.SelectablePhoto

/**
 * An image or a video on the device; [type] is MediaStore's media type (1 image, 3 video).
 */
data class Media(
    val id: Long,
    val name: String?,
    val filePath: String?,
    val type: Int
) : SelectablePhoto {

    /** The file is what gets picked, so it is also the selection key. */
    override val path: String?
        get() = filePath
}
