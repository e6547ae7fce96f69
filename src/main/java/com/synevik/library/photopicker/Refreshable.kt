/*
 * Single-method contract for a component that can refresh itself.
 */
package com.synevik.library.photopicker

interface Refreshable {
    fun refresh()
}
