/*
 * Media and PhotoDirectory implement it; Media returns its filePath.
 */
package com.synevik.library.models

/**
 * An entry of a picker grid; SelectableAdapter keeps and restores selections by [path].
 */
interface SelectablePhoto {
    val path: String?
}
