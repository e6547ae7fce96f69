/*
 * Hosts either the media picker or the document picker, chosen by the picker type in the launching
 * intent. It returns the chosen paths as a string-list extra. Selection state lives in the shared
 * FilePickerConfig object. initFromIntent seeds it from preselected paths, and fragments report
 * changes through onSelectionChanged, which retitles the toolbar. The done action, a RESULT_OK
 * from request 235, and a reached single-item limit all end in finishWithPaths. Back and home
 * clear the selection and cancel.
 */
package com.synevik.library.ui.screens.filepicker.files

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import com.synevik.library.R
import com.synevik.library.base3.BaseThemedActivity
import com.synevik.library.conversation.ConversationViewModel
import com.synevik.library.binding.FilePickerActivityBinding
import com.synevik.library.docpicker.DocPickerFragment
import com.synevik.library.docs.DocFragment
import com.synevik.library.filepicker.FilePickerConfig
import com.synevik.library.gallery.MediaTabsFragment
import com.synevik.library.picker.PickerCallback
import com.synevik.library.util.FragmentHelper
import org.koin.androidx.viewmodel.ext.android.viewModel

internal class FilePickerActivity : BaseThemedActivity(),
    PickerCallback,
    DocFragment.Listener,
    DocPickerFragment.DocPickerFragmentListener, MediaTabsFragment.Listener {

    private lateinit var binding: FilePickerActivityBinding

    private val viewModel: ConversationViewModel by viewModel(mode = LazyThreadSafetyMode.SYNCHRONIZED)

    // 17 selects the media picker, any other value the document picker
    private var pickerType: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = FilePickerActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Runs after setContentView because updateTitle uses the binding and applyTheme looks
        // views up by id.
        initFromIntent()
    }

    override fun onHomeClicked() {
        onBackPressed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any non-OK result from request 235 only refreshes the title, since the shared selection
        // may have changed meanwhile.
        if (requestCode == 235) {
            if (resultCode == Activity.RESULT_OK) {
                if (pickerType == 17) {
                    finishWithPaths(FilePickerConfig.getSelectedFiles())
                } else {
                    finishWithPaths(FilePickerConfig.getSelectedFolders())
                }
            } else {
                updateTitle(FilePickerConfig.getSelectedCount())
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Clears the shared selection so it is not carried into a later launch, then reports
        // cancellation.
        FilePickerConfig.clearSelection()
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_done -> {
                if (pickerType == 17) {
                    finishWithPaths(FilePickerConfig.getSelectedFiles())
                } else {
                    finishWithPaths(FilePickerConfig.getSelectedFolders())
                }
                return true
            }
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The extra key follows the picker type: SELECTED_PHOTOS for media, SELECTED_DOCS otherwise.
     * Callers pass selected files or selected folders to match.
     */
    private fun finishWithPaths(paths: ArrayList<String>) {
        val intent = Intent()
        if (pickerType == 17) {
            intent.putStringArrayListExtra("SELECTED_PHOTOS", paths)
        } else {
            intent.putStringArrayListExtra("SELECTED_DOCS", paths)
        }
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private fun showPickerFragment(type: Int) {
        if (type == 17) {
            FragmentHelper.showOrAddWithBackStack(
                supportFragmentManager,
                R.id.container,
                MediaTabsFragment.newInstance(),
                "HCMediaPickerFragment"
            )
        } else {
            val filePickerConfig = FilePickerConfig
            // Default file types are registered only when the config reports itself selectable.
            if (filePickerConfig.isSelectable()) {
                filePickerConfig.registerDefaultFileTypes()
            }
            FragmentHelper.showOrAddWithBackStack(
                supportFragmentManager,
                R.id.container,
                DocPickerFragment.create(),
                "HCDocPickerFragment"
            )
        }
    }

    private fun initFromIntent() {
        intent?.let {
            val selectedPhotos = it.getStringArrayListExtra("SELECTED_PHOTOS")
            // A missing extra falls back to 17, which opens the media picker.
            pickerType = it.getIntExtra(
                "EXTRA_PICKER_TYPE",
                17
            )

            if (selectedPhotos != null) {
                val filePickerConfig = FilePickerConfig
                // With a selection limit of 1, preselected paths are dropped, so the picker starts
                // empty.
                if (filePickerConfig.getSelectionLimit() == 1) {
                    selectedPhotos.clear()
                }
                // Previous paths are cleared before adding, so the config holds only this intent's
                // preselection.
                filePickerConfig.clearPaths()
                if (pickerType == 17) {
                    filePickerConfig.addSelections(selectedPhotos, 1)
                } else {
                    filePickerConfig.addSelections(selectedPhotos, 2)
                }
            }

            updateTitle(FilePickerConfig.getSelectedCount())
            showPickerFragment(pickerType)
        }

        // The theme is applied even when there is no intent.
        applyTheme(viewModel.options.theme)
    }

    override fun onSelectionChanged() {
        val instance = FilePickerConfig
        val count = instance.getSelectedCount()
        updateTitle(count)
        // With limit 1, the first pick (count 1) returns the result immediately, with no press of
        // done.
        if (instance.getSelectionLimit() == 1 && count == 1) {
            if (pickerType == 17) {
                finishWithPaths(instance.getSelectedFiles())
            } else {
                finishWithPaths(instance.getSelectedFolders())
            }
        }
    }

    private fun updateTitle(count: Int) {
        val instance = FilePickerConfig
        val limit = instance.getSelectionLimit()
        // Examples: limit -1 with count 3 uses the count-only string. Limit 5 with count 2 uses
        // the count-and-limit string. Count 0, or a non-positive limit other than -1, falls back
        // to the root path if it is not blank, otherwise to a select prompt for the picker type.
        val title: String = if (limit == -1 && count > 0) {
            String.format(getString(R.string.hc_attachments_num), count)
        } else if (limit > 0 && count > 0) {
            String.format(
                getString(R.string.hc_attachments_title_text),
                count,
                limit
            )
        } else {
            instance.getRootPath()?.takeIf {
                it.isNotBlank()
            } ?: if (pickerType == 17) {
                getString(R.string.hc_select_photo_text)
            } else {
                getString(R.string.hc_select_doc_text)
            }
        }
        binding.toolbarView.setTitle(title)
    }
}
