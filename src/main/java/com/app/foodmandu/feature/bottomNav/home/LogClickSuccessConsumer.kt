/*
 * Success handler for click logging: writes the server's message text to the debug log under
 * HOME_CLICK_LOG.
 */
package com.app.foodmandu.feature.bottomNav.home

import com.app.foodmandu.Log.Logger
import com.app.foodmandu.model.response.GeneralSuccessResponse
import io.reactivex.functions.Consumer

object LogClickSuccessConsumer : Consumer<GeneralSuccessResponse> {
    override fun accept(g: GeneralSuccessResponse) {
        Logger.d("HOME_CLICK_LOG", g.msgText)
    }
}
