/*
 * Reports a reorder's result, or an error with no details.
 */
package com.app.foodmandu.feature.shared.repository

import com.app.foodmandu.model.viewModel.reorder.Reorder

interface CartChangeListener {
    fun onSuccess(reorder: Reorder)
    fun onError()
}
