/*
 * A view must offer loading toggles, network checks, three message dialogs and an Android Context
 * for its presenter.
 */
package com.app.foodmandu.feature.shared.base

import android.content.Context
import com.hannesdorfmann.mosby3.mvp.MvpView

interface BaseView: MvpView {
    fun showLoading()
    fun hideLoading()
    fun hasNetworkAndShowMessage():Boolean
    fun hasNetworkConnection():Boolean
    fun errorsDialog(message: String?)
    fun warningDialog(message: String?)
    fun successDialog(message: String?)
    fun getAppContext():Context?
}
