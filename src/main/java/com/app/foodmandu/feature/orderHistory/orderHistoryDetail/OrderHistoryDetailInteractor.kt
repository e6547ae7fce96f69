/*
 * Gives the order history detail presenter one entry point to vendor and cart operations; each
 * method delegates straight to a repository or to ShoppingCart's static lookup. Both repositories
 * are created with the interactor, so each interactor holds its own instances.
 */
package com.app.foodmandu.feature.orderHistory.orderHistoryDetail

import com.app.foodmandu.feature.shared.repository.CartChangeListener
import com.app.foodmandu.feature.shared.repository.CartRepository
import com.app.foodmandu.feature.shared.repository.VendorRepository
import com.app.foodmandu.model.Food
import com.app.foodmandu.model.ShoppingCart

import io.reactivex.Single

import java.util.ArrayList

class OrderHistoryDetailInteractor {

    private val vendorRepository = VendorRepository()
    private val cartRepository = CartRepository()

    fun checkVendorAvailability(vendorId: String): Single<String> {
        return vendorRepository.checkVendorAvailability(vendorId)
    }

     fun reorderItemsc(foodList: List<Food>?,cartChangeListener:CartChangeListener) {
        // The reorder always passes 0, null and a fresh empty list, and its outcome arrives
        // through the listener rather than a return value.
        cartRepository.changeCartItemsOnReorder(foodList,0,cartChangeListener,null,ArrayList<String>())
    }

    fun syncShoppingCart(): Single<String>? {
        return cartRepository.syncShoppingCart()
    }

    fun findByRestaurantId(restaurantId: String?): ShoppingCart? {
        return ShoppingCart.findByRestaurantId(restaurantId)
    }

    fun deleteCart(restaurantId: String?): Single<String>? {

        return cartRepository.deleteCart(restaurantId)

    }
}
