/*
 * Handles Firebase Cloud Messaging callbacks: a refreshed registration token is saved to private
 * preferences, and each incoming message is logged and shown as a notification built from its
 * data.
 */
package com.synevik.library.core

import android.content.Context
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.synevik.library.logger.Logger
import com.synevik.library.repository.models.push.HCPushDataModel
import com.synevik.library.util.ContextUtils

open class HCFirebaseMessagingService : FirebaseMessagingService() {

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // apply() writes in the background, so the callback returns without waiting on disk.
        getSharedPreferences("hc.sdk.sp", Context.MODE_PRIVATE).edit().putString("firebase_key_token", token).apply()
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        try {
            Logger.log(HELP_CRUNCH_D, "got push: " + remoteMessage.data)
            ContextUtils.showPushNotification(this, HCPushDataModel(remoteMessage))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
