/*
 * The one callback through which the presenter delivers loaded app info to the screen.
 */
package com.app.foodmandu.mvpArch.feature.more

import com.app.foodmandu.feature.shared.base.BaseView
import com.app.foodmandu.model.AppInfo

interface MoreView:BaseView {
    fun populateAppInfo(appInfo: AppInfo?)
}
