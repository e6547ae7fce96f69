/*
 * Overrides only the media query of MediaListFragment: it picks the video or image content table
 * by type and reads it with no selection, so the grid, adapter and loading stay the parent's.
 */
package com.synevik.library.mediapicker

import android.content.ContentResolver
import android.provider.MediaStore
import com.synevik.library.media.Media

/**
 * The media grid before Android 10: reads the primary external volume's image or video table.
 */
internal class LegacyMediaListFragment : MediaListFragment() {

    companion object {
        fun newInstance(mediaType: Int) =
            LegacyMediaListFragment().apply { arguments = MediaListFragment.argsFor(mediaType) }
    }

    override fun queryMedia(resolver: ContentResolver, type: Int): ArrayList<Media> {
        // Any type other than video, including an unknown one, reads the image table.
        val uri = if (type == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        } else {
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        }
        return readMedia(resolver, uri, null, null, type)
    }
}
