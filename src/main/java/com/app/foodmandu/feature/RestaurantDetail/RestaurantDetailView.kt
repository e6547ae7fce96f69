/*
 * Screen contract extending BaseView with callbacks for a loaded food menu and a menu fetch error.
 */
package com.app.foodmandu.feature.RestaurantDetail

import com.app.foodmandu.feature.shared.base.BaseView
import com.app.foodmandu.model.viewModel.foodMenu.FoodMenuVM

interface RestaurantDetailView : BaseView {
    fun populateFoodMenuLayout(foodMenuVM: FoodMenuVM)

    fun showFoodMenuFetchError(message: String?)
}
