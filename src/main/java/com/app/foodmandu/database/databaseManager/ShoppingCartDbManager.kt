/*
 * Finds one stored ShoppingCart whose mRestaurantId column equals the given id, or null when none
 * matches.
 */
package com.app.foodmandu.database.databaseManager

import com.activeandroid.query.Select
import com.app.foodmandu.model.ShoppingCart

class ShoppingCartDbManager {

    fun findByRestaurantId(mRestaurantId: String?): ShoppingCart? {
        return Select().from(ShoppingCart::class.java).where("mRestaurantId= ?", mRestaurantId).executeSingle()
    }

}
