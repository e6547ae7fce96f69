/*
 * out T lets a state of a subtype be used where a state of its supertype is expected; only Loaded
 * carries data.
 */
package com.synevik.library.repository.models

/**
 * State of a list load posted to the UI; tag names what is being loaded ("chats", "messages").
 */
sealed class LoadingState<out T>(val tag: String?) {

    class Loading<out T>(tag: String? = null) : LoadingState<T>(tag)

    class Loaded<out T>(val data: T, tag: String? = null) : LoadingState<T>(tag)

    class Error<out T>(tag: String?, val message: String?) : LoadingState<T>(tag) {
        constructor(message: String?) : this(null, message)
    }
}
