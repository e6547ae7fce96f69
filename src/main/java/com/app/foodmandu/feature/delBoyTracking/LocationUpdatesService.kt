/*
 * Runs a bound Android service that opens a websocket-only Socket.IO connection when created and
 * relays location events for one rider to the app. onCreate calls connectSocket, which registers
 * every listener before connecting, and the "geolocation created" listener hands each payload to
 * filterData. onBind stores the ID extra that filterData compares against, and only payloads whose
 * userId matches it are rebroadcast locally as GPSLocationUpdates intents with lat and lng extras.
 * The connection listeners share the interrupted flag and the sync string, and stopService stops
 * the service and closes the socket.
 */
package com.app.foodmandu.feature.delBoyTracking

import android.app.Service
import android.content.Intent
import android.content.res.Configuration
import android.os.Binder
import android.os.IBinder

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.app.foodmandu.Log.Logger

import io.socket.client.IO
import io.socket.client.Socket
import io.socket.emitter.Emitter

import java.net.URISyntaxException

import org.json.JSONObject

class LocationUpdatesService : Service() {


    /**
     * Set when the configuration changes while running and cleared on bind and rebind; onUnbind
     * reads it to tell a configuration change from a real unbind.
     */
    private var mChangingConfiguration = false
    private val mBinder = LocalBinder()
    private var socket: Socket? = null
    private var socketUrl = "https://socket.delivery.example/"

    private var sync = ""
    /**
     * Set by connect errors and disconnects, and cleared by the next successful connect.
     */
    private var wasServiceinterupted = false
    /**
     * Null until onBind runs; while it is null, filterData forwards nothing.
     */
    private var delboyID: Int? = null

    private val onConnectError = Emitter.Listener {
        wasServiceinterupted = true
    }
    private val onConnectTimeOut = Emitter.Listener {
        Logger.d("onConnectTimeOut", it[0].toString())
    }
    private val onError = Emitter.Listener {
        Logger.d("onError", it[0].toString())
    }

    private val onDisconnect =
        Emitter.Listener {
            Logger.d("onDisconnect", it[0].toString())
            wasServiceinterupted = true
            sync = ""
        }

    private val onConnect =
        Emitter.Listener {
            if (wasServiceinterupted) {
                wasServiceinterupted = false
            }
            Logger.d("onConnect", "Connected")
        }

    /**
     * Listener for the geolocation event; its argument array goes unchanged to filterData, which
     * reads only the first element.
     */
    private val response =
        Emitter.Listener {
            Logger.d("RESPONSE", "TRUE")
            filterData(it)
        }


    override fun onCreate() {
        connectSocket()
    }


    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        Logger.d(TAG, "Service started")
        return Service.START_NOT_STICKY
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        mChangingConfiguration = true
    }

    override fun onBind(intent: Intent): IBinder {
        // getIntExtra returns 0 when there is no ID extra, so a bind intent without it makes
        // filterData match only userId 0.
        delboyID = intent.getIntExtra("ID", 0)
        mChangingConfiguration = false
        return mBinder
    }

    override fun onRebind(intent: Intent) {
        Logger.d(TAG, "in onRebind()")
        stopForeground(true)
        mChangingConfiguration = false
        super.onRebind(intent)
    }

    override fun onUnbind(intent: Intent): Boolean {
        Logger.d(TAG, "Last client unbound from service")

        if (!mChangingConfiguration) {
            Logger.d(TAG, "Starting foreground service")
        }

        // Returning true makes the system call onRebind, not onBind, when a client binds again, so
        // a rebinding client does not update delboyID.
        return true
    }



    fun requestLocationUpdates(){
        Logger.d(TAG, "Requesting location updates")
        // Starting the bound service makes it a started service too, so it keeps running after
        // clients unbind until stopService calls stopSelf.
        startService(Intent(applicationContext, LocationUpdatesService::class.java))
    }

    fun stopService(){
        stopSelf()
        socket?.close()
    }

    private fun filterData(data: Array<out Any>?) {
        val dataObejct = data?.get(0) as JSONObject
        // getInt and getDouble throw JSONException for missing or mistyped keys; the catch
        // swallows it, so one bad payload does not stop later ones.
        try {

            val userid = dataObejct.getInt("userId")
            val userLat = dataObejct.getDouble("lat")
            val userLng = dataObejct.getDouble("lng")
            Logger.d("filteredData", "$userid")
            val intent = Intent("GPSLocationUpdates")

            // With delboyID 42, a payload with userId 42 is broadcast with its lat and lng, while
            // one with userId 7 is only logged.
            if (delboyID != null && userid == delboyID) {
                Logger.d("filteredData", "$userid")

                intent.putExtra("lat", userLat)
                intent.putExtra("lng", userLng)

                LocalBroadcastManager.getInstance(this@LocationUpdatesService).sendBroadcast(intent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    inner class LocalBinder : Binder() {
        val service: LocationUpdatesService
            get() = this@LocationUpdatesService
    }

    private fun connectSocket() {
        try {
            val options = IO.Options()
            // Forcing the websocket transport and turning off upgrade means no polling connection
            // is made first.
            options.transports = arrayOf("websocket")
            options.upgrade = false
            socket = IO.socket(socketUrl, options)
            // Listeners are attached before connect so the first connect event and any early
            // geolocation events are handled.
            socket?.on("connect", onConnect)
            socket?.on("disconnect", onDisconnect)
            socket?.on(Socket.EVENT_CONNECT_ERROR, onConnectError)
            socket?.on(Socket.EVENT_CONNECT_TIMEOUT, onConnectTimeOut)
            socket?.on(Socket.EVENT_ERROR, onError)
            socket?.on("geolocation created", response)
            socket?.connect()

        } catch (e: URISyntaxException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    companion object {
        private val TAG = LocationUpdatesService::class.java.simpleName
    }
}
