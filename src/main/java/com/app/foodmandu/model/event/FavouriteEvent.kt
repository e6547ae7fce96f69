package com.app.foodmandu.model.event

import com.app.foodmandu.model.FoodMenu

/**
 * Posted when a food's favourite flag changed.
 */
class FavouriteEvent(val foodMenu: FoodMenu?)
