package com.synevik.library.knowledge_base

internal interface KbToolbarListener {
    fun onTitleChanged(title: String)
    /**
     * Default no-op, so listeners that ignore loading progress need not override it.
     */
    fun onProgressChanged(progress: Float) {}

    /** Vertical scroll offset of the screen's list, in pixels; ignored unless overridden. */
    fun onScrolled(offset: Float) {}
}
