/*
 * Callback that receives the picked files grouped by their file type.
 */
package com.synevik.library.filepicker.listener

import com.synevik.library.filemodels.FileItem
import com.synevik.library.filemodels.FileType

interface FilePickedListener {
    fun onFilesPicked(files: Map<FileType, List<FileItem>>)
}
