/*
 * Two message-type strings; "success" here is lowercase, unlike "SUCCESS" in
 * RequestParamsConstants.
 */
package com.app.foodmandu.util.constants

object ResponseMessageConstants {

    const val MSG_TYPE_OK = "OK"
    const val MSG_TYPE_Success = "success"

}
