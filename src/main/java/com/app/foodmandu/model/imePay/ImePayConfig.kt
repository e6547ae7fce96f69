/*
 * Holds three nullable strings, each defaulting to empty when not supplied.
 */
package com.app.foodmandu.model.imePay

class ImePayConfig(val requestUrl: String? = "", val prn: String? = "", val returnUrl: String? = "")
