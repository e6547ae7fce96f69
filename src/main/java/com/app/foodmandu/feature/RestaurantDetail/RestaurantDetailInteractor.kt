/*
 * Forwards restaurant-detail and food-menu requests to a RestaurantRepository and
 * delivery-schedule lookups to a DeliveryScheduleDbManager, both created once per interactor,
 * passing every argument through unchanged. RestaurantDetailPresenter owns one instance and
 * reaches all three calls through it.
 */
package com.app.foodmandu.feature.RestaurantDetail

import com.app.foodmandu.database.databaseManager.DeliveryScheduleDbManager
import com.app.foodmandu.feature.shared.repository.RestaurantRepository
import com.app.foodmandu.model.appInfo.DeliverySchedule
import com.app.foodmandu.model.listener.VendorDetailsHttpServiceListener
import com.app.foodmandu.model.viewModel.foodMenu.FoodMenuVM
import io.reactivex.Single

class RestaurantDetailInteractor {

    private val restaurantRepository = RestaurantRepository()
    private val deliveryScheduleDbManager = DeliveryScheduleDbManager()

    /**
     * Returns nothing; the result reaches the caller only through the listener, with the
     * coordinates passed along as given.
     */
    fun getRestaurantDetail(restaurantId: String?,
                            restaurantLocation: String?,
                            listener: VendorDetailsHttpServiceListener,
                            currentLatitude: Double,
                            currentLongitude: Double) {
        restaurantRepository.getRestaurantDetail(restaurantId, restaurantLocation, listener, currentLatitude, currentLongitude)
    }

    fun getFoodMenu(restaurantId: String?, productListType: String?): Single<FoodMenuVM> {
        return restaurantRepository.getFoodMenu(restaurantId, productListType)
    }

    /**
     * A null targetId is passed straight through, and the result may be null.
     */
    fun getDeliveryScheduleByTargetId(targetId: Int?): DeliverySchedule? {
        return deliveryScheduleDbManager.getDeliveryScheduleByTargetId(targetId)
    }
}
