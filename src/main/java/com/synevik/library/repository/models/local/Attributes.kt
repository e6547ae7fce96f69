/*
 * Every field is mutable and has a default, so an instance is filled field by field. Only locale
 * is preset, taken from the default Locale when the object is built.
 */
package com.synevik.library.repository.models.local

import java.util.Locale

/**
 * Device facts collected by createAttributes and sent as the device's attributes.
 */
class Attributes {
    var pushEnabled: Boolean = false
    /** The push token identifies the device. */
    var firebaseToken: String? = null
    var appVersion: String? = null
    var sdkVersion: String? = null
    var manufacturer: String? = null
    var sessions: Int = 0
    var timezone: String? = null
    var model: String? = null
    var deviceDetails: String? = null
    var osVersion: String? = null
    var networkType: String? = null
    var availableMemory: Long = 0L
    var locale: String? = Locale.getDefault().toString()
}
