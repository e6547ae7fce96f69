/*
 * Builds an RxJava Single that emits an authorization value, formed as the token type and access
 * token joined by a space, once FoodManduRestClient.checkGuestLogin reports the login state
 * through a message code. Code 1 emits at once. Code 2 waits 500 ms and retries through a fresh
 * inner Single. Code 4 runs an access-token task for Google social logins. Nothing runs until the
 * Single is subscribed.
 */
package com.app.foodmandu.network

import android.content.Context
import android.os.Handler
import com.app.foodmandu.util.Util
import com.app.foodmandu.util.prefs.Prefs
import io.reactivex.Single
import io.reactivex.SingleEmitter

object TokenUtil {
    fun getToken(context: Context?): Single<String> {
        // Public calls always start the attempt counter at 1.
        return getToken(context, 1)
    }

    private fun getToken(context: Context?, terminateCount: Int): Single<String> {
        return Single.create { e: SingleEmitter<String> ->
            FoodManduRestClient.checkGuestLogin { msg ->
                if (msg.what == 1) {
                    e.onSuccess(Util.getTokenType() + " " + Util.getAccessToken())
                } else if (msg.what == 2) {
                    // The counter caps retries at five checkGuestLogin calls: attempt 5 gives
                    // nextCount 6, which errors instead of posting another retry.
                    val nextCount = terminateCount + 1
                    if (nextCount > 5)
                        e.onError(Throwable(""))
                    else {
                        // The inner Single's result or error is forwarded to the outer emitter;
                        // tryOnError does not pass the error to the global handler if the outer
                        // subscriber has already disposed.
                        Handler().postDelayed({getToken(context, nextCount).subscribe({ s -> e.onSuccess(s) }, { t -> e.tryOnError(t) })}, 500)

                    }
                } else if (msg.what == 4) {
                    if (Util.getSocialLoginStatus() && Prefs.getBoolean("prefs_lg_type_google", false))
                        FoodManduRestClient.GetAccessTokenTask(context, FoodManduRestClient.AccessTokenTaskCompleteListener{ s -> e.onSuccess(Util.getTokenType() + " " + Util.getAccessToken()) }).execute()
                }
                false
            }
        }
    }

}
