/*
 * Shows a restaurant's position on a lite-mode map with a custom marker whose info window gives
 * the name and first address line. onViewCreated reads the Restaurant from the arguments, puts a
 * new SupportMapFragment into R.id.mapFragment and asks for the map; onMapReady then stores the
 * map and draws the marker. The restaurant has to be read before the map is requested, because
 * setMapMarker uses it when the callback arrives.
 */
package com.app.foodmandu.feature.RestaurantDetail

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.app.foodmandu.R
import com.app.foodmandu.model.Restaurant
import com.app.foodmandu.util.DensityUtils
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.GoogleMapOptions
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions

class RestaurantLocationFragment : Fragment(), OnMapReadyCallback {

    private var googleMap: GoogleMap? = null
    private var mRestaurant: Restaurant? = null
    private var mSupportMapFragment: SupportMapFragment? = null
    /**
     * Camera zoom used when centring on the restaurant; higher values zoom in closer.
     */
    private val ZOOM_LEVEL = 16f

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_restaurant_location, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        getArgs()
        initMap()
        setSupportMapManager()
    }

    private fun getArgs() {
        // When the key is absent the restaurant stays null, and the map then gets no marker.
        if (arguments?.containsKey("intent_restaurant_data")!!) {
            mRestaurant = arguments?.getSerializable("intent_restaurant_data") as Restaurant?
        }
    }

    private fun initMap() {
        // Lite mode makes the map a bitmap image instead of a fully interactive map.
        mSupportMapFragment = SupportMapFragment.newInstance(GoogleMapOptions().liteMode(true))
        val transaction = activity?.supportFragmentManager?.beginTransaction()
        // The map fragment is put through the activity's fragment manager into R.id.mapFragment,
        // which must exist in the activity's layout; it replaces any earlier one there, such as
        // one restored after a rotation, so maps do not pile up.
        transaction?.replace(R.id.mapFragment, mSupportMapFragment!!)
        transaction?.commit()
    }

    private fun setSupportMapManager() {
        if (mSupportMapFragment != null) {
            mSupportMapFragment?.getMapAsync(this)
        }
    }

    override fun onMapReady(googleMap: GoogleMap?) {
        this.googleMap = googleMap
        setMapMarker()
    }

    private fun setMapMarker() {

        googleMap?.let {

            val latitude = mRestaurant?.latitude
            val longitude = mRestaurant?.longitude

            // Without both coordinates the camera stays where it is and no marker is added.
            if (latitude != null && longitude != null) {

                val cameraUpdate = CameraUpdateFactory.newLatLngZoom(LatLng(latitude, longitude), ZOOM_LEVEL)
                // The camera moves without animation, so the restaurant point sits at the centre
                // of the view.
                googleMap?.moveCamera(cameraUpdate)
                googleMap?.mapType = GoogleMap.MAP_TYPE_NORMAL
                googleMap?.uiSettings?.isMyLocationButtonEnabled = false
                googleMap?.uiSettings?.isScrollGesturesEnabled = true
                googleMap?.uiSettings?.isRotateGesturesEnabled = true
                googleMap?.uiSettings?.isZoomControlsEnabled = true
                googleMap?.uiSettings?.isCompassEnabled = true
                googleMap?.uiSettings?.isMapToolbarEnabled = true

                // The anchor (0, 1) pins the icon's bottom-left corner to the restaurant position,
                // and showInfoWindow opens the title and snippet bubble at once instead of waiting
                // for a tap.
                googleMap?.addMarker(
                        MarkerOptions().icon(BitmapDescriptorFactory
                                .fromBitmap(resizeBitmapMarker()))
                                .anchor(0.0f, 1.0f
                                )
                                .position(LatLng(latitude, longitude))
                                .title(mRestaurant?.name)
                                .snippet(mRestaurant?.address1))?.showInfoWindow()
            }
        }
    }

    private fun resizeBitmapMarker(): Bitmap? {
        // The drawable is cast to BitmapDrawable, so ic_restaurant_map must be a bitmap image;
        // another drawable type fails the cast.
        val imageBitmap = (resources.getDrawable(R.drawable.ic_restaurant_map) as BitmapDrawable).bitmap
        // Width and height are what dip2px returns for 32 and 46, and the final false turns
        // filtering off.
        return Bitmap.createScaledBitmap(imageBitmap,
                DensityUtils.dip2px(context, 32f),
                DensityUtils.dip2px(context, 46f),
                false)
    }
}
