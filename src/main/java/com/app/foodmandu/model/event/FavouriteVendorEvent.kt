package com.app.foodmandu.model.event

/**
 * Posted when a vendor was added to or removed from the favourites.
 */
class FavouriteVendorEvent(val vendorId: Int)
