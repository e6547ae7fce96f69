// Stand-in for the wallet SDK's ResultCallback (com.zalrolor.android.sdk.payment), written for this project: no wallet service
// is reachable here, so payments answer unpaid.
package com.zalrolor.android.sdk.payment;

interface ResultCallback<T> {
    void onResult(T result);
}
