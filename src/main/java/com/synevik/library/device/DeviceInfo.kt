/*
 * Collects device and app details into Attributes and builds the outgoing device payload.
 * createAttributes fills a new Attributes from app info, build constants, the default time zone,
 * the active network and available memory. It marks push as enabled only when the token given is
 * not blank. The two private helpers query system services for the network label and free memory.
 * createDeviceOut wraps a stored Device, an optional user and the application id into NDeviceOut,
 * and returns an empty payload when the device or its id is missing.
 */
package com.synevik.library.device

import android.app.ActivityManager
import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import android.telephony.TelephonyManager
import android.util.Log
import com.synevik.library.core.models.user.HCUser
import com.synevik.library.repository.models.local.Attributes
import com.synevik.library.repository.models.local.Device
import com.synevik.library.repository.models.remote.customer.NDeviceApplication
import com.synevik.library.repository.models.remote.customer.NDeviceApplicationData
import com.synevik.library.repository.models.remote.customer.NDeviceAttributes
import com.synevik.library.repository.models.remote.customer.NDeviceCustomer
import com.synevik.library.repository.models.remote.customer.NDeviceData
import com.synevik.library.repository.models.remote.customer.NDeviceOut
import com.synevik.library.repository.models.remote.customer.NDeviceRelationships
import com.synevik.library.util.ContextUtils
import java.util.TimeZone

fun Context.createAttributes(firebaseToken: String): Attributes {
    val attributes = Attributes()

    val appInfo = ContextUtils.getAppInfo(this)

    // A blank token, such as one made only of whitespace, leaves pushEnabled and firebaseToken at
    // whatever Attributes sets by default and only logs a warning.
    if (firebaseToken.isNotBlank()) {
        attributes.pushEnabled = true
        attributes.firebaseToken = firebaseToken
    } else {
        Log.w("HCDLog", "firebase token is blank")
    }

    attributes.appVersion = appInfo["version_name"]
    attributes.sdkVersion = "3.1.4"
    attributes.manufacturer = Build.MANUFACTURER.toString()
    // attributes is a new object, so this adds one to whatever session count its constructor sets.
    attributes.sessions = attributes.sessions + 1
    attributes.timezone = TimeZone.getDefault().getID()
    attributes.model = Build.MODEL.toString()
    attributes.deviceDetails = ContextUtils.getDeviceDetails(this)
    // For release 13 at API level 33 this gives "Android 13 (SDK: 33)".
    attributes.osVersion = "Android " + Build.VERSION.RELEASE + " (SDK: " + Build.VERSION.SDK_INT + ")"
    attributes.networkType = getNetworkType(this)
    attributes.availableMemory = getAvailableMemory(this)

    return attributes
}

/**
 * Starts from the unknown label and refines it only for Wi-Fi or mobile. With no active network,
 * networkInfo is null, both safe-call comparisons are false, and the unknown label is returned.
 * Other transports fall through to unknown the same way.
 */
private fun getNetworkType(context: Context): String {
    var networkType = "NETWORK_TYPE_UNKNOWN"

    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val networkInfo = connectivityManager.activeNetworkInfo
    if (networkInfo?.type == ConnectivityManager.TYPE_WIFI) {
        networkType = "NETWORK_TYPE_WIFI"
    } else if (networkInfo?.type == ConnectivityManager.TYPE_MOBILE) {
        // Here networkInfo is smart-cast to non-null because the safe-call comparison matched a
        // non-null constant. A subtype not listed, such as LTE, becomes NETWORK_TYPE_MOBILE.
        networkType = when (networkInfo.subtype) {
            TelephonyManager.NETWORK_TYPE_UNKNOWN -> "NETWORK_TYPE_UNKNOWN"
            TelephonyManager.NETWORK_TYPE_1xRTT -> "NETWORK_TYPE_1xRTT"
            TelephonyManager.NETWORK_TYPE_CDMA -> "NETWORK_TYPE_CDMA"
            TelephonyManager.NETWORK_TYPE_EDGE -> "NETWORK_TYPE_EDGE"
            TelephonyManager.NETWORK_TYPE_EVDO_0 -> "NETWORK_TYPE_EVDO_0"
            TelephonyManager.NETWORK_TYPE_EVDO_A -> "NETWORK_TYPE_EVDO_A"
            TelephonyManager.NETWORK_TYPE_GPRS -> "NETWORK_TYPE_GPRS"
            TelephonyManager.NETWORK_TYPE_HSDPA -> "NETWORK_TYPE_HSDPA"
            TelephonyManager.NETWORK_TYPE_HSPA -> "NETWORK_TYPE_HSPA"
            TelephonyManager.NETWORK_TYPE_HSUPA -> "NETWORK_TYPE_HSUPA"
            TelephonyManager.NETWORK_TYPE_UMTS -> "NETWORK_TYPE_UMTS"
            TelephonyManager.NETWORK_TYPE_IDEN -> "NETWORK_TYPE_IDEN"
            else -> "NETWORK_TYPE_MOBILE"
        }//all other non described types put as MOBILE
    }

    return networkType
}

/**
 * getMemoryInfo fills memInfo in place, and availMem is the system's available memory in bytes.
 */
private fun getAvailableMemory(context: Context): Long {
    val memInfo = ActivityManager.MemoryInfo()
    val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    activityManager.getMemoryInfo(memInfo)
    return memInfo.availMem
}

// Builds the NDeviceOut payload from the device and the user
fun createDeviceOut(device: Device?, user: HCUser?, deviceId: Int, applicationId: Int): NDeviceOut {
    if (device == null || device.id == null) {
        return NDeviceOut() // device or its id is missing
    }

    // Without a user, customer stays null and the relationships carry only the application.
    var customer: NDeviceCustomer? = null
    if (user != null)
        customer = NDeviceCustomer(user)

    val application = NDeviceApplication(NDeviceApplicationData(applicationId))

    val relationships = NDeviceRelationships(customer, application)
    // deviceId is passed in separately; device.id is used here only to decide the early return
    // above.
    val attributes = NDeviceAttributes(device, deviceId)

    val deviceData = NDeviceData(attributes, relationships)

    return NDeviceOut(deviceData)
}
