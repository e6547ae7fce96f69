/*
 * Passes the serving-restaurant count request straight to a LocationSelectionRepository it creates
 * itself, and returns that repository's Single unchanged.
 */
package com.app.foodmandu.feature.splash.preferredLocation

import com.app.foodmandu.feature.shared.repository.LocationSelectionRepository
import com.app.foodmandu.model.ServingRestaurant
import io.reactivex.Single

class PreferredLocationInteractor {
    private val repository = LocationSelectionRepository()

    fun servingRestaurantCount(locationLat: String?, locationLng: String?): Single<ServingRestaurant> {
        return repository.servingRestaurantCount(locationLat, locationLng)
    }
}
