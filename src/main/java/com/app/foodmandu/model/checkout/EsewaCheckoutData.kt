/*
 * Immutable pair of nullable strings, with no JSON key mapping.
 */
package com.app.foodmandu.model.checkout

class EsewaCheckoutData(val prn: String?, val referenceID: String?)
