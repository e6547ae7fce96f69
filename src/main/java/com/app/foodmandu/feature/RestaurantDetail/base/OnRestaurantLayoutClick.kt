/*
 * Callback for a tap on a restaurant layout, passing two optional positions.
 */
package com.app.foodmandu.feature.RestaurantDetail.base

interface OnRestaurantLayoutClick {
    fun onLayoutClick(position: Int?, innerPosition: Int?)
}
