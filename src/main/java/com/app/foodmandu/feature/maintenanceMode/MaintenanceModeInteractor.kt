/*
 * Passes the server availability check to a repository it creates itself, returning that nullable
 * Single unchanged.
 */
package com.app.foodmandu.feature.maintenanceMode

import com.app.foodmandu.feature.shared.repository.MaintenanceModeRepository
import io.reactivex.Single

class MaintenanceModeInteractor() {

    private val maintenanceRepository = MaintenanceModeRepository()

    fun checkServerAvailability(): Single<String>? {
        return maintenanceRepository.checkServerAvailability()
    }

}
