/*
 * Lets the maintenance presenter send the app back through its splash screen.
 */
package com.app.foodmandu.feature.maintenanceMode

import com.app.foodmandu.feature.shared.base.BaseView

interface MaintenanceModeView : BaseView {
    fun reloadApplication()

}
