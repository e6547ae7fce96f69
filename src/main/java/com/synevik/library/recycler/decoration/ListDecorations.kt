/*
 * Both methods take an adapter position and return pixels; zero means no gap.
 */
package com.synevik.library.recycler.decoration

/**
 * Spacing, in pixels, that a list adapter asks for above and below the item at a position.
 */
internal interface ListDecorations {
    fun getTopSpacing(position: Int): Int
    fun getBottomSpacing(position: Int): Int
}
