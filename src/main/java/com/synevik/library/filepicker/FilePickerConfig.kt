/*
 * Holds process-wide picker settings and the current selection in one singleton shared by every
 * picker screen. Files and folders sit in two path lists, and a selectionLimit of -1 means
 * unlimited; a set limit counts both lists together. Setting a limit first wipes the selection and
 * file types, so it has to come before selections are added and before registerDefaultFileTypes.
 */
package com.synevik.library.filepicker

import com.synevik.library.R
import com.synevik.library.utils.file_picker.PickerMode
import com.synevik.library.filemodels.FileType
import com.synevik.library.sorting.SortingType

object FilePickerConfig {
    // Files configuration
    private var multiSelect : Boolean = false
    private var allowFolders : Boolean = false
    private var selectable: Boolean = true
    private var showCamera: Boolean = false
    private var title: String? = null
    private var selectionLimit: Int = -1
    private var iconRes: Int = R.drawable.ic_hc_camera
    private var sortOrder: SortingType = SortingType.BY_NAME
    private var rootPath: String? = null
    private var autoSubmit: Boolean = false
    private val selectedFiles = ArrayList<String>()
    private val selectedFolders = ArrayList<String>()
    private val fileTypes = mutableSetOf<FileType>()
    private var showHidden: Boolean = true
    private var themeRes: Int = R.style.HcLibAppTheme
    private var pickerMode = PickerMode.UNSPECIFIED
    private var enabled = true

    fun setTitle(value: String?) {
        title = value
    }

    fun setThemeRes(themeRes: Int) {
        this.themeRes = themeRes
    }

    fun getIconRes() = iconRes

    fun getSelectedCount() = selectedFiles.size + selectedFolders.size

    /**
     * Returns a new list, so callers cannot change the registered types through it.
     */
    fun getFileTypes() = ArrayList(fileTypes)

    fun getSelectionLimit() = selectionLimit

    fun getTitle() = title

    /**
     * Returns the live list, so changes made by callers alter the shared selection.
     */
    fun getSelectedFolders() = selectedFolders

    fun getSelectedFiles() = selectedFiles

    fun getSortOrder() = sortOrder

    fun getRootPath() = rootPath

    /**
     * Auto-submit only applies with no limit; with a limit of 5 it is false whatever autoSubmit
     * holds.
     */
    fun shouldAutoSubmit() = (selectionLimit == -1 && autoSubmit)

    fun isSelectable() = selectable

    fun isShowCamera() = showCamera

    fun isShowHidden() = showHidden

    fun isAllowFolders() = allowFolders

    fun clearSelection() {
        selectedFolders.clear()
        selectedFiles.clear()
        fileTypes.clear()
        // Also resets the limit to unlimited, unlike clearPaths, which leaves the limit and types
        // alone.
        selectionLimit = -1
    }

    /**
     * Example: with a limit of 3, two files and one folder selected give 3 < 3, which is false, so
     * nothing more can be added.
     */
    fun canSelectMore() = (selectionLimit == -1 || getSelectedCount() < selectionLimit)

    fun isEnabled() = enabled

    fun isMultiSelect() = multiSelect

    fun setSelectionLimitValue(selectionLimit: Int) {
        clearSelection()
        this.selectionLimit = selectionLimit
    }

    // type: 1 = file, 2 = folder
    fun removeSelection(path: String?, type: Int) {
        if (path == null) return
        if (type == 1) {
            if (selectedFiles.contains(path)) {
                selectedFiles.remove(path)
            }
        }
        if (type == 2) {
            selectedFolders.remove(path)
        }
    }

    // type: 1 = file, 2 = folder
    fun addSelection(path: String?, type: Int) {
        // A full selection drops the path silently, and a type other than 1 or 2 adds nothing.
        // Each list is checked only against itself, so a path already among the files can still be
        // added as a folder.
        if (path == null || !canSelectMore()) return

        if (!selectedFiles.contains(path) && type == 1) {
            selectedFiles.add(path)
        } else if (!selectedFolders.contains(path) && type == 2) {
            selectedFolders.add(path)
        }
    }

    fun clearPaths() {
        selectedFiles.clear()
        selectedFolders.clear()
    }

    fun addSelections(paths: ArrayList<String>, type: Int) {
        // Each path is checked against the limit in turn, so once the limit is reached the
        // remaining paths are skipped.
        paths.forEach { addSelection(it, type) }
    }

    fun removeSelections(paths: ArrayList<String>) {
        // Only the file list is changed; folder paths passed in stay selected.
        selectedFiles.removeAll(paths)
    }

    fun registerDefaultFileTypes() {
        fileTypes.add(FileType("PDF", arrayOf("pdf"), R.drawable.ic_hc_file_pdf))
        fileTypes.add(FileType("DOC", arrayOf("doc", "docx", "dot", "dotx"), R.drawable.ic_hc_file_doc))
        fileTypes.add(FileType("PPT", arrayOf("ppt", "pptx"), R.drawable.ic_hc_file_ppt))
        fileTypes.add(FileType("XLS", arrayOf("xls", "xlsx"), R.drawable.ic_hc_file_xls))
        fileTypes.add(FileType("TXT", arrayOf("txt"), R.drawable.ic_hc_file_unknown))
    }
}
