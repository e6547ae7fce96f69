/*
 * Wraps Firebase Analytics to record the current screen name. It obtains the analytics instance
 * from the given context, either at construction or on first use.
 */
package com.app.foodmandu.feature.analytics

import android.app.Activity
import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics

class FirebaseAnalyticsHelper(val context: Context?) {
    private var firebaseAnalytics: FirebaseAnalytics? = null

    /**
     * With a null context, no instance is created here, and every later sendScreenName call
     * returns without recording anything.
     */
    init {
        context?.let {
            firebaseAnalytics = FirebaseAnalytics.getInstance(it)
        }
    }

    fun sendScreenName(screenName: String) {
        if (context == null) return
        if (firebaseAnalytics == null) {
            firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        }
        // The context must be an Activity. Any other Context type makes this cast throw.
        firebaseAnalytics!!.setCurrentScreen(context as Activity, screenName, null)
    }
}
