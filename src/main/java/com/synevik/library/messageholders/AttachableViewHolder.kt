/*
 * Calls come in pairs: onAttached as the view joins the window, onDetached as it leaves.
 */
package com.synevik.library.messageholders

/**
 * A view holder told by its adapter when its view is attached to and detached from the window.
 */
internal interface AttachableViewHolder {
    fun onAttached()
    fun onDetached()
}
