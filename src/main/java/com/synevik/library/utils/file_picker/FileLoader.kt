package com.synevik.library.utils.file_picker

import android.content.ContentResolver
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import com.synevik.library.filemodels.FileItem
import com.synevik.library.filemodels.FileType
import com.synevik.library.filepicker.listener.FilePickedListener
import java.io.File
import java.util.Locale
import java.util.concurrent.Executors

/** Finds the device's documents of the given types through MediaStore, off the main thread. */
internal object FileLoader {

    private val executor = Executors.newSingleThreadExecutor()

    /**
     * Queries files whose path ends in one of the types' extensions, sorted by [orderBy], and hands
     * them to [listener] on the main thread, grouped by type (every type has an entry).
     */
    fun loadDocuments(
        contentResolver: ContentResolver,
        fileTypes: List<FileType>,
        orderBy: String,
        listener: FilePickedListener
    ) {
        executor.execute {
            val result = query(contentResolver, fileTypes, orderBy)
            Handler(Looper.getMainLooper()).post { listener.onFilesPicked(result) }
        }
    }

    private fun query(
        contentResolver: ContentResolver,
        fileTypes: List<FileType>,
        orderBy: String
    ): Map<FileType, List<FileItem>> {
        val grouped = LinkedHashMap<FileType, MutableList<FileItem>>()
        fileTypes.forEach { grouped[it] = mutableListOf() }

        val extensions = fileTypes.flatMap { it.extensions.toList() }
        if (extensions.isEmpty()) return grouped
        @Suppress("DEPRECATION")
        val dataColumn = MediaStore.Files.FileColumns.DATA
        val selection = extensions.joinToString(" OR ") { "$dataColumn LIKE ?" }
        val args = extensions.map { "%.$it" }.toTypedArray()
        val projection = arrayOf(
            MediaStore.Files.FileColumns._ID,
            dataColumn,
            MediaStore.Files.FileColumns.SIZE,
            MediaStore.Files.FileColumns.MIME_TYPE
        )

        contentResolver.query(
            MediaStore.Files.getContentUri("external"), projection, selection, args, orderBy
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                val path = cursor.getString(1) ?: continue
                val file = File(path)
                val extension = file.extension.lowercase(Locale.US)
                val type = fileTypes.firstOrNull { type -> type.extensions.any { it == extension } } ?: continue
                grouped.getValue(type).add(
                    FileItem(cursor.getLong(0), file.name, path, cursor.getLong(2), cursor.getString(3), type)
                )
            }
        }
        return grouped
    }
}
