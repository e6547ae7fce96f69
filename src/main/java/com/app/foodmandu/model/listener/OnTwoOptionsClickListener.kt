/*
 * Two position-based callbacks, one for each of two options.
 */
package com.app.foodmandu.model.listener

interface OnTwoOptionsClickListener {
    fun onFirstClick(position:Int)
    fun onSecondClick(position:Int)
}
