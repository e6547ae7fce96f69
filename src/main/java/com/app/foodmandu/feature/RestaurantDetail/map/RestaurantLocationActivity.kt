/*
 * Shows a restaurant's location screen by placing RestaurantLocationFragment into this activity's
 * container. The Restaurant arrives as a serializable intent extra and is passed on to the
 * fragment under the same key.
 */
package com.app.foodmandu.feature.RestaurantDetail.map

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.app.foodmandu.R
import com.app.foodmandu.feature.RestaurantDetail.RestaurantLocationFragment
import com.app.foodmandu.model.Restaurant
import com.app.foodmandu.util.routes.Routes

class RestaurantLocationActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_restaurant_location)

        // An absent extra or absent extras bundle yields null, which is forwarded as is. An extra
        // of another type makes the cast throw.
        val restaurant = intent?.extras?.getSerializable("intent_restaurant_data") as Restaurant?
        loadMapFragment(restaurant)
    }


    private fun loadMapFragment(restaurantInfo: Restaurant?) {

        val bundle = Bundle()
        // The fragment reads its data from its arguments bundle under this same key, so both keys
        // must stay identical.
        bundle.putSerializable("intent_restaurant_data", restaurantInfo)

        val restaurantLocationFragment = RestaurantLocationFragment()
        restaurantLocationFragment.arguments = bundle

        Routes.openFragment(R.id.frmContainer, this, restaurantLocationFragment, false)
    }
}
