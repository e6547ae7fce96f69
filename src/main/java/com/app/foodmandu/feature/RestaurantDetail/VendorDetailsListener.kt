/*
 * Receives the vendor details result for the restaurant screen and drives the activity. On success
 * it fills the title bar and every header section, hides the loading layout and only then asks the
 * presenter for the food menu. On a null result it shows an error and finishes the screen. A
 * service-unavailable reply sends the activity to maintenance mode instead.
 */
package com.app.foodmandu.feature.RestaurantDetail

import android.os.Handler
import com.app.foodmandu.R
import com.app.foodmandu.model.Restaurant
import com.app.foodmandu.model.listener.VendorDetailsHttpServiceListener
import com.app.foodmandu.util.Util
import com.app.foodmandu.util.customView.customFontView.bold.BoldTextView

class VendorDetailsListener(private val activity: RestaurantDetailActivityK) : VendorDetailsHttpServiceListener {

    override fun setVendor(vendorDetails: Restaurant?, statusCode: Int, msg: String?) {
        if (vendorDetails != null) {
            // The restaurant is stored before the display calls below, since they read it back
            // from the activity.
            activity.restaurant = vendorDetails
            // The title view may be missing from the layout, so it is looked up as nullable and
            // its text is set only when it is found.
            val txvTitleBar: BoldTextView? = activity.findViewById(R.id.txvTitleBar)
            txvTitleBar?.text = activity.restaurant?.name
            activity.showHideMenu()
            activity.displayVendorNotice()
            activity.displayPromo()
            activity.displayRedBoxNotice()
            activity.setRestaurantHeaderDetails()
            activity.setRestaurantFav()
            activity.setVendorImage()
            activity.setMultiVendorImage()
            activity.setCurrentlyClosed()
            activity.hideLoadingLayout()
            // The food menu is requested only once vendor details have loaded, so a failed detail
            // load never fetches the menu.
            activity.presenter.getFoodMenu(activity.restaurantId, activity.productListType)
        } else {
            // On failure the progress dialog is dismissed first, and the screen closes once the
            // error dialog's callback runs.
            Util.dismissProgressDialog()
            Util.errorDialogCallback(activity, msg, Handler.Callback {
                activity.finish()
                false
            })
        }
    }

    override fun onServiceUnavailable(message: String?) {
        // The message is passed on unchanged to the activity's maintenance route.
        activity.navigateToMaintenanceMode(message)
    }
}
