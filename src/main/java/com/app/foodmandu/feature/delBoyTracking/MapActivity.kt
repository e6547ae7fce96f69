/*
 * Shows a map that follows one rider's position as reported by LocationUpdatesService. On each
 * resume the map is requested asynchronously, and onMapReady then sets up the map, binds the
 * service with the rider ID from the launching intent, and registers a local receiver for
 * GPSLocationUpdates. Each accepted broadcast replaces the rider marker, and only the first one
 * moves the camera. Back press and destroy call the service's stopService, and destroy also
 * unregisters the receiver.
 */
package com.app.foodmandu.feature.delBoyTracking

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.IBinder

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.app.foodmandu.GodFatherActivity
import com.app.foodmandu.Log.Logger
import com.app.foodmandu.R
import com.app.foodmandu.util.PermissionUtil
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

class MapActivity : GodFatherActivity(), OnMapReadyCallback {

    private var googleMap: GoogleMap? = null
    /**
     * Read from the launching intent's ID extra in onCreate, defaulting to 0 when the extra is
     * absent, and passed to the service on bind.
     */
    private var delboyID: Int? = null
    /**
     * Set from the binder in onServiceConnected and cleared when the service disconnects; it is
     * null before then, so calls through it use safe calls.
     */
    private var locationService: LocationUpdatesService? = null
    private var bound: Boolean = false
    /**
     * The single rider marker on the map; it is replaced, not moved, on each update.
     */
    private var selectedMarker: Marker? = null
    /**
     * True until the first accepted location, so the camera zooms to the rider once and later
     * updates do not move it.
     */
    private var isFirstLoad = true
    private val CAMERA_ZOOM = 15.0f


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tracking)
        getArgs()
    }

    private fun getArgs() {
        delboyID = intent?.getIntExtra("ID", 0)
    }

    /**
     * setUpMap runs first so googleMap is assigned before the receiver can deliver any location.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        setUpMap(googleMap)
        startTrackingService()
        registerLocationUpdateReceiver()
    }

    override fun onResume() {
        super.onResume()
        // getMapAsync runs on every resume, so onMapReady can fire several times: each time it
        // binds again and registers the same receiver again in place of the previous registration.
        initializeMap()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Stops the service and closes its socket as the activity finishes.
        locationService?.stopService()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the receiver added in registerLocationUpdateReceiver, so no broadcasts reach
        // this activity after it is destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(bCast)
        locationService?.stopService()
    }

    private fun setUpMap(googleMap: GoogleMap?) {

        this.googleMap = googleMap
        googleMap?.uiSettings?.isMapToolbarEnabled = true

        //enable my location
        if (!PermissionUtil.checkHasLocationPermission(this)) {
            // The permission request does not wait for an answer; my location is enabled on a
            // later map ready once permission has been granted.
            PermissionUtil.requestLocationPermission(this, 10001)
        } else {
            this.googleMap?.isMyLocationEnabled = true
        }
        //zoom to kathmandu
        this.googleMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(LatLng(27.710137, 85.325699), CAMERA_ZOOM), null)

    }

    private fun startTrackingService() {
        val intent = Intent(this, LocationUpdatesService::class.java).putExtra("ID", delboyID)
        // BIND_AUTO_CREATE creates the service if needed, which opens its socket in the service's
        // onCreate.
        bindService(intent, serviceConnection,
                Context.BIND_AUTO_CREATE)
    }

    private val bCast = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            parseData(intent)
            Logger.d("broadCase", "${intent?.getDoubleExtra("lat", 0.0)}")
        }
    }

    private fun registerLocationUpdateReceiver() {
        // Unregistering first keeps bCast registered once across repeated map ready calls;
        // LocalBroadcastManager ignores unregistering a receiver that is not registered.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(bCast)
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(
                        bCast,
                        IntentFilter("GPSLocationUpdates")
                )
    }

    private fun parseData(intent: Intent?) {

        // Missing extras read as 0.0.
        val giverLat = intent?.getDoubleExtra("lat", 0.0)
        val giverLng = intent?.getDoubleExtra("lng", 0.0)

        // A 0.0 in either coordinate is treated as no fix and skipped, so lat 27.71 with lng 0.0
        // draws nothing.
        if (giverLat != 0.0 && giverLng != 0.0) {
            // The camera move comes before the marker update; after the first accepted location,
            // animateToRider returns at once.
            animateToRider(giverLat!!, giverLng!!)
            updateRiderLocation(giverLat, giverLng)
        }
    }

    private fun updateRiderLocation(lat: Double, lng: Double) {
        // Removing the old marker first leaves only one rider marker on the map.
        selectedMarker?.remove()
        val options = MarkerOptions().icon(getRiderMarker())
        selectedMarker = googleMap?.addMarker(options.position(LatLng(lat, lng)))
    }


    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            val binder =
                    service as LocationUpdatesService.LocalBinder
            locationService = binder.service
            // Makes the bound service also a started service, so it outlives the binding until
            // stopService is called.
            locationService!!.requestLocationUpdates()
            bound = true
        }

        override fun onServiceDisconnected(name: ComponentName) {
            locationService = null
            bound = false
        }
    }


    private fun animateToRider(lat: Double, lng: Double) {
        if (!isFirstLoad) return

        isFirstLoad = false
        val latLng = LatLng(lat, lng)
        googleMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, CAMERA_ZOOM), null)
    }

    private fun initializeMap() {
        val mapFragment = supportFragmentManager.findFragmentById(R.id.fragmentMap) as SupportMapFragment
        mapFragment.getMapAsync(this)
    }

    private fun getRiderMarker(): BitmapDescriptor {

        val bitmap = BitmapFactory.decodeResource(
                resources,
                R.drawable.ic_rider
        )

        // Scales the drawable to a fixed 50 by 66 pixels without filtering; the icon is decoded
        // and scaled again on every location update.
        val resizedBitmap = Bitmap.createScaledBitmap(bitmap, 50, 66, false)

        return BitmapDescriptorFactory.fromBitmap(resizedBitmap)

    }

}
