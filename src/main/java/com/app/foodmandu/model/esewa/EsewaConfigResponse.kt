/*
 * Maps a short-keyed JSON configuration object onto nullable properties that Gson fills by their
 * @SerializedName keys.
 */
package com.app.foodmandu.model.esewa

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class EsewaConfigResponse {
    @SerializedName("callbackurl")
    var callbackurl: String? = null

    @SerializedName("scd")
    @Expose
    var scd: String? = null

    @SerializedName("pid")
    @Expose
    var pid: String? = null

    @SerializedName("amt")
    @Expose
    var amt: Double? = null

    /**
     * Gson reads this as an Int, so a fractional JSON value such as 12.5 makes parsing fail
     * instead of being truncated; psc and pdc behave the same way.
     */
    @SerializedName("txAmt")
    @Expose
    var txAmt: Int? = null

    @SerializedName("psc")
    @Expose
    var psc: Int? = null

    @SerializedName("pdc")
    @Expose
    var pdc: Int? = null

    @SerializedName("su")
    @Expose
    var su: String? = null

    @SerializedName("fu")
    @Expose
    var fu: String? = null

    @SerializedName("tAmt")
    @Expose
    @get:JvmName("gettAmt")
    @set:JvmName("settAmt")
    var tAmt: Double? = null

    @SerializedName("client_id")
    @Expose
    var clientId: String? = null

    @SerializedName("client_secret")
    @Expose
    var clientSecret: String? = null
}
