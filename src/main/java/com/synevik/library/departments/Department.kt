package com.synevik.library.departments

/** A department the customer may address a new chat to. */
data class Department(
    val id: Int,
    val name: String
)
