/*
 * MediaListFragment reaches it by casting its activity; any other host gets no call.
 */
package com.synevik.library.picker

/**
 * Implemented by the picker screen; the media lists call it after each change of the selection.
 */
interface PickerCallback {
    fun onSelectionChanged()
}
