package com.app.foodmandu.model.fonePay

/**
 * Fone Pay
 */

class FonePayConfig(val requestUrl: String? = "", val returnUrl: String? = "", val prn: String? = "")
