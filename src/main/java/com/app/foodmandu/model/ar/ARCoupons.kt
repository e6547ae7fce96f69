/*
 * Serializable coupon record; rules is non-null, every other field may be null.
 */
package com.app.foodmandu.model.ar

import java.io.Serializable

class ARCoupons(
    val id: Int?,
    val title: String?,
    val code: String?,
    val rules: String,
    val expiry: String?
) : Serializable
