/*
 * Request values for adding or removing a favorite, plus a provider key and a success type.
 */
package com.app.foodmandu.util.constants

object RequestParamsConstants {

    const val ACTION_FAV = "Add"
    const val ACTION_UNFAV = "Remove"
    const val PROVIDER_ID = "ProviderId"
    const val MESSAGE_TYPE_SUCCESS = "SUCCESS"
}
