/*
 * Implements the restaurant layout click callback as a no-op, so both positions are dropped
 * whether null or not.
 */
package com.app.foodmandu.feature.RestaurantDetail

import com.app.foodmandu.feature.RestaurantDetail.base.OnRestaurantLayoutClick

class SpecialMenuLayoutClick : OnRestaurantLayoutClick {

    /**
     * Layout clicks on the special menu adapter are deliberately ignored.
     */
    override fun onLayoutClick(position: Int?, innerPosition: Int?) {
    }
}
