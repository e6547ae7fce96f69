/*
 * Checks for an existing WorkManager and creates one only when getInstance reports that none
 * exists.
 */
package com.synevik.library.storage

import android.content.Context
import androidx.work.Configuration
import androidx.work.WorkManager

/**
 * Makes sure WorkManager is set up: file uploads run as work (UploadWorker), and the app's
 * manifest carries no startup provider that would do it.
 */
internal object StorageInitializer {

    fun initialize(context: Context) {
        // getInstance throws IllegalStateException while WorkManager is uninitialised. That
        // exception is caught, and WorkManager is initialised with a default configuration on the
        // application context.
        try {
            WorkManager.getInstance(context)
        } catch (notInitialized: IllegalStateException) {
            WorkManager.initialize(context.applicationContext, Configuration.Builder().build())
        }
    }
}
