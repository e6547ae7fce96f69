/*
 * Callbacks for toolbar icon and text clicks, each receiving the clicked View.
 */
package com.app.foodmandu.model.listener

import android.view.View

interface ToolbarClickListener {
    fun onIconClicked(v: View)

    fun onTextClicked(v: View)
}
