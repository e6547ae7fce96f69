/*
 * Declares nine enum constants whose names, and therefore their name() strings, keep the mixed
 * casing shown.
 */
package com.app.foodmandu.enums

enum class FieldName {
    homeCategoryId, isFeatured, VendorId, isFavourite, DisplayOrder, Type, getVendorName,getFavourite,getDistance
}
