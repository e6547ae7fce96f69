package com.synevik.library.utils.file_picker

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

internal object FilePickerUtils {

    /** Whether the app may read the device's photos and files. */
    fun hasPermissions(context: Context): Boolean = StoragePermissions.hasPermissions(context)

    object StoragePermissions {
        fun hasPermissions(context: Context): Boolean =
            ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) ==
                    PackageManager.PERMISSION_GRANTED
    }
}
