/*
 * Caches and serves the Firebase Cloud Messaging token, and it degrades to an empty token when
 * Firebase is missing from the classpath or has no initialized app. fetchToken returns the token
 * saved in AppSettings when there is one. Otherwise it asks FirebaseMessaging and stores the
 * answer before resuming. deleteToken removes the token, then requests a fresh one on the main
 * thread through TokenRefreshRunnable and TokenSuccessListener, which save it. Every path resumes
 * its continuation, so callers never stay suspended.
 */
package com.synevik.library.firebase

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import com.synevik.library.auth.AppSettings
import com.synevik.library.logger.Logger
import java.io.IOException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

internal class FirebaseTokenManager(val secureRepository: AppSettings) {
    /**
     * Checked by reflection on each access, so the class can be used when Firebase is not on the
     * classpath without a class-loading failure.
     */
    private val isFirebaseAvailable: Boolean
        get() = try {
            Class.forName("com.google.firebase.FirebaseApp")
            true
        } catch (e: ClassNotFoundException) {
            false
        }

    fun isFirebaseReady(context: Context): Boolean {
        // Short-circuit order matters: FirebaseApp is touched only after the class is known to
        // exist, and an app must also be initialized.
        return isFirebaseAvailable && FirebaseApp.getApps(context).isNotEmpty()
    }

    suspend fun fetchToken(context: Context): String {
        return suspendCoroutine { continuation ->
            if (!isFirebaseReady(context)) {
                Logger.log("HCLog", "Firebase disabled")
                continuation.resume("")
                return@suspendCoroutine
            }
            // A saved value is returned as is and skips the network request.
            val savedToken = secureRepository.getFirebaseToken()
            if (savedToken == null) {
                try {
                    val task: Task<String> = FirebaseMessaging.getInstance().token
                    // The continuation is resumed from this callback, or from the catch below if
                    // the request itself throws.
                    task.addOnCompleteListener { task ->
                        try {
                            // Reading the result of a failed task throws, and the catch then
                            // resumes with an empty string.
                            var token = task.result
                            if (!task.isSuccessful || token == null) {
                                token = ""
                            }
                            // The empty fallback is saved too, so a later call reuses it.
                            secureRepository.saveFirebaseToken(token)
                            continuation.resume(token)
                        } catch (e: Exception) {
                            Log.e("HCLog", "->", e)
                            continuation.resume("")
                        }
                    }
                } catch (e: Exception) {
                    Log.e("HCLog", "->", e)
                    continuation.resume("")
                }
            } else {
                continuation.resume(savedToken)
            }
        }
    }

    suspend fun deleteToken() {
        // Only class presence is checked here, unlike fetchToken, which also requires an
        // initialized app.
        if (!isFirebaseAvailable) {
            return
        }
        suspendCoroutine<Unit> { continuation ->
            try {
                FirebaseMessaging.getInstance().deleteToken()
                    .addOnCompleteListener {
                        // Runs after deletion completes whether it succeeded or failed, then
                        // fetches a replacement token.
                        Handler(Looper.getMainLooper())
                            .post(TokenRefreshRunnable(continuation, this@FirebaseTokenManager))
                    }
            } catch (e: Exception) {
                e.printStackTrace()
                // Runs here too so the follow-up request and the resume happen even when
                // deletion throws.
                Handler(Looper.getMainLooper()).post(TokenRefreshRunnable(continuation, this))
            }
        }
    }

    /**
     * Requests a new token and resumes the deleteToken continuation once, through either the
     * success listener, the failure listener or the catch.
     */
    private class TokenRefreshRunnable(
        val continuation: Continuation<Unit>,
        val manager: FirebaseTokenManager
    ) : Runnable {
        override fun run() {
            try {
                val task: Task<String> = FirebaseMessaging.getInstance().token
                task.addOnSuccessListener(TokenSuccessListener(manager, continuation))
                task.addOnFailureListener { continuation.resume(Unit) }
            } catch (e: Exception) {
                continuation.resume(Unit)
            }
        }

        private class TokenSuccessListener(
            val manager: FirebaseTokenManager,
            val continuation: Continuation<Unit>
        ) : OnSuccessListener<String> {

            private fun onTokenReceived(token: String?) {
                try {
                    // A null token makes the non-null assertion throw, and the catch still resumes
                    // so deleteToken returns.
                    manager.secureRepository.saveFirebaseToken(token!!)
                    continuation.resume(Unit)
                } catch (exception: Exception) {
                    continuation.resume(Unit)
                }
            }

            override fun onSuccess(token: String?) {
                onTokenReceived(token)
            }
        }
    }
}
