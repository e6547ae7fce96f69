// Stand-in for the wallet SDK's LogUtil (com.esewa.android.sdk.payment), written for this project: no wallet service
// is reachable here, so payments answer unpaid.
package com.esewa.android.sdk.payment;

import android.util.Log;

final class LogUtil {

    private LogUtil() {
    }

    static void log(String message) {
        Log.d("WalletSDK", message);
    }
}
