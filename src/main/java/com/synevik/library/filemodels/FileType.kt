package com.synevik.library.filemodels

import androidx.annotation.DrawableRes

/** A kind of document the picker offers, e.g. "PDF" for files ending in ".pdf". */
class FileType(
    val title: String,
    val extensions: Array<String>,
    @DrawableRes val drawable: Int
)
