/*
 * Receives from PreferredLocationPresenter either the serving-restaurant result or an error
 * message, which may be null.
 */
package com.app.foodmandu.feature.splash.preferredLocation

import com.app.foodmandu.feature.shared.base.BaseView
import com.app.foodmandu.model.ServingRestaurant

interface PreferredLocationView : BaseView{
    fun populateServingRestaurantCount(servingRestaurant: ServingRestaurant)
    fun servingRestaurantCountError(message: String?)
}
