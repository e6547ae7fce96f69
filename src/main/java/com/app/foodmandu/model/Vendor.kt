package com.app.foodmandu.model

import com.google.gson.annotations.SerializedName

/*
    The model class acts as a structural representation of data.
    SerializeName is a json Key that is being associated with data that have been received
    This is the vendor data model for vendor objects
*/
data class Vendor (
    //Tells the key that will be used to identify the value.
    @SerializedName("VendorLocation")
     val vendorLocation : String?,
    @SerializedName("VendorName")
     val vendorName : String?,
    @SerializedName("VendorMinOrder")
     val vendorMinOrder : Double?,
    @SerializedName("VendorLogo")
     val vendorLogo : String?,
    @SerializedName("OpeningHours")
     val openingHours : String?,
        )
