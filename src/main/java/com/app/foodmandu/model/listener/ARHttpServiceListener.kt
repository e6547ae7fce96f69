/*
 * Groups three callback interfaces for AR results and claims. The first and third report failures
 * either by message id or by text, each with a status code.
 */
package com.app.foodmandu.model.listener

import com.app.foodmandu.model.ar.ARPreResult

class ARHttpServiceListener {
    interface ARPreResultListener {
        fun onSuccess(arPreResult: ARPreResult)
        fun onFailure(msgId: Int, statusCode: Int)
        fun onFailure(msg:String,statusCode: Int)
        fun onServiceUnavailable(msg: String)
    }

    /**
     * Unlike ARClaimListener2, failures here carry no status code and there is no
     * service-unavailable callback.
     */
    interface ARClaimListener{
        fun onSuccess(msgText: String)
        fun onFailure(msgId: Int)
        fun onFailure(msg: String)
    }

    interface ARClaimListener2{
        fun onSuccess(msgText: String)
        fun onFailure(msgId: Int, statusCode: Int)
        fun onFailure(msg:String,statusCode: Int)
        fun onServiceUnavailable(msg: String)
    }
}
