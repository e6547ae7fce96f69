/*
 * Camel-case action names, held as plain strings.
 */
package com.app.foodmandu.util.constants

object LogActionConstants {

    const val ACTION_HOME = "home"
    const val ACTION_NOTICE = "notice"

    const val ACTION_ORDER_RATING = "orderRating"

    const val ACTION_HOME_SEEMORE = "homeSeemore"



}
