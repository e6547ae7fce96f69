/*
 * Reports the visible height of a view after each global layout pass. attach stores the view and
 * callback and registers on the view's tree observer; detach unregisters and clears both.
 */
package com.synevik.library.config

import android.graphics.Rect
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver

internal class ViewHeightListener : ViewTreeObserver.OnGlobalLayoutListener {

    private var view: View? = null
    private var callback: ((height: Int) -> Unit)? = null

    fun attach(view: View, action: (newHeight: Int) -> Unit) {
        this.view = view
        callback = action
        view.viewTreeObserver?.addOnGlobalLayoutListener(this)
    }

    override fun onGlobalLayout() {
        if (view == null) return

        // If the observer is no longer alive, the listener is removed and no height is reported.
        if (view?.viewTreeObserver?.isAlive == false) {
            view?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
            return
        }

        val rect = Rect()
        view?.getGlobalVisibleRect(rect)

        // Uses the visible rectangle in screen coordinates, so clipped parts don't count; top 200
        // and bottom 900 give 700.
        val height = rect.bottom - rect.top

        callback?.invoke(height)
    }

    fun detach() {
        Log.d("GlobalLayoutListener", "view is null: ${view == null}")
        view?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
        callback = null
        view = null
    }
}
