/*
 * Reverse-geocodes a location into a UserAddress that holds the first address line and the
 * coordinates as strings. It also builds a default address from a fixed coordinate pair by the
 * same path. getDefaultUserAddressWithDefaultLocation passes the defaultLocation getter to
 * convertLocationToAddress, then sets a title and type on the result.
 */
package com.app.foodmandu.util.locationUtils

import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.location.Location

import com.app.foodmandu.R
import com.app.foodmandu.model.UserAddress

object LocationUtils {

    /**
     * A null location is geocoded at 0.0, 0.0 and its stored coordinates become "0.0". A null
     * result list returns null, while an empty list returns a UserAddress with nothing set.
     */
    fun convertLocationToAddress(location: Location?, context: Context?): UserAddress? {
        val geocoder = Geocoder(context)
        var userAddress: UserAddress? = UserAddress()
        var addresses: List<Address>?
        addresses = geocoder.getFromLocation(location?.latitude ?: 0.0, location?.longitude ?: 0.0, 1)
        if (addresses != null) {
            if (!addresses.isEmpty()) {
                val address = addresses.get(0)
                userAddress?.setAddress1(address.getAddressLine(0))
                userAddress?.setLocationLat(if (location == null) "0.0" else location?.getLatitude().toString())
                userAddress?.setLocationLng(if (location == null) "0.0" else location?.getLongitude().toString())
            }
        } else {
            userAddress = null
        }
        return userAddress
    }

    //27.7006154,85.3096452
    private val defaultLocation: Location
        get() {
            // A new Location with an empty provider name is built on every read, so no caller
            // shares or alters one instance.
            val location = Location("")
            location.setLatitude("27.7006154".toDouble())
            location.setLongitude("85.3096452".toDouble())
            return location
        }

    fun getDefaultUserAddressWithDefaultLocation(context: Context?): UserAddress? {
        // When the geocoder gives no list this is null, and no title or type is set.
        val userAddress = convertLocationToAddress(defaultLocation, context)
        userAddress?.setAddressTitle(context?.getString(R.string.txtMapLocation))
        userAddress?.setAddressType(1)
        return userAddress
    }
}
