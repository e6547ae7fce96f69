package com.synevik.library.toolbar

/**
 * What a knowledge-base screen tells the toolbar of its host. An activity's own
 * setTitle(CharSequence) implements setTitle.
 */
internal interface ToolbarListener {
    fun setTitle(title: CharSequence?)

    /** Vertical scroll offset of the screen's list, in pixels. */
    fun onScrolled(offset: Float) {}
}
