package com.synevik.library.models

import com.synevik.library.media.Media

/**
 * A device folder holding media: one tile in the folder grid, with [coverPath] as its picture.
 */
data class PhotoDirectory(
    override val path: String?,
    val name: String?,
    val photos: List<Media>
) : SelectablePhoto {

    /** The folder's newest item stands for it. */
    val coverPath: String?
        get() = photos.firstOrNull()?.filePath
}
