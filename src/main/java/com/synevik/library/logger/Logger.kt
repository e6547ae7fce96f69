/*
 * Sends messages to Android's Log at debug or error level; a Throwable also passes itself as Log's
 * throwable argument, so its stack trace is printed too.
 */
package com.synevik.library.logger

import android.util.Log

/**
 * The library's one logger.
 * Messages may be strings, exceptions or any value; they are written with toString().
 */
object Logger {

    @JvmStatic
    fun log(tag: String, message: Any?) {
        if (message is Throwable) Log.d(tag, message.toString(), message)
        else Log.d(tag, message.toString())
    }

    @JvmStatic
    fun d(tag: String, message: Any?) = log(tag, message)

    @JvmStatic
    fun logError(tag: String, message: Any?) {
        // An array such as arrayOf("a", "b") is logged as two lines; a null message is logged as
        // the text "null".
        val text = if (message is Array<*>) message.joinToString("\n") else message.toString()
        Log.e(tag, text)
    }
}
