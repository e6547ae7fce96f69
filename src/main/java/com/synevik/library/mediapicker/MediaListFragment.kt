/*
 * Shows one media type as a three-column grid. onViewCreated shows the progress placeholder, runs
 * queryMedia on the IO dispatcher, then builds a PhotoListAdapter from the result,
 * FilePickerConfig's selected files and camera flag. The type comes from the fragment arguments,
 * so instances should be built through newInstance or argsFor. Subclasses replace only queryMedia,
 * and both query paths end in readMedia. The adapter gets this fragment as its Refreshable, and
 * refresh forwards to the host activity.
 */
package com.synevik.library.mediapicker

import android.content.ContentResolver
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.synevik.library.binding.PhotoPickerBinding
import com.synevik.library.filepicker.FilePickerConfig
import com.synevik.library.media.Media
import com.synevik.library.photopicker.Refreshable
import com.synevik.library.photos.PhotoListAdapter
import com.synevik.library.picker.PickerCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * One tab of the media picker: a grid of the device's images (media type 1) or videos (3),
 * newest first. Selection changes are passed on to the hosting PickerCallback.
 */
internal open class MediaListFragment : Fragment(), Refreshable {

    companion object {
        const val ARG_MEDIA_TYPE = "MEDIA_TYPE"

        fun newInstance(mediaType: Int) = MediaListFragment().apply { arguments = argsFor(mediaType) }

        fun argsFor(mediaType: Int) = Bundle().apply { putInt(ARG_MEDIA_TYPE, mediaType) }
    }

    private lateinit var binding: PhotoPickerBinding

    /**
     * Without arguments the grid shows images; when a bundle exists but lacks the key, getInt
     * returns 0 rather than the image type.
     */
    protected val mediaType: Int
        get() = arguments?.getInt(ARG_MEDIA_TYPE) ?: MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = PhotoPickerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.layoutManager = GridLayoutManager(view.context, 3)
        binding.placeholder.setProgress(true)

        // Resolver and type are read on the main thread, before the work moves to the IO
        // dispatcher.
        val resolver = view.context.contentResolver
        val type = mediaType
        // The view lifecycle scope cancels the load when the view is destroyed, so the binding is
        // not updated after onDestroyView.
        viewLifecycleOwner.lifecycleScope.launch {
            val medias = withContext(Dispatchers.IO) { queryMedia(resolver, type) }
            binding.placeholder.setProgress(false)
            binding.recyclerView.adapter = PhotoListAdapter(
                view.context,
                medias,
                FilePickerConfig.getSelectedFiles(),
                FilePickerConfig.isShowCamera(),
                this@MediaListFragment
            )
        }
    }

    /**
     * When the host activity is not a PickerCallback, the call does nothing.
     */
    override fun refresh() {
        (activity as? PickerCallback)?.onSelectionChanged()
    }

    /** Android 10+ query: all external volumes through the Files table, filtered by media type. */
    protected open fun queryMedia(resolver: ContentResolver, type: Int): ArrayList<Media> =
        readMedia(
            resolver,
            MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL),
            "${MediaStore.Files.FileColumns.MEDIA_TYPE} = ?",
            arrayOf(type.toString()),
            type
        )

    protected fun readMedia(
        resolver: ContentResolver,
        uri: Uri,
        selection: String?,
        args: Array<String>?,
        type: Int
    ): ArrayList<Media> {
        val result = ArrayList<Media>()
        // The file path comes from the DATA column, which is deprecated on newer Android, hence
        // the suppression; this column order fixes the indexes 0, 1 and 2 read below.
        @Suppress("DEPRECATION")
        val projection = arrayOf(
            MediaStore.MediaColumns._ID,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.DATA
        )
        // Rows come newest first by DATE_ADDED; a null cursor gives an empty list, and use closes
        // the cursor.
        resolver.query(uri, projection, selection, args, "${MediaStore.MediaColumns.DATE_ADDED} DESC")
            ?.use { cursor ->
                while (cursor.moveToNext()) {
                    // Rows without a file path are skipped, since the path is the selection key of
                    // Media.
                    val path = cursor.getString(2) ?: continue
                    result.add(Media(cursor.getLong(0), cursor.getString(1), path, type))
                }
            }
        return result
    }
}
