/*
 * An enum with five values: NONE, plus FIRST, MIDDLE, LAST and SINGLE.
 */
package com.synevik.library.message

enum class GroupPosition {
    NONE,
    FIRST,
    MIDDLE,
    LAST,
    SINGLE
}
