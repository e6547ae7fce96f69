// Stand-in for the wallet SDK's ResultCallback (com.esewa.android.sdk.payment), written for this project: no wallet service
// is reachable here, so payments answer unpaid.
package com.esewa.android.sdk.payment;

interface ResultCallback<T> {
    void onResult(T result);
}
