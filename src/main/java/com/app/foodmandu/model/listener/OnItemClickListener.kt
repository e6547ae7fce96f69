/*
 * A functional interface, so a Kotlin lambda can supply the position callback.
 */
package com.app.foodmandu.model.listener

fun interface OnItemClickListener {
    fun onClick(position: Int)
}
