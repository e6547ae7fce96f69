package com.app.foodmandu.util.constants

object ValidationConstants {

    /**
     * Every character is optional, so the empty string also matches.
     */
    const val fullNameRegex = "[a-zA-Z\\s\\.\\,]*"

    const val passwordRegex ="^[a-zA-Z0-9-_\\!\\@\\#\\$\\%\\^&amp;*]{6,}+$"
    const val PHONE_NUMBER_REGEX = "[$&+,:;=\\\\?@#|/'<>.^*()%!-]"

}
