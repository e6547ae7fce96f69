/*
 * Grid adapter for picking media, with an optional camera cell at position 0 that shifts every
 * media item down by one. A media click either commits a single selection to FilePickerConfig at
 * once, or flips the cell's checkbox. MediaCheckedListener handles a checkbox change by toggling
 * the item in SelectableAdapter, mirroring the choice in FilePickerConfig and asking the
 * Refreshable to refresh. The camera cell reuses the same layout and only forwards clicks to the
 * header listener.
 */
package com.synevik.library.photos

import android.content.Context
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.request.ImageRequest
import com.synevik.library.R
import com.synevik.library.binding.ItemMediaBinding
import com.synevik.library.filepicker.FilePickerConfig
import com.synevik.library.media.Media
import com.synevik.library.photopicker.Refreshable
import com.synevik.library.photopicker.SelectableAdapter
import com.synevik.library.util.setVisibleOrGone
import com.synevik.library.utils.file_picker.FilePickerUtils
import com.synevik.library.utils.views.HCSmoothCheckBox
import java.io.File

internal class PhotoListAdapter(
        private val context: Context,
        medias: ArrayList<Media>,
        selectedPaths: ArrayList<String>,
        private val showCamera: Boolean,
        private val selectionListener: Refreshable?
) : SelectableAdapter<PhotoListAdapter.PhotoViewHolder, Media>(medias, selectedPaths) {

    private var columnWidth: Int = 0

    /**
     * Divides the full display width evenly. For example, 1080 px across 3 columns gives 360,
     * which bind uses as the square image request size.
     */
    private fun computeColumnWidth(context: Context, columnCount: Int) {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        columnWidth = displayMetrics.widthPixels / columnCount
    }

    private var headerClickListener: (() -> Unit)? = null

    fun setHeaderClickListener(onClickListener: () -> Unit) {
        headerClickListener = onClickListener
    }

    init {
        // Runs after columnWidth and headerClickListener are initialised, because both are
        // declared above this block; the grid is fixed at 3 columns.
        computeColumnWidth(context, 3)
    }

    /**
     * For example, 10 media with the camera shown give 11 cells.
     */
    override fun getItemCount(): Int = if (showCamera) getItems().size + 1 else getItems().size

    /**
     * Only position 0, and only while the camera is shown, is the CAMERA type.
     */
    override fun getItemViewType(position: Int): Int = if (!showCamera || position != 0) MEDIA else CAMERA

    /**
     * Both view types inflate the same layout; bindPlaceholder adapts it for the camera cell.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): PhotoViewHolder =
            PhotoViewHolder(LayoutInflater.from(context).inflate(R.layout.item_hc_photo_layout, viewGroup, false))

    override fun onBindViewHolder(photoViewHolder: PhotoViewHolder, position: Int) {
        // For example, with the camera shown, position 1 binds media index 0.
        if (getItemViewType(position) == MEDIA) {
            // The camera cell takes the first position when shown
            photoViewHolder.bind(getItems()[position - if (showCamera) 1 else 0], columnWidth, selectionListener)
        } else {
            photoViewHolder.bindPlaceholder()
        }
    }

    inner class PhotoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val binding = ItemMediaBinding.bind(itemView)

        @Suppress("NestedBlockDepth")
        fun bind(media: Media, size: Int, listener: Refreshable?) {
            binding.apply {
                // The image is requested only when storage permissions are granted; it is sized to
                // the square column width and shows a placeholder while loading.
                if (FilePickerUtils.StoragePermissions.hasPermissions(itemView.context)) {
                    val file = File(media.filePath ?: "")
                    Coil.imageLoader(photo.context).enqueue(
                            ImageRequest.Builder(photo.context)
                                    .data(file)
                                    .target(photo)
                                    .apply {
                                        placeholder(R.drawable.hc_image_placeholder)
                                        size(size, size)
                                    }
                                    .build()
                    )
                }
                // 3 is the video media type
                videoIcon.setVisibleOrGone(media.type == 3)

                root.setOnClickListener {
                    onItemClicked(media)
                }

                checkbox.visibility = View.GONE
                // The listener is removed before the recycled checkbox gets its new state, so
                // restoring that state does not toggle the selection. It is attached again only
                // after the state is set.
                checkbox.setOnCheckedChangeListener(null)
                checkbox.setOnClickListener {
                    onItemClicked(media)
                }

                // Whether an item counts as selected is decided by SelectableAdapter, not by
                // FilePickerConfig.
                val isSelected = isSelected(media)
                checkbox.isChecked = isSelected
                transparentBg.isVisible = isSelected
                checkbox.isVisible = isSelected

                checkbox.setOnCheckedChangeListener(MediaCheckedListener(media, listener))
            }
        }

        fun bindPlaceholder() {
            with(binding) {
                photo.setImageResource(FilePickerConfig.getIconRes())
                checkbox.isVisible = false
                videoIcon.isVisible = false

                // headerClickListener is read at click time, so setting it after binding still
                // takes effect.
                itemView.setOnClickListener {
                    headerClickListener?.invoke()
                }
            }
        }

        @Suppress("NestedBlockDepth")
        private fun onItemClicked(media: Media) {
            binding.apply {
                val instance = FilePickerConfig
                // With a limit of one, the media path is added straight away and the Refreshable
                // refreshes; the checkbox is not touched.
                if (instance.getSelectionLimit() == 1) {
                    // 1 is the media selection type
                    instance.addSelection(media.path, 1)
                    selectionListener?.refresh()
                } else if (checkbox.isChecked || instance.canSelectMore()) {
                    checkbox.setChecked(!checkbox.isChecked, true)
                }
            }
        }

        private inner class MediaCheckedListener constructor(
                private val media: Media,
                private val listener: Refreshable?
        ) : HCSmoothCheckBox.OnCheckedChangeListener {
            /**
             * First flips the item in the adapter's own selection, then records or removes
             * media.filePath in FilePickerConfig to match the checked state.
             */
            override fun onCheckedChanged(checkBox: HCSmoothCheckBox, isChecked: Boolean) {
                toggle(media)

                with(binding) {
                    transparentBg.isVisible = isChecked

                    if (isChecked) {
                        checkbox.isVisible = true
                        FilePickerConfig.addSelection(media.filePath, 1)
                    } else {
                        checkbox.isVisible = false
                        FilePickerConfig.removeSelection(media.filePath, 1)
                    }
                }

                listener?.refresh()
            }
        }
    }

    companion object {
        /**
         * View type codes; they only tell the camera cell apart from media cells.
         */
        private const val CAMERA = 100
        private const val MEDIA = 101
    }
}
