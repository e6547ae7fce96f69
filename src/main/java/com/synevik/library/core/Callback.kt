/*
 * Lets a subclass override only onSuccess or onError; @UnsafeVariance allows T as a parameter type
 * even though T is declared out.
 */
package com.synevik.library.core

/**
 * Result of an asynchronous SDK call. Both methods do nothing by default, so callers override only
 * what they need. Declared `out` so a Callback<Any> may be passed where the SDK reports Any?; a result
 * may be null (the app overrides onSuccess(result: Any?)).
 */
abstract class Callback<out T> {

    open fun onSuccess(result: @UnsafeVariance T?) {}

    open fun onError(message: String) {}
}
