package com.synevik.library.filemodels

/** One document found on the device. */
class FileItem(
    val id: Long,
    val name: String,
    val path: String,
    val size: Long,
    val mimeType: String?,
    val fileType: FileType
)
