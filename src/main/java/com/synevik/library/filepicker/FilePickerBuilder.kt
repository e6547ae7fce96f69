/*
 * Builds and launches the file picker activity from a fragment. Theme and selection-limit calls
 * write straight to the shared FilePickerConfig singleton rather than to this builder, so they
 * affect any picker opened later, and setSelectionLimit also clears any existing selection. Launch
 * checks read-storage permission, starts the activity for a result, and reports success once the
 * activity is started, not when files are picked.
 */
package com.synevik.library.filepicker

import android.Manifest
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.synevik.library.R
import com.synevik.library.core.Callback
import com.synevik.library.ui.screens.filepicker.files.FilePickerActivity

class FilePickerBuilder {

    companion object {
        fun create(): FilePickerBuilder = FilePickerBuilder()
    }

    private val extras = Bundle()

    fun setTheme(theme: Int): FilePickerBuilder {
        FilePickerConfig.setThemeRes(theme)
        return this
    }

    fun setSelectionLimit(selectionLimit: Int): FilePickerBuilder {
        FilePickerConfig.setSelectionLimitValue(selectionLimit)
        return this
    }

    fun launch(context: Fragment, callback: Callback<Boolean>) {
        // Picker type read by FilePickerActivity
        extras.putInt("EXTRA_PICKER_TYPE", 17)
        startPicker(context, 233, callback)
    }

    private fun startPicker(fragment: Fragment, requestCode: Int, callback: Callback<Boolean>) {
        // A fragment without a context ends the launch here, and the callback is never called.
        val context = fragment.context ?: return
        if (lacksStoragePermission(context)) {
            callback.onError("no permissions")
            return
        }
        val intent = Intent(fragment.activity, FilePickerActivity::class.java)
        intent.putExtras(extras)
        val options = ActivityOptions.makeCustomAnimation(context, R.anim.anim_hc_enter_from_right, R.anim.anim_hc_none).toBundle()
        fragment.startActivityForResult(intent, requestCode, options)
        callback.onSuccess(true)
    }

    private fun lacksStoragePermission(context: Context): Boolean {
        // Below API 23 permissions are granted at install time, so the check counts as passed
        // there.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(
            context, Manifest.permission.READ_EXTERNAL_STORAGE
        ) != PackageManager.PERMISSION_GRANTED
    }


}
