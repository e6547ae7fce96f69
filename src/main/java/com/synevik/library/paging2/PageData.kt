/*
 * Four integer page bounds that default to zero; only bottom can change after creation.
 */
package com.synevik.library.paging2

class PageData (
    val start: Int = 0,
    val top: Int = 0,
    val end: Int = 0,
    var bottom: Int = 0
)
