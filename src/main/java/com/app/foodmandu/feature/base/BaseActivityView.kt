/*
 * Extends the shared view contract with a progress display that takes a message.
 */
package com.app.foodmandu.feature.base

import com.app.foodmandu.feature.shared.base.BaseView

interface BaseActivityView : BaseView {
    fun showProgress(message: String)
}
