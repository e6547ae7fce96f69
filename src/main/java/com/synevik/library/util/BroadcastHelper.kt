/*
 * Sends library state and event broadcasts that are restricted to the host app's package; a null
 * context sends nothing.
 */
package com.synevik.library.util

import android.content.Context
import android.content.Intent
import com.synevik.library.core.SyneVik
import java.util.HashMap

internal fun sendState(context: Context?, state: SyneVik.State) {
    context ?: return
    Intent("HC_STATE").apply {
        putExtra("HC_STATE_TYPE", state)
        // Only the host app's own receivers get it.
        setPackage(context.packageName)
        context.sendBroadcast(this)
    }
}

/**
 * If keys repeat, the last value is kept, as toMap does.
 */
internal fun sendEventData(context: Context?, eventType: SyneVik.Event, vararg data: Pair<String, String>) {
    sendEvent(context, eventType, data = data.toMap())
}

internal fun sendEvent(
    context: Context?,
    eventType: SyneVik.Event,
    screenType: SyneVik.Screen? = null,
    data: Map<String, String>? = null
) {
    context ?: return
    Intent("HC_EVENTS").apply {
        putExtra("HC_EVENT_TYPE", eventType)
        // These extras are only added when present, so receivers must handle a missing screen type
        // or data map.
        if (screenType != null) {
            putExtra("HC_SCREEN_TYPE", screenType)
        }
        if (data != null) {
            // The map is copied into a HashMap, which putExtra accepts as Serializable.
            putExtra("HC_EVENT_DATA", HashMap(data))
        }
        setPackage(context.packageName)
        context.sendBroadcast(this)
    }
}
