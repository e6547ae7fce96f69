/*
 * Analytics event names, parameter keys and the string values used with them, grouped by event.
 * Source and destination values are plain labels, so editing one changes the label that gets
 * recorded.
 */
package com.app.foodmandu.feature.analytics

object EventTrackingConstant {

    /**======================================================================================
     * Preferred Location events and parameters
     *====================================================================================*/

    const val EVENT_PREFERED_LOCATION_ADDRESS = "event_prefered_location_address"
    /**
     * Parameter key for the preferred-location event, used when the saved location is loaded.
     */
    const val EVENT_PARAM_PREFERED_LOCATION_LOAD = "prefered_location_loaded"
    const val EVENT_PARAM_PREFERED_LOCATION_UPDATED_ADDRESS = "prefered_location_changed"

    /**======================================================================================
     * Update Address events and parameters
     *====================================================================================*/
    const val EVENT_UPDATE_ADDRESS = "update_address"
    /**
     * Key whose value is one of the EVENT_SOURCE_* labels below. EVENT_PARAM_DESTINATION pairs the
     * same way with the EVENT_DESTINATION_* labels.
     */
    const val EVENT_PARAM_SOURCE = "source"
    const val EVENT_PARAM_DESTINATION = "destination"
    const val EVENT_SOURCE_CHECKOUT = "Checkout Page"
    const val EVENT_SOURCE_PROFILE = "Profile"
    const val EVENT_SOURCE_BASKET = "Basket"
    const val EVENT_SOURCE_PROFILE_EDIT = "Profile Edit"
    const val EVENT_SOURCE_RESTAURANT_LIST = "Restaurant List"
    const val EVENT_SOURCE_SPLASH = "Splash"
    const val EVENT_SOURCE_SEARCH = "Search"
    const val EVENT_SOURCE_NOTIFICATION = "Notification"
    /**
     * Same text as EVENT_SOURCE_CHECKOUT. The two are told apart only by the parameter key that
     * carries them.
     */
    const val EVENT_DESTINATION_CHECKOUT = "Checkout Page"
    const val EVENT_DESTINATION_ADD_ADDRESS = "Add Address"
    const val EVENT_DESTINATION_PROFILE_EDIT = "Profile Edit"
    const val EVENT_DESTINATION_PREFERRED_LOCATION = "Preferred Locaiton Page"
    const val EVENT_DESTINATION_ADDRESS_SELECT = "Address Selection Page"

}
