/*
 * Shows photo folders as RecyclerView tiles, with an optional camera tile in the first position.
 * Folder tiles show a cover, name and photo count. Item storage and selection come from
 * SelectableAdapter. Clicks go to the listener set through setOnClickListener. Each tile captures
 * that listener when it is bound, so it should be set before binding.
 */
package com.synevik.library.photopicker

import android.content.Context
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.synevik.library.R
import com.synevik.library.binding.ItemFolderBinding
import com.synevik.library.filepicker.FilePickerConfig
import com.synevik.library.utils.file_picker.FilePickerUtils
import com.synevik.library.models.PhotoDirectory
import java.io.File

class PhotoDirectoryAdapter(
    private val context: Context,
    photos: List<PhotoDirectory>,
    selectedPaths: List<String>,
    private val showCamera: Boolean
) : SelectableAdapter<PhotoDirectoryAdapter.FolderViewHolder, PhotoDirectory>(photos, selectedPaths) {


    companion object {
        private const val ITEM_TYPE_CAMERA = 100
        private const val ITEM_TYPE_PHOTO = 101
        private const val COL_NUMBER = 3
    }

    private var columnWidth = 0

    private var clickListener: OnDirectoryClickListener? = null

    /**
     * Runs once at construction, so the width is fixed for the adapter's lifetime.
     */
    init {
        computeColumnWidth(context, COL_NUMBER)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FolderViewHolder {
        // Both view types inflate the same layout and holder class, so each bind method must reset
        // what the other changes.
        return FolderViewHolder(LayoutInflater.from(context).inflate(R.layout.item_hc_folder_layout, parent, false))
    }

    override fun getItemCount(): Int {
        return if (showCamera) {
            // The camera tile adds one slot, so 5 folders give a count of 6.
            getItems().size + 1
        } else {
            getItems().size
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (showCamera && position == 0) ITEM_TYPE_CAMERA else ITEM_TYPE_PHOTO
    }

    override fun onBindViewHolder(holder: FolderViewHolder, position: Int) {
        if (getItemViewType(position) == ITEM_TYPE_PHOTO) {
            // Shifts past the camera tile, so with the camera shown, position 3 maps to folder
            // index 2.
            val photoPosition = if (showCamera) position - 1 else position
            holder.bind(getItems()[photoPosition], clickListener)
        } else {
            holder.bindCamera(clickListener)
        }
    }

    private fun computeColumnWidth(context: Context, colNumber: Int) {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val metrics = DisplayMetrics()
        wm.defaultDisplay.getMetrics(metrics)
        // Integer division, so a 1080-pixel-wide screen with 3 columns gives 360.
        columnWidth = metrics.widthPixels / colNumber
    }

    fun setOnClickListener(clickListener: OnDirectoryClickListener) {
        this.clickListener = clickListener
    }

    class FolderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val binding = ItemFolderBinding.bind(itemView)

        fun bind(photoDirectory: PhotoDirectory, clickListener: OnDirectoryClickListener?) {
            if (FilePickerUtils.hasPermissions(binding.photo.context)) {
                // The cover is loaded only when FilePickerUtils.hasPermissions allows it, with the
                // placeholder shown while loading.
                binding.photo.load(photoDirectory.coverPath?.let { File(it) }) {
                    placeholder(R.drawable.hc_image_placeholder)
                }
            }
            binding.folderTitle.text = photoDirectory.name
            binding.folderCount.text = photoDirectory.photos.size.toString()
            itemView.setOnClickListener { clickListener?.onDirectorySelected(photoDirectory) }
            // The overlay is shown again here because a recycled holder may have been a camera
            // tile, which hides it.
            binding.bottomOverlay.visibility = View.VISIBLE
        }

        fun bindCamera(clickListener: OnDirectoryClickListener?) {
            binding.photo.setImageResource(FilePickerConfig.getIconRes())
            itemView.setOnClickListener { clickListener?.onCameraClicked() }
            binding.bottomOverlay.visibility = View.GONE
        }
    }

    interface OnDirectoryClickListener {
        fun onDirectorySelected(photoDirectory: PhotoDirectory)

        fun onCameraClicked()
    }
}
