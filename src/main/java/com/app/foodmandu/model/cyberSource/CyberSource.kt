/*
 * Holds the flat set of fields that Gson reads from, and writes to, a JSON object with snake_case
 * keys, each matched through its @SerializedName. Every property is a nullable String defaulting
 * to null, so a key missing from the JSON leaves its property null rather than failing. The object
 * is reached as CyberSourceMain.mainData and implements Serializable, so it can travel with its
 * parent through Java serialization.
 */
package com.app.foodmandu.model.cyberSource

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class CyberSource : Serializable {

    @SerializedName("access_key")
    @Expose
    var accessKey: String? = null

    /**
     * Amount is kept as a String, so it is passed on exactly as received with no number parsing or
     * rounding; if the JSON holds a number here, Gson reads it as its text.
     */
    @SerializedName("amount")
    @Expose
    var amount: String? = null

    @SerializedName("auth_trans_ref_no")
    @Expose
    var authTransRefNo: String? = null

    @SerializedName("bill_to_address_city")
    @Expose
    var billToAddressCity: String? = null

    @SerializedName("bill_to_address_country")
    @Expose
    var billToAddressCountry: String? = null

    @SerializedName("bill_to_address_line1")
    @Expose
    var billToAddressLine1: String? = null

    @SerializedName("bill_to_address_postal_code")
    @Expose
    var billToAddressPostalCode: String? = null

    @SerializedName("bill_to_address_state")
    @Expose
    var billToAddressState: String? = null

    @SerializedName("bill_to_email")
    @Expose
    var billToEmail: String? = null

    @SerializedName("bill_to_forename")
    @Expose
    var billToForename: String? = null

    @SerializedName("bill_to_phone")
    @Expose
    var billToPhone: String? = null

    @SerializedName("bill_to_surname")
    @Expose
    var billToSurname: String? = null

    @SerializedName("currency")
    @Expose
    var currency: String? = null

    @SerializedName("locale")
    @Expose
    var locale: String? = null

    @SerializedName("payment_method")
    @Expose
    var paymentMethod: String? = null

    @SerializedName("profile_id")
    @Expose
    var profileId: String? = null

    @SerializedName("reference_number")
    @Expose
    var referenceNumber: String? = null

    @SerializedName("signature")
    @Expose
    var signature: String? = null

    @SerializedName("signed_date_time")
    @Expose
    var signedDateTime: String? = null

    @SerializedName("signed_field_names")
    @Expose
    var signedFieldNames: String? = null

    @SerializedName("transaction_type")
    @Expose
    var transactionType: String? = null

    @SerializedName("transaction_uuid")
    @Expose
    var transactionUuid: String? = null

    @SerializedName("unsigned_field_names")
    @Expose
    var unsignedFieldNames: String? = null
}
