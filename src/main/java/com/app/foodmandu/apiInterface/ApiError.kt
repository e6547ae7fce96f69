/*
 * Gson model of a server error body: reading error gives error_description when that is set,
 * otherwise the error or Message field.
 */
package com.app.foodmandu.apiInterface

import com.google.gson.annotations.SerializedName

class ApiError {
    @SerializedName(value = "error",alternate = ["Message"])
    var  error:String? = null
        get() {
            if(errDescription!=null){
                return errDescription
            }
            else {
                return field
            }
        }
    @SerializedName("error_description")
    var  errDescription:String? = null
}
